// Stand-in for the PDF library's VerticalAlignment (named as BankDetailsActivity calls it), with
// the OpenPDF alignment it maps to.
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
