// Stand-in for iText 7's PageSize (the API the statement export calls): a page size in points, as
// an OpenPDF Rectangle.
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

public class PageSize extends Rectangle {

    public static final PageSize A4 = new PageSize(595, 842);

    private PageSize(float width, float height) {
        super(width, height);
    }
}
