// Stand-in for iText 7's ImageDataFactory (the API the statement export calls): decodes image bytes
// (PNG, JPEG, GIF, BMP, TIFF) with OpenPDF.
package com.itextpdf.io.image;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ImageDataFactory {

    private ImageDataFactory() {
    }

    public static ImageData create(byte[] bytes) {
        try {
            return new ImageData(com.lowagie.text.Image.getInstance(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
