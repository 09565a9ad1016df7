package calendarview;

import java.util.Calendar;
import java.util.Map;

/**
 * Asked by CustomCalendar for the marks of the month it moved to (direction -1 previous, 1 next).
 * Slot 0 of the result maps day of month to mark.
 */
public interface OnMonthChangeListener {
    Map<Integer, Object>[] getDateMarkers(int direction, Calendar calendar);
}
