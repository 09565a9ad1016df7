/*
 * Drives the bank holiday screen in Robolectric against a StubServer that is started before each
 * test, and stops it after. Setup waits until the activity has loaded holidays and hidden its
 * progress bar, and each test then checks the calendar grid, the filtered holiday list and the
 * marker maps against each other. Month changes and filtering finish later than the call that
 * starts them, so every check polls through waitFor, which sleeps and idles the main looper until
 * its condition holds or ten seconds pass. Helpers turn the grid into a day-to-TextView map and
 * marker maps into sorted day lists, and they drop today from expectations because today's cell
 * carries its own id.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbetra.minipassbook.banktransaction.utils.Holiday;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bank holiday calendar and list, fed by the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BankHolidayTest {

    /**
     * Captured once when the class loads and shared by both tests; every current-month expectation
     * and withoutToday read today's date from it.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private StubServer server;
    private BankHolidayActivity act;

    @Before
    public void start() {
        server = StubServer.start();
        act = Robolectric.buildActivity(BankHolidayActivity.class).setup().get();
        // Setup finishes only once holidays are loaded and the progress bar is GONE, so each test
        // starts from a loaded screen; waitFor fails the test after ten seconds otherwise.
        waitFor(() -> !act.holidays.isEmpty() && act.progressBar.getVisibility() == View.GONE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void calendarMarksListsAndSelectsHolidays() {
        // This month, whatever it is: header, today's cell, its holidays listed and marked.
        SimpleDateFormat full = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        // Expected day numbers are the loaded holidays whose English full month name and year
        // match NOW, kept in act.holidays order, because listed() must match that order exactly.
        List<Integer> expected = new ArrayList<>();
        for (Holiday h : act.holidays) {
            if (h.getMonth().equals(full.format(NOW.getTime())) && h.getYear().equals("" + NOW.get(Calendar.YEAR))) {
                expected.add(Integer.valueOf(h.getDate()));
            }
        }
        // Shown view depends on the month: the empty text when it has no holidays, otherwise the
        // list.
        waitFor(() -> listed().equals(expected)
                && (expected.isEmpty() ? act.noHolidayText : act.holidayList).getVisibility() == View.VISIBLE);
        TextView header = act.calendarView.getMonthYearTextView();
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(NOW.getTime()), header.getText().toString());
        Map<Integer, TextView> cells = cells();
        // Today's cell keeps the today id even when it is a holiday, which is why the loop below
        // only asserts that holiday days are not the default id.
        assertEquals(R.id.today_datetextview, cells.get(NOW.get(Calendar.DAY_OF_MONTH)).getId());
        for (int day : expected) {
            assertNotEquals("day " + day, R.id.default_datetextview, cells.get(day).getId());
        }

        // Month by month with the calendar's own buttons to January 2027.
        boolean forward = NOW.get(Calendar.YEAR) < 2027;
        // Steps forward when the current year is before 2027 and backward otherwise, with no
        // clicks at all in January 2027; 36 clicks bound the walk, and the assertion after the
        // loop fails if the header never reads January 2027.
        for (int i = 0; i < 36 && !header.getText().toString().equals("January 2027"); i++) {
            act.findViewById(forward ? R.id.calendarNext : R.id.calendarPrevious).performClick();
            waitFor(this::listsShownMonth);
        }
        assertEquals("January 2027", header.getText().toString());
        // January 2027 as served has holidays on the 1st, 15th and 26th.
        waitFor(() -> listed().equals(Arrays.asList(1, 15, 26)));
        cells = cells();
        assertEquals(withoutToday(2027, 0, 1, 15, 26), days(cells, R.id.holiday_datetextview));
        // January 2027 starts on a Friday, so the days off are every Sunday (3, 10, 17, 24, 31)
        // plus the 2nd and 4th Saturdays (9 and 23); the 16th and 30th stay working days.
        assertEquals(withoutToday(2027, 0, 3, 9, 10, 17, 23, 24, 31), days(cells, R.id.unavailable_datetextview));
        // Row 1 is the 15th, the second entry of the filtered list 1, 15, 26.
        assertEquals("Pongal", ((TextView) row(1).findViewById(R.id.holidayTitle)).getText().toString());

        // A day with a holiday highlights its row; a day without clears the highlight.
        int selected = ContextCompat.getColor(act, R.color.selected_row);
        ((View) cells.get(15).getParent()).performClick();
        // Clicking a cell's parent view for the 15th colours row 1 with selected_row and leaves
        // row 0 transparent.
        assertEquals(selected, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(0).getBackground()).getColor());
        ((View) cells.get(5).getParent()).performClick();
        // The 5th has no holiday, so clicking it returns row 1 to transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(1).getBackground()).getColor());
    }

    @Test
    public void weekendRuleAndMonthYearFilter() {
        // Months starting on a Saturday: only the 2nd and 4th Saturdays are off, and a holiday on
        // the 1st or 3rd Saturday stays a holiday.
        Map<Integer, Object> may = act.getDateMarkers(1, month(2027, Calendar.MAY))[0];
        // Besides returning the markers, the call makes the list come to show May's holidays, the
        // 1st and 20th.
        waitFor(() -> listed().equals(Arrays.asList(1, 20)));
        // May 2027 starts on a Saturday: Sundays 2, 9, 16, 23 and 30 plus the 2nd and 4th
        // Saturdays 8 and 22 are off, while the 1st, itself a Saturday, appears only as a holiday
        // and the 15th and 29th are working days.
        assertEquals(withoutToday(2027, 4, 2, 8, 9, 16, 22, 23, 30), days(may, "sunSat"));
        assertEquals(withoutToday(2027, 4, 1, 20), days(may, "holiday"));
        Map<Integer, Object> aug = act.getDateMarkers(-1, month(2026, Calendar.AUGUST))[0];
        waitFor(() -> listed().equals(Arrays.asList(15, 26)));
        // August 2026 also starts on a Saturday, so the days off have the same numbers as May
        // 2027, and the 15th, a 3rd Saturday, is marked only as a holiday.
        assertEquals(withoutToday(2026, 7, 2, 8, 9, 16, 22, 23, 30), days(aug, "sunSat"));
        assertEquals(withoutToday(2026, 7, 15, 26), days(aug, "holiday"));

        // A month without holidays shows the empty text instead of the list.
        act.getDateMarkers(1, month(2027, Calendar.JULY));
        // July 2027 has no served holidays, so the empty text is shown and the list is hidden.
        waitFor(() -> act.noHolidayText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.holidayList.getVisibility());

        // The filter takes a month prefix and keeps only the adapter's year.
        act.adapter.setYear("2027");
        // act is passed as the FilterListener that is told when filtering completes, and "Jan" is
        // matched as a month prefix.
        act.adapter.getFilter().filter("Jan", act);
        waitFor(() -> listed().equals(Arrays.asList(1, 15, 26)));
        // A January from any other year would fail here, because the adapter keeps only the year
        // set above.
        for (Holiday h : act.adapter.getFilteredHolidays()) {
            assertEquals("January 2027", h.getMonth() + " " + h.getYear());
        }
        assertEquals(View.VISIBLE, act.holidayList.getVisibility());
    }

    /**
     * Day 1 of the given month with a 0-based month as in Calendar; the time of day is left as
     * getInstance returned it.
     */
    private static Calendar month(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        return c;
    }

    /**
     * Today's cell uses the today id rather than a holiday or unavailable marker, so today is
     * dropped when the year and 0-based month match NOW; a run on 9 January 2027 removes 9 from
     * (2027, 0, 3, 9, 10, ...).
     */
    private static List<Integer> withoutToday(int year, int month, Integer... days) {
        List<Integer> list = new ArrayList<>(Arrays.asList(days));
        if (NOW.get(Calendar.YEAR) == year && NOW.get(Calendar.MONTH) == month) {
            list.remove(Integer.valueOf(NOW.get(Calendar.DAY_OF_MONTH)));
        }
        return list;
    }

    /**
     * Sorts entries by day through a TreeMap and keeps the days whose value equals kind; a
     * TextView value is compared by its view id, so the same helper serves the grid map (kind an
     * R.id) and the marker maps (kind a string such as holiday).
     */
    private static List<Integer> days(Map<Integer, ?> marks, Object kind) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, ?> e : new TreeMap<>(marks).entrySet()) {
            Object value = e.getValue() instanceof TextView ? ((TextView) e.getValue()).getId() : e.getValue();
            if (kind.equals(value)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /**
     * Day numbers of the adapter's current filtered list, in adapter order, parsed from getDate.
     */
    private List<Integer> listed() {
        List<Integer> list = new ArrayList<>();
        for (Holiday h : act.adapter.getFilteredHolidays()) {
            list.add(Integer.valueOf(h.getDate()));
        }
        return list;
    }

    // Each month change filters on its own thread: wait for this month's result before the next.
    private boolean listsShownMonth() {
        // Also true for an empty list, so a month without holidays passes at once.
        for (Holiday h : act.adapter.getFilteredHolidays()) {
            if (!act.calendarView.getMonthYearTextView().getText().toString().equals(h.getMonth() + " " + h.getYear())) {
                return false;
            }
        }
        return true;
    }

    /** Day number -> the TextView drawing it in the calendar grid. */
    private Map<Integer, TextView> cells() {
        Map<Integer, TextView> cells = new TreeMap<>();
        collect(act.findViewById(R.id.calendarGrid), cells);
        return cells;
    }

    /**
     * Walks the grid depth-first. Any TextView under the grid whose text is not a number makes
     * Integer.valueOf throw, and a repeated day keeps the last view visited.
     */
    private static void collect(View v, Map<Integer, TextView> cells) {
        if (v instanceof TextView) {
            cells.put(Integer.valueOf(((TextView) v).getText().toString()), (TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cells);
            }
        }
    }

    private View row(int position) {
        // Forces a measure and layout pass at 1000 by 1000 pixels so the RecyclerView binds a
        // holder for the position; the wanted row must fall within that height.
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        act.holidayList.measure(spec, spec);
        act.holidayList.layout(0, 0, 1000, 1000);
        return act.holidayList.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls every 10 ms for up to ten seconds of wall time and idles the main looper after
        // each sleep so posted results reach the views. A condition that is already true returns
        // without idling. IfscFinderTest imports this method, which is why it is static and
        // package-visible.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
