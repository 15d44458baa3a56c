/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * a phone number as a tel: link.
 */
package net.glxn.qrgen.core.scheme;

public class Telephone extends Schema {

    private String telephone;

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String generateString() {
        return "tel:" + telephone;
    }
}
