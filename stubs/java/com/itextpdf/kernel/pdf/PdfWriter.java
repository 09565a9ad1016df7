// Stand-in for iText 7's PdfWriter (the API the statement export calls): the stream a PdfDocument
// is written to. The PDF itself is made by OpenPDF (see PdfDocument).
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {

    private final OutputStream outputStream;

    public PdfWriter(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
