// Stand-in for iText 7's layout Document (the API the statement export calls): adds paragraphs and
// tables, top to bottom, to the OpenPDF document behind the PdfDocument.
package com.itextpdf.layout;

import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.kernel.pdf.PdfDocument;

public class Document {

    private final PdfDocument pdfDocument;

    public Document(PdfDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    public Document add(Paragraph paragraph) {
        pdfDocument.getDocument().add(paragraph.toPdf());
        return this;
    }

    public Document add(Table table) {
        pdfDocument.getDocument().add(table.toPdf());
        return this;
    }

    public void close() {
        pdfDocument.close();
    }
}
