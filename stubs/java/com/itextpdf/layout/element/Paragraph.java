// Stand-in for the PDF library's Paragraph (named as BankDetailsActivity calls it): a line of text
// with its font, colours, alignment, size and top margin, made into OpenPDF elements.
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

    /** Font colour. */
    public Paragraph p0(DeviceRgb color) {
        fontColor = color;
        return this;
    }

    /** Background colour. */
    public Paragraph g0(DeviceRgb color) {
        background = color;
        return this;
    }

    /** Bold. */
    public Paragraph n0() {
        style |= Font.BOLD;
        return this;
    }

    /** Italic. */
    public Paragraph z0() {
        style |= Font.ITALIC;
        return this;
    }

    /** Font size in points. */
    public Paragraph v0(float size) {
        fontSize = size;
        return this;
    }

    /** Width in points. */
    public Paragraph G0(float width) {
        this.width = width;
        return this;
    }

    /** Height in points. */
    public Paragraph H0(float height) {
        this.height = height;
        return this;
    }

    /** Top margin in points. */
    public Paragraph I0(float margin) {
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
