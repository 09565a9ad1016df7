// Stand-in for the PDF library's PageSize (named as BankDetailsActivity calls it): a page size in
// points, as an OpenPDF Rectangle.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize extends Rectangle {

    /** A4. */
    public static final PageSize r = new PageSize(595, 842);

    private PageSize(float width, float height) {
        super(width, height);
    }
}
