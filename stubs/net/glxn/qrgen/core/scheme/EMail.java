/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * an email address as a mailto: link.
 */
package net.glxn.qrgen.core.scheme;

public class EMail extends Schema {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String generateString() {
        return "mailto:" + email;
    }
}
