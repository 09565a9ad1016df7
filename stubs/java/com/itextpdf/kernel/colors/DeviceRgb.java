// Stand-in for the PDF library's DeviceRgb (named as BankDetailsActivity calls it): an RGB colour,
// as the java.awt.Color OpenPDF takes.
package com.itextpdf.kernel.colors;

import java.awt.Color;

public class DeviceRgb extends Color {

    public DeviceRgb(int red, int green, int blue) {
        super(red, green, blue);
    }
}
