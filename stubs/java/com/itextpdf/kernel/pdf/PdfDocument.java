// Stand-in for the PDF library's PdfDocument (named as BankDetailsActivity calls it): an OpenPDF
// document writing to the PdfWriter's stream, opened with the page size on first use.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

public class PdfDocument {

    private final PdfWriter writer;
    private PageSize pageSize = PageSize.r;
    private com.lowagie.text.Document document;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    /** Sets the page size (setDefaultPageSize); it applies when the document is opened. */
    public void W0(PageSize pageSize) {
        this.pageSize = pageSize;
    }

    public com.lowagie.text.Document getDocument() {
        if (document == null) {
            document = new com.lowagie.text.Document(pageSize);
            com.lowagie.text.pdf.PdfWriter.getInstance(document, writer.getOutputStream());
            document.open();
        }
        return document;
    }

    /** Finishes the file and closes the stream. */
    public void close() {
        getDocument().close();
    }
}
