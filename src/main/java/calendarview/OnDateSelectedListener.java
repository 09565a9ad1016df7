package calendarview;

import android.view.View;

import java.util.Calendar;

/**
 * Called when a day of CustomCalendar is tapped, with its view, its date and its mark (null when
 * unmarked).
 */
public interface OnDateSelectedListener {
    void onDateSelected(View view, Calendar calendar, Object mark);
}
