// Stand-in for iText 7's ImageData (the API the statement export calls): a decoded image, held as
// an OpenPDF Image.
package com.itextpdf.io.image;

public class ImageData {

    private final com.lowagie.text.Image image;

    ImageData(com.lowagie.text.Image image) {
        this.image = image;
    }

    public com.lowagie.text.Image getImage() {
        return image;
    }
}
