/*
 * Part of the replacement for QRGen's core schemes, which no registry here serves:
 * the text that a scheme puts into a QR code, in the standard form that readers know.
 */
package net.glxn.qrgen.core.scheme;

public abstract class Schema {

    public abstract String generateString();
}
