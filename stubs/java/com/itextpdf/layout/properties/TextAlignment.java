// Stand-in for iText 7's TextAlignment (the API the statement export calls), with the OpenPDF
// alignment it maps to.
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum TextAlignment {
    CENTER(Element.ALIGN_CENTER);

    private final int pdfAlignment;

    TextAlignment(int pdfAlignment) {
        this.pdfAlignment = pdfAlignment;
    }

    public int getPdfAlignment() {
        return pdfAlignment;
    }
}
