/*
 * Shows one month as a grid of week rows, each day inflated from a DateViewDescriptor chosen by
 * that day's mark. The constructor inflates the frame, builds the weekday header and points at the
 * current month. setMapDescToProp and setDate supply the descriptors and marks, and each ends in
 * drawMonth, which rebuilds the grid from scratch. The previous and next buttons go through
 * moveMonth, which shifts shownMonth, takes the marks from the listener for that direction and
 * redraws. No days are drawn until a descriptor map holding "default" is set, and clicks on
 * enabled days reach the date listener with a copy of the day and its mark.
 */
package com.telbetra.minipassbook.banktransaction.calender_custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetra.minipassbook.banktransaction.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import calendarview.DateViewDescriptor;
import calendarview.OnDateSelectedListener;
import calendarview.OnMonthChangeListener;

/**
 * A month grid, Sunday first. Each day is drawn with the DateViewDescriptor its mark names
 * ("default" when the day has no mark). The previous and next buttons move one month and ask the
 * listener registered for that direction (-1 or 1) for the new month's marks.
 */
public class CustomCalendar extends LinearLayout {

    private final TextView monthYearText;
    private final LinearLayout grid;
    /**
     * English is fixed, so the header reads e.g. "April 2026" whatever the device locale is.
     */
    private final SimpleDateFormat headerFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    // First day of the shown month
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Maps day of month to mark; moveMonth replaces it on every month change, so marks never carry
     * over to another month.
     */
    private Map<Integer, Object> marks = new HashMap<>();
    /**
     * Empty until setMapDescToProp replaces it, which makes drawMonth draw no days before then.
     */
    private Map<Object, DateViewDescriptor> descriptors = new HashMap<>();
    /**
     * Keyed by the direction moveMonth passes, -1 or 1; registering again for a direction replaces
     * the earlier listener.
     */
    private final Map<Integer, OnMonthChangeListener> monthChangeListeners = new HashMap<>();
    private OnDateSelectedListener dateSelectedListener;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_calendar, this, true);

        monthYearText = findViewById(R.id.calendarMonthYear);
        grid = findViewById(R.id.calendarGrid);
        findViewById(R.id.calendarPrevious).setOnClickListener(view -> moveMonth(-1));
        findViewById(R.id.calendarNext).setOnClickListener(view -> moveMonth(1));

        LinearLayout weekdays = findViewById(R.id.calendarWeekdays);
        // getShortWeekdays is indexed by the Calendar constants, SUNDAY 1 to SATURDAY 7, with
        // index 0 unused, which is why the loop runs over those constants.
        String[] weekdayNames = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView label = new TextView(context);
            label.setText(weekdayNames[day]);
            label.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives the seven labels equal columns, matching the day
            // cells drawMonth adds.
            weekdays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        // Day 1 is the day whose weekday drawMonth uses to count leading blanks, and adding months
        // from day 1 never clamps to a shorter month.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Set here so the header shows a month even before any descriptors arrive and drawMonth
        // runs.
        monthYearText.setText(headerFormat.format(shownMonth.getTime()));
    }

    public TextView getMonthYearTextView() {
        return monthYearText;
    }

    /**
     * Descriptors by mark; "default" draws unmarked days.
     */
    public void setMapDescToProp(Map<Object, DateViewDescriptor> descriptors) {
        // Redraws at once so the marks already held are shown with the new descriptors.
        this.descriptors = descriptors;
        drawMonth();
    }

    public void setOnMonthChangeListener(int direction, OnMonthChangeListener listener) {
        monthChangeListeners.put(direction, listener);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    /**
     * Shows the month of calendar with marks (day of month -> mark).
     */
    public void setDate(Calendar calendar, Map<Integer, Object> marks) {
        // Only the month and year of calendar matter: its time is copied and the day is then reset
        // to 1.
        shownMonth.setTimeInMillis(calendar.getTimeInMillis());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        // A null map becomes empty so addDay can look up any day without a null check.
        this.marks = marks != null ? marks : new HashMap<>();
        drawMonth();
    }

    private void moveMonth(int direction) {
        // add rolls the year over, e.g. December 2026 plus 1 gives January 2027.
        shownMonth.add(Calendar.MONTH, direction);
        marks = new HashMap<>();
        OnMonthChangeListener listener = monthChangeListeners.get(direction);
        if (listener != null) {
            // The listener gets a clone, so changing it cannot move the shown month; only the
            // first map of the returned array is used.
            Map<Integer, Object>[] markers = listener.getDateMarkers(direction, (Calendar) shownMonth.clone());
            // With no listener, a null or empty array, or a null first map, the new month is drawn
            // with no marks.
            if (markers != null && markers.length > 0 && markers[0] != null) {
                marks = markers[0];
            }
        }
        drawMonth();
    }

    private void drawMonth() {
        monthYearText.setText(headerFormat.format(shownMonth.getTime()));
        grid.removeAllViews();
        // Without a "default" descriptor the grid stays empty, since addDay falls back to it for
        // every unmarked day.
        if (descriptors == null || descriptors.get("default") == null) {
            return;
        }

        // Leading blank cells: weekday of day 1 minus SUNDAY, e.g. a month that starts on a
        // Wednesday (4) gets 3 blanks.
        int blanks = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The real length of this month, e.g. 28 or 29 for February.
        int daysInMonth = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < blanks + daysInMonth; cell++) {
            // Every seventh cell starts a new week row; cell 0 always does, so week is set before
            // its first use.
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                week.setOrientation(HORIZONTAL);
                grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            FrameLayout dayCell = new FrameLayout(getContext());
            week.addView(dayCell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // Cells before blanks stay empty; e.g. with 3 blanks cell 3 shows day 1 and cell 33
            // shows day 31.
            if (cell >= blanks) {
                addDay(dayCell, cell - blanks + 1);
            }
        }
        // Pads the last week so its days keep the column width.
        while (week != null && week.getChildCount() < 7) {
            week.addView(new FrameLayout(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void addDay(FrameLayout dayCell, int dayOfMonth) {
        // A day with no mark, or a mark with no descriptor, is drawn with the "default"
        // descriptor.
        Object mark = marks.get(dayOfMonth);
        DateViewDescriptor descriptor = mark != null ? descriptors.get(mark) : null;
        if (descriptor == null) {
            descriptor = descriptors.get("default");
        }

        View dayView = LayoutInflater.from(getContext()).inflate(descriptor.layoutResource, dayCell, false);
        ((TextView) dayView.findViewById(descriptor.dateTextViewResource)).setText(String.valueOf(dayOfMonth));
        dayCell.addView(dayView);

        // Only enabled descriptors get a click listener; views of disabled days are also made not
        // clickable.
        if (descriptor.enable) {
            // The day is fixed when the cell is built, and each click hands out a further clone,
            // so a receiver cannot change the stored day.
            Calendar day = (Calendar) shownMonth.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayView.setOnClickListener(view -> {
                // Checked at click time, so a listener set after the grid was drawn still receives
                // clicks.
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(view, (Calendar) day.clone(), mark);
                }
            });
        } else {
            dayView.setClickable(false);
        }
    }
}
