/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * a web link, which setUrl refuses (IllegalArgumentException) when it isn't a well-formed URI.
 */
package net.glxn.qrgen.core.scheme;

import java.net.URI;

public class Url extends Schema {

    private String url;

    public void setUrl(String url) {
        URI.create(url);
        this.url = url;
    }

    @Override
    public String generateString() {
        return url;
    }
}
