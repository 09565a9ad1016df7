// Stand-in for the PDF library's ColorConstants (named as BankDetailsActivity calls it).
package com.itextpdf.kernel.colors;

public class ColorConstants {

    /** Black. */
    public static final DeviceRgb a = new DeviceRgb(0, 0, 0);
    /** White. */
    public static final DeviceRgb b = new DeviceRgb(255, 255, 255);

    private ColorConstants() {
    }
}
