// Stand-in for the PDF library's layout Image (named as BankDetailsActivity calls it): an image
// with its size, margins and alignment, made into an OpenPDF Image.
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

    /** Height in points. */
    public Image J0(float height) {
        this.height = height;
        return this;
    }

    /** Bottom margin in points. */
    public Image K0(float margin) {
        marginBottom = margin;
        return this;
    }

    /** Left margin in points. */
    public Image L0(float margin) {
        marginLeft = margin;
        return this;
    }

    /** Right margin in points. */
    public Image M0(float margin) {
        marginRight = margin;
        return this;
    }

    /** Width in points. */
    public Image N0(float width) {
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
