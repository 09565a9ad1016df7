// Stand-in for iText 7's VerticalAlignment (the API the statement export calls), with the OpenPDF
// alignment it maps to.
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum VerticalAlignment {
    MIDDLE(Element.ALIGN_MIDDLE);

    private final int pdfAlignment;

    VerticalAlignment(int pdfAlignment) {
        this.pdfAlignment = pdfAlignment;
    }

    public int getPdfAlignment() {
        return pdfAlignment;
    }
}
