// Stand-in for iText 7's table Cell (the API the statement export calls): paragraphs and images in
// one table cell, made into an OpenPDF PdfPCell. A paragraph's background fills the cell.
package com.itextpdf.layout.element;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.List;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.properties.TextAlignment;

public class Cell {

    private final List<Object> content = new ArrayList<>();
    private DeviceRgb background;
    private Border border;

    public Cell add(Paragraph paragraph) {
        content.add(paragraph);
        if (paragraph.background != null) {
            background = paragraph.background;
        }
        return this;
    }

    public Cell add(Image image) {
        content.add(image);
        return this;
    }

    public Cell setBorder(Border border) {
        this.border = border;
        return this;
    }

    /** The cell; paragraphs without their own alignment take the table's. */
    PdfPCell toPdf(TextAlignment tableAlignment) {
        PdfPCell cell = new PdfPCell();
        for (Object item : content) {
            if (item instanceof Paragraph) {
                cell.addElement(((Paragraph) item).toPdfText(tableAlignment));
            } else {
                cell.addElement(((Image) item).toPdf());
            }
        }
        cell.setPaddingBottom(4);
        if (background != null) {
            cell.setBackgroundColor(background);
        }
        if (border == Border.NO_BORDER) {
            cell.setBorder(Rectangle.NO_BORDER);
        }
        return cell;
    }
}
