// Stand-in for iText 7's ColorConstants (the API the statement export calls): the colours it uses,
// as the java.awt.Color OpenPDF takes.
package com.itextpdf.kernel.colors;

public class ColorConstants {

    public static final DeviceRgb BLACK = new DeviceRgb(0, 0, 0);
    public static final DeviceRgb WHITE = new DeviceRgb(255, 255, 255);

    private ColorConstants() {
    }
}
