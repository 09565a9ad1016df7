/*
 * Drives the EMI calculator through its input fields and calculate button, then follows the
 * results card into the details screen to check the schedule table and the drawn chart. Native
 * graphics mode makes the chart draw real pixels that topInk can read. calculate sets all three
 * fields and the unit spinner before each click, so every call fully replaces the previous inputs.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The EMI calculator and its details screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmiTest {

    private EMI_calculator calc;

    private void calculate(String amount, String rate, String tenure, int unit) {
        ((EditText) calc.findViewById(R.id.amount)).setText(amount);
        ((EditText) calc.findViewById(R.id.interest)).setText(rate);
        ((EditText) calc.findViewById(R.id.tenure)).setText(tenure);
        ((Spinner) calc.findViewById(R.id.spinner)).setSelection(unit);
        calc.findViewById(R.id.calculate).performClick();
    }

    private static String text(Activity parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void emiOfALoanAndItsSchedule() {
        calc = Robolectric.buildActivity(EMI_calculator.class).setup().get();
        // 12% a year over 12 months gives a monthly rate of 0.01, and the standard formula gives
        // 100000 × 0.01 × 1.01^12 / (1.01^12 − 1) ≈ 8884.88; twelve times that unrounded EMI is
        // 106618.55.
        calculate("100000", "12", "12", 0);
        assertEquals("8884.88  \u20b9", text(calc, R.id.monthly_emi));
        assertEquals("106618.55  \u20b9", text(calc, R.id.total_payment));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.emiDetailLayout).getVisibility());
        assertEquals(View.VISIBLE, calc.findViewById(R.id.card_details).getVisibility());

        // The results card opens the details: amounts, 12 monthly rows paying off to 0, chart.
        calc.findViewById(R.id.card_details).performClick();
        Intent next = shadowOf(calc).getNextStartedActivity();
        assertEquals(EMI_Details.class.getName(), next.getComponent().getClassName());
        EMI_Details details = Robolectric.buildActivity(EMI_Details.class, next).setup().get();
        assertEquals("100000  \u20b9", text(details, R.id.loan_amount));
        assertEquals("8884.88  \u20b9", text(details, R.id.monthly_emi));
        TableLayout table = details.findViewById(R.id.table_main);
        // One header row plus one row per month.
        assertEquals(1 + 12, table.getChildCount());
        TableRow last = (TableRow) table.getChildAt(12);
        // Column 3 holds the remaining balance, which ends at 0; after the first month it is about
        // 100000 − (8884.88 − 1000 interest) ≈ 92115, hence the check for more than 90000.
        assertEquals("0", ((TextView) last.getChildAt(3)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) ((TableRow) table.getChildAt(1)).getChildAt(3)).getText().toString()) > 90000);

        details.findViewById(R.id.chart_btn).performClick();
        // The chart button hides the details layout and shows the chart in its place.
        assertEquals(View.GONE, details.findViewById(R.id.ll_details).getVisibility());
        View chart = details.findViewById(R.id.lineChart);
        assertTrue(chart.isShown());
        // The drawn balance line starts high on the left and ends low on the right.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The chart is laid out by hand at 400 by 300 so draw has a size; x values 40 and 360
        // sample near the left and right edges.
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // A smaller y is higher on screen, so the left sample sitting above the right one means
        // the balance line falls.
        assertTrue(topInk(bitmap, 40) < topInk(bitmap, 360));
    }

    /** Row of the highest drawn pixel in column x, or the height when the column is blank. */
    private static int topInk(Bitmap bitmap, int x) {
        // Scans from the top and counts any non-zero pixel, even a partly transparent one, as ink;
        // a blank column returns the height, which is below every ink row.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(x, y) != 0) {
                return y;
            }
        }
        return bitmap.getHeight();
    }

    @Test
    public void inputChecksShowTheirMessageAndHideResults() {
        calc = Robolectric.buildActivity(EMI_calculator.class).setup().get();
        // Each row holds amount, rate, tenure, spinner unit and the expected toast; 31 with unit 1
        // and 361 with unit 0 both go past 30 years, and a lone dot cannot be read as a number.
        String[][] cases = {
                {"", "12", "12", "0", "Please Enter Manditory Field."},
                {"100000", "0", "12", "0", "Interest rate should between 0-50% ."},
                {"100000", "51", "12", "0", "Interest rate should between 0-50% ."},
                {"100000", "12", "31", "1", "Max Loan Period should be 30 Years. "},
                {"100000", "12", "361", "0", "Max Loan Period should be 30 Years. "},
                {".", "12", "12", "0", "Please Enter Valid Details."},
        };
        for (String[] c : cases) {
            // A valid calculation first makes the results visible, so each case proves that bad
            // input hides them again rather than that they were never shown.
            calculate("100000", "12", "30", 1);
            assertEquals(View.VISIBLE, calc.findViewById(R.id.emiDetailLayout).getVisibility());
            calculate(c[0], c[1], c[2], Integer.parseInt(c[3]));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            for (int id : new int[] {R.id.emiDetailLayout, R.id.card_details, R.id.card_table}) {
                assertEquals(c[4], View.GONE, calc.findViewById(id).getVisibility());
            }
        }
    }
}
