// Stand-in for the PDF library's TextAlignment (named as BankDetailsActivity calls it), with the
// OpenPDF alignment it maps to.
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
