// Stand-in for the PDF library's Border (named as BankDetailsActivity calls it): only "no border"
// is used.
package com.itextpdf.layout.borders;

public class Border {

    public static final Border NO_BORDER = new Border();

    private Border() {
    }
}
