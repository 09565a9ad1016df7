// Stand-in for iText 7's Paragraph (the API the statement export calls): a line of text with its
// font, colours, alignment, size and top margin, made into OpenPDF elements.
package com.itextpdf.layout.element;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.layout.properties.VerticalAlignment;

public class Paragraph {

    private final String text;
    private DeviceRgb fontColor = new DeviceRgb(0, 0, 0);
    DeviceRgb background;
    private int style = Font.NORMAL;
    private float fontSize = 12;
    private TextAlignment textAlignment;
    private VerticalAlignment verticalAlignment;
    private float width, height, marginTop;

    public Paragraph(String text) {
        this.text = text;
    }

    public Paragraph setFontColor(DeviceRgb color) {
        fontColor = color;
        return this;
    }

    public Paragraph setBackgroundColor(DeviceRgb color) {
        background = color;
        return this;
    }

    public Paragraph setBold() {
        style |= Font.BOLD;
        return this;
    }

    public Paragraph setItalic() {
        style |= Font.ITALIC;
        return this;
    }

    /** In points. */
    public Paragraph setFontSize(float size) {
        fontSize = size;
        return this;
    }

    /** In points. */
    public Paragraph setWidth(float width) {
        this.width = width;
        return this;
    }

    /** In points. */
    public Paragraph setHeight(float height) {
        this.height = height;
        return this;
    }

    /** In points. */
    public Paragraph setMarginTop(float margin) {
        marginTop = margin;
        return this;
    }

    public Paragraph setTextAlignment(TextAlignment alignment) {
        textAlignment = alignment;
        return this;
    }

    public Paragraph setVerticalAlignment(VerticalAlignment alignment) {
        verticalAlignment = alignment;
        return this;
    }

    /** The text alone; its alignment falls back to the given one (a table's) when unset. */
    com.lowagie.text.Paragraph toPdfText(TextAlignment fallback) {
        com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph(text, new Font(Font.HELVETICA, fontSize, style, fontColor));
        paragraph.setLeading(0, 1.2f);
        TextAlignment alignment = textAlignment != null ? textAlignment : fallback;
        if (alignment != null) {
            paragraph.setAlignment(alignment.getPdfAlignment());
        }
        return paragraph;
    }

    /**
     * The paragraph as a block of the page: with a background or a size it is a one-cell table
     * that fills that box (left-placed, full width unless a width is set).
     */
    public Element toPdf() {
        if (background == null && width == 0 && height == 0) {
            com.lowagie.text.Paragraph paragraph = toPdfText(null);
            paragraph.setSpacingBefore(marginTop);
            return paragraph;
        }
        PdfPCell cell = new PdfPCell();
        cell.addElement(toPdfText(null));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPaddingBottom(4);
        if (background != null) {
            cell.setBackgroundColor(background);
        }
        if (height > 0) {
            cell.setMinimumHeight(height);
        }
        if (verticalAlignment != null) {
            cell.setVerticalAlignment(verticalAlignment.getPdfAlignment());
        }
        PdfPTable box = new PdfPTable(1);
        if (width > 0) {
            box.setTotalWidth(width);
            box.setLockedWidth(true);
        } else {
            box.setWidthPercentage(100);
        }
        box.setHorizontalAlignment(Element.ALIGN_LEFT);
        box.setSpacingBefore(marginTop);
        box.addCell(cell);
        return box;
    }
}
