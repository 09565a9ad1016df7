// Stand-in for iText 7's DeviceRgb (the API the statement export calls): an RGB colour, as the
// java.awt.Color OpenPDF takes.
package com.itextpdf.kernel.colors;

import java.awt.Color;

public class DeviceRgb extends Color {

    public DeviceRgb(int red, int green, int blue) {
        super(red, green, blue);
    }
}
