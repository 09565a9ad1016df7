// Stand-in for the PDF library's ImageDataFactory (named as BankDetailsActivity calls it): decodes
// image bytes (PNG, JPEG, GIF, BMP, TIFF) with OpenPDF.
package com.itextpdf.io.image;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ImageDataFactory {

    private ImageDataFactory() {
    }

    /** Decodes the bytes (create(byte[])). */
    public static ImageData a(byte[] bytes) {
        try {
            return new ImageData(com.lowagie.text.Image.getInstance(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
