/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * a Wi-Fi network as WIFI:S:ssid;T:authentication;P:password;; with the format's special
 * characters escaped.
 */
package net.glxn.qrgen.core.scheme;

public class Wifi extends Schema {

    private String ssid;
    private String authentication;
    private String psk;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    private static String escape(String value) {
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    @Override
    public String generateString() {
        return "WIFI:S:" + escape(ssid) + ";T:" + authentication + ";P:" + escape(psk) + ";;";
    }
}
