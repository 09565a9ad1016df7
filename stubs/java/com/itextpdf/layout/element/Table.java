// Stand-in for iText 7's Table (the API the statement export calls): cells filled row by row into
// columns of relative widths, made into an OpenPDF PdfPTable.
package com.itextpdf.layout.element;

import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.properties.TextAlignment;

public class Table {

    private final float[] columnWidths;
    private final List<Cell> cells = new ArrayList<>();
    private float width, marginTop;
    private TextAlignment textAlignment;

    public Table(float[] columnWidths) {
        this.columnWidths = columnWidths;
    }

    /** In points (full width when unset). */
    public Table setWidth(float width) {
        this.width = width;
        return this;
    }

    /** In points. */
    public Table setMarginTop(float margin) {
        marginTop = margin;
        return this;
    }

    public Table addCell(Cell cell) {
        cells.add(cell);
        return this;
    }

    /**
     * Border of the table itself. Only NO_BORDER is passed, and an OpenPDF table draws no outline
     * of its own (its cells draw theirs), so nothing is to be done.
     */
    public Table setBorder(Border border) {
        return this;
    }

    public Table setTextAlignment(TextAlignment alignment) {
        textAlignment = alignment;
        return this;
    }

    public PdfPTable toPdf() {
        PdfPTable table = new PdfPTable(columnWidths);
        if (width > 0) {
            table.setTotalWidth(width);
            table.setLockedWidth(true);
        } else {
            table.setWidthPercentage(100);
        }
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.setSpacingBefore(marginTop);
        for (Cell cell : cells) {
            table.addCell(cell.toPdf(textAlignment));
        }
        // A last row left short keeps its cells.
        table.completeRow();
        return table;
    }
}
