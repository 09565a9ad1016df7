// Stand-in for iText 7's HorizontalAlignment (the API the statement export calls), with the OpenPDF
// alignment it maps to.
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum HorizontalAlignment {
    LEFT(Element.ALIGN_LEFT),
    RIGHT(Element.ALIGN_RIGHT);

    private final int pdfAlignment;

    HorizontalAlignment(int pdfAlignment) {
        this.pdfAlignment = pdfAlignment;
    }

    public int getPdfAlignment() {
        return pdfAlignment;
    }
}
