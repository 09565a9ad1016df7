// Stand-in for iText 7's layout Image (the API the statement export calls): an image with its size,
// margins and alignment, made into an OpenPDF Image.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.layout.properties.HorizontalAlignment;

public class Image {

    private final ImageData imageData;
    private float width, height, marginLeft, marginRight, marginBottom;
    private HorizontalAlignment horizontalAlignment;

    public Image(ImageData imageData) {
        this.imageData = imageData;
    }

    /** In points. */
    public Image setHeight(float height) {
        this.height = height;
        return this;
    }

    /** In points. */
    public Image setMarginBottom(float margin) {
        marginBottom = margin;
        return this;
    }

    /** In points. */
    public Image setMarginLeft(float margin) {
        marginLeft = margin;
        return this;
    }

    /** In points. */
    public Image setMarginRight(float margin) {
        marginRight = margin;
        return this;
    }

    /** In points. */
    public Image setWidth(float width) {
        this.width = width;
        return this;
    }

    public Image setHorizontalAlignment(HorizontalAlignment alignment) {
        horizontalAlignment = alignment;
        return this;
    }

    com.lowagie.text.Image toPdf() {
        com.lowagie.text.Image image = com.lowagie.text.Image.getInstance(imageData.getImage());
        image.scaleAbsolute(width > 0 ? width : image.getPlainWidth(), height > 0 ? height : image.getPlainHeight());
        image.setIndentationLeft(marginLeft);
        image.setIndentationRight(marginRight);
        image.setSpacingAfter(marginBottom);
        if (horizontalAlignment != null) {
            image.setAlignment(horizontalAlignment.getPdfAlignment());
        }
        return image;
    }
}
