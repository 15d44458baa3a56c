/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * a place as geo:latitude,longitude.
 */
package net.glxn.qrgen.core.scheme;

import android.text.TextUtils;

import java.util.List;

public class GeoInfo extends Schema {

    private List<String> points;

    public void setPoints(List<String> points) {
        this.points = points;
    }

    @Override
    public String generateString() {
        return "geo:" + TextUtils.join(",", points);
    }
}
