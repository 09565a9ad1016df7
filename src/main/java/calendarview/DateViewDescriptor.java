package calendarview;

/**
 * How CustomCalendar draws a day of one kind: the layout inflated for the day, the TextView in it
 * that shows the day number, and whether the day can be tapped.
 */
public class DateViewDescriptor {
    public int layoutResource;
    public int dateTextViewResource;
    public boolean enable = true;
}
