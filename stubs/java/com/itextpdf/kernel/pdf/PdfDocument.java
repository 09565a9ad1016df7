// Stand-in for iText 7's PdfDocument (the API the statement export calls): an OpenPDF document
// writing to the PdfWriter's stream, opened with the page size on first use.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

public class PdfDocument {

    private final PdfWriter writer;
    private PageSize pageSize = PageSize.A4;
    private com.lowagie.text.Document document;

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    /** The size applies when the document is opened. */
    public void setDefaultPageSize(PageSize pageSize) {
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
