/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * a contact as a vCard 3.0 with the fields that are filled in.
 */
package net.glxn.qrgen.core.scheme;

/**
 * This stub keeps only six fields, while QRGen's VCard also has fields such as title and note.
 */
public class VCard extends Schema {

    private String name;
    private String company;
    private String website;
    private String email;
    private String phoneNumber;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private static void append(StringBuilder vCard, String key, String value) {
        if (value != null && !value.isEmpty()) {
            vCard.append(key).append(':').append(value).append('\n');
        }
    }

    @Override
    public String generateString() {
        StringBuilder vCard = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        append(vCard, "N", name);
        append(vCard, "ORG", company);
        append(vCard, "URL", website);
        append(vCard, "EMAIL", email);
        append(vCard, "TEL", phoneNumber);
        append(vCard, "ADR", address);
        return vCard.append("END:VCARD").toString();
    }
}
