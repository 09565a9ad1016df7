/*
 * Shows bank holidays as a month calendar plus a list, with holiday data fetched as JSON over HTTP
 * through Volley. onCreate maps the mark keys "default", "today", "sunSat" and "holiday" to day
 * layouts, builds the adapter over the shared holidays list, then calls initCurrentMonth. That
 * sets the month and year fields and calls refreshHolidays, which fetches only when the network
 * check passes. A successful response refills holidays and runs updateCalendar, which marks the
 * current month and registers this class as month-change listener, then filters the list by
 * monthName. Later month changes arrive in getDateMarkers, which rebuilds the marks for the new
 * month and refilters; onFilterComplete switches between the list and the empty-list text.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.minipassbook.banktransaction.calender_custom.CustomCalendar;
import com.telbetra.minipassbook.banktransaction.utils.Holiday;
import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapters.HolidayAdapter;

import calendarview.DateViewDescriptor;
import calendarview.OnMonthChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import constants.ApiUrls;

public class BankHolidayActivity extends AppCompatActivity implements Filter.FilterListener, OnMonthChangeListener {

    /**
     * Shared with the adapter, which receives this same list in onCreate; each successful response
     * clears and refills it.
     */
    ArrayList<Holiday> holidays = new ArrayList<>();
    /**
     * currentMonth is 1-based because it comes from the "MM" format, while currentYear is read by
     * getWeekendDays and changes whenever the calendar moves to another year.
     */
    int currentMonth, currentYear;
    /**
     * year keeps the year found at initCurrentMonth as a string. monthName is the adapter's filter
     * key: the three-letter name at first load, then the full English name once getDateMarkers has
     * run.
     */
    String year, monthName;

    RecyclerView holidayList;
    TextView monthTitle;
    TextView noHolidayText, noInternetText;
    HolidayAdapter adapter;
    CustomCalendar calendarView;
    ProgressBar progressBar;
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    int permissionRequestCode = 10;
    /**
     * Assigned in updateCalendar and read by getDateMarkers, which can only be called after
     * updateCalendar has registered the month-change listeners.
     */
    Calendar today;
    private Context context;

    private void initCurrentMonth() {
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        monthName = formatShortMonth(Calendar.getInstance().getTime());
        currentYear = Integer.parseInt(year);
        // "MM" gives a two-digit string, so March yields "03" and currentMonth becomes 3.
        currentMonth = Integer.parseInt(formatMonthNumber(Calendar.getInstance().getTime()));

        // The adapter gets the year first, so it is already set before the first filter runs.
        adapter.setYear(year);

        Log.d("TAG", "getCountryName: " + monthName);
        // Uses the full English name, giving titles such as "March Holiday".
        monthTitle.setText(String.format("%s Holiday", formatFullMonth(Calendar.getInstance().getTime())));
        refreshHolidays();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshHolidays() {
        // When offline no request is sent, and both the list and the no-holiday text are hidden so
        // that only the no-internet message shows.
        if (BankSelAct.isNetworkAvailable(context)) {
            noInternetText.setVisibility(View.GONE);

            String url = ApiUrls.HOLIDAYS_URL;
            fetchHolidays(url);

        } else {

            noHolidayText.setVisibility(View.GONE);
            holidayList.setVisibility(View.GONE);
            noInternetText.setVisibility(View.VISIBLE);
        }
    }

    // Days off in the given month: every Sunday plus the second and fourth Saturday.
    private List<Integer> getWeekendDays(int month) {
        // The month argument is 0-based like Calendar.MONTH; updateCalendar passes currentMonth -
        // 1 and getDateMarkers passes its case index.
        List<Integer> weekends = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, month);

        // Calendar.set only takes effect when a field is next read. Because the day is set to 1
        // before the get below, a current day of 31 cannot carry a short month over into the next
        // one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Keeps the starting month so the loop stops once adding a day crosses into the next
        // month.
        int monthNumber = calendar.get(Calendar.MONTH);

        // Counts Saturdays from zero, so counts 1 and 3 are the second and fourth. If the 1st is a
        // Saturday, the Saturdays 1, 8, 15, 22 and 29 get counts 0 to 4, and only 8 and 22 are
        // added.
        int saturdayCount = 0;
        do {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            if (dayOfWeek == Calendar.SUNDAY) {
                // formatDayOfMonth returns "07"-style text, and parseInt turns it into the plain
                // day number 7.
                weekends.add(Integer.parseInt(formatDayOfMonth(calendar.getTime())));
            }

            if (dayOfWeek == Calendar.SATURDAY) {
                if (saturdayCount == 1 || saturdayCount == 3) {
                    weekends.add(Integer.parseInt(formatDayOfMonth(calendar.getTime())));
                }
                saturdayCount++;
            }

            calendar.add(Calendar.DATE, 1);
        } while (calendar.get(Calendar.MONTH) == monthNumber);

        return weekends;
    }

    private void fetchHolidays(String url) {
        // Hidden again by both the success listener and the error listener.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest holidayRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onResponse(String responseStr) {
                Log.d("ASD", "Holiday---" + responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    // The response must contain a "bank_holidays" object whose keys are "0", "1"
                    // and so on. Each key holds an array of objects with date, day, holiday_title
                    // and state fields.
                    JSONObject holidays_data_json = response.getJSONObject("bank_holidays");

                    // Clearing first keeps a repeated fetch from adding duplicate entries.
                    holidays.clear();

                    for (int i = 0; i < holidays_data_json.length(); i++) {
                        // Keys are read by counter, so they must run without gaps from "0". A
                        // missing key throws JSONException, which leaves the entries read so far
                        // in the list.
                        JSONArray holidays_data = holidays_data_json.getJSONArray("" + i);

                        for (int j = 0; j < holidays_data.length(); j++) {
                            Holiday holiday = new Holiday();
                            JSONObject jsonObject = holidays_data.getJSONObject(j);
                            // The date string is split on spaces into day-of-month, month name and
                            // year tokens. getDateMarkers compares the month token with full
                            // English names and updateCalendar compares it with the calendar
                            // header. A value with fewer than three tokens throws
                            // ArrayIndexOutOfBoundsException, which the JSONException handler
                            // below does not catch.
                            String date = jsonObject.getString("date");
                            holiday.setDate(date.split(" ")[0]);
                            holiday.setMonth(date.split(" ")[1]);
                            holiday.setYear(date.split(" ")[2]);
                            holiday.setDay(jsonObject.getString("day"));
                            holiday.setTitle(jsonObject.getString("holiday_title"));
                            holiday.setState(jsonObject.getString("state"));

                            holidays.add(holiday);
                        }
                    }

                    Log.d("ASD", "Month---" + monthName);

                    // Marks the calendar from the freshly filled list before the list is filtered.
                    updateCalendar();

                    adapter.notifyItemChanged(0);

                    Filter filter = adapter.getFilter();
                    // Filters by the current monthName, and the result is delivered to
                    // onFilterComplete on this activity.
                    filter.filter(monthName, BankHolidayActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both a parsed response and a JSONException, so the spinner is hidden
                // either way.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // Any Volley error, including a server error, shows the no-internet text.
                noInternetText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        // A new request queue is created on every fetch.
        Volley.newRequestQueue(this).add(holidayRequest);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onDateSelected(View view, Calendar calendar, Object mark) {
        // The tapped day is matched as a plain number string, so tapping the 15th searches for
        // "15" in the filtered list.
        int holidayPosition = findHolidayPosition(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        if (holidayPosition > -1) {
            holidayList.scrollToPosition(holidayPosition);
            adapter.setSelectedPosition(holidayPosition);
        } else {
            // -1 clears any highlight when the tapped day has no holiday in the visible list.
            adapter.setSelectedPosition(-1);
        }
    }

    private void updateCalendar() {
        HashMap<Integer, Object> mark = new HashMap<>();
        today = Calendar.getInstance();

        // The calendar's month-year header is split on a space into month and year tokens. A
        // holiday is marked only when both tokens equal its month and year strings exactly.
        String date = calendarView.getMonthYearTextView().getText().toString();
        String[] dates = date.split(" ");

        // currentMonth is taken from today's date rather than from the header, so the weekend days
        // computed below always belong to the current month.
        currentMonth = Integer.parseInt(formatMonthNumber(today.getTime()));

        for (int index = 0; index < holidays.size(); index++) {
            if (holidays.get(index).getMonth().equals(dates[0]) && holidays.get(index).getYear().equals(dates[1])) {
                // Integer.valueOf turns a holiday date such as "05" into key 5, the same key the
                // weekend and today entries use.
                mark.put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
            }
        }

        // Converts to a 0-based month: currentMonth 3 becomes getWeekendDays(2), which is March.
        List<Integer> weekends = getWeekendDays(currentMonth - 1);
        for (int weekIndex = 0; weekIndex < weekends.size(); weekIndex++) {
            // These puts run after the holiday puts, so a holiday that falls on a Sunday or a
            // marked Saturday ends up as "sunSat".
            mark.put(weekends.get(weekIndex), "sunSat");
        }

        // Put last, so today's day is always shown with the "today" mark whatever else applies to
        // it.
        mark.put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");

        // Registers this activity for moves in both directions (-1 and 1), and after that
        // getDateMarkers supplies the marks for every month change.
        calendarView.setOnMonthChangeListener(-1, this);
        calendarView.setOnMonthChangeListener(1, this);
        calendarView.setDate(today, mark);
        calendarView.setOnDateSelectedListener((view, calendar, o) -> onDateSelected(view, calendar, o));
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDayOfMonth(Date date) {
        // Always two digits; callers rely on Integer.valueOf or parseInt to drop the leading zero.
        SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.US);
        return formatter.format(date);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Hands super the context returned by LocaleHelper.onAttach, so resources for this
        // activity resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    /**
     * Scans the adapter's filtered list and returns the index of the first holiday whose date
     * string equals the argument, or -1 when none does. The comparison is exact, so "7" does not
     * match "07".
     */
    public int findHolidayPosition(String date) {
        int position = -1;

        for (int index = 0; index < adapter.getFilteredHolidays().size(); index++) {
            if (adapter.getFilteredHolidays().get(index).getDate().equals(date)) {
                position = index;
                break;
            }
        }

        return position;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatFullMonth(Date date) {
        // Locale.ENGLISH keeps month names in English whatever the device language, so they can
        // match the month strings in the holiday data.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        return formatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatShortMonth(Date date) {
        // Three-letter English month, such as "Mar"; initCurrentMonth stores this as the first
        // monthName.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return formatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatMonthNumber(Date date) {
        // Two-digit month number, "01" to "12"; callers subtract 1 where they need the 0-based
        // Calendar.MONTH value.
        SimpleDateFormat formatter = new SimpleDateFormat("MM", Locale.US);
        return formatter.format(date);
    }

    @Override
    public Map<Integer, Object>[] getDateMarkers(int direction, Calendar calendar) {
        Map<Integer, Object>[] markArray = new Map[2];

        // currentYear must be updated before the getWeekendDays calls below, since that method
        // builds its calendar from this field.
        currentYear = calendar.get(Calendar.YEAR);

        adapter.setYear(String.valueOf(currentYear));
        // Clears any selected row, because positions from the previous month's filtered list no
        // longer apply.
        adapter.setSelectedPosition(-1);

        switch (calendar.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                monthName = "January";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    // Comparisons use full month names and an integer year; a holiday whose year
                    // is not numeric throws NumberFormatException here.
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                List<Integer> weekends = getWeekendDays(0);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                // The today mark needs both a matching month and a year equal to the one saved at
                // initCurrentMonth. If today's month is "01", then 1 - 1 = 0 matches this JANUARY
                // case.
                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 0 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.FEBRUARY:
                monthName = "February";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(1);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                // Same check for February: today's month must be "02", so 2 - 1 = 1.
                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 1 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.MARCH:
                monthName = "March";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(2);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 2 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.APRIL:
                monthName = "April";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(3);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 3 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }

                break;

            case Calendar.MAY:
                monthName = "May";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(4);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 4 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }

                break;

            case Calendar.JUNE:
                monthName = "June";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(5);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 5 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }

                break;

            case Calendar.JULY:
                monthName = "July";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(6);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 6 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.AUGUST:
                monthName = "August";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(7);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 7 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.SEPTEMBER:
                monthName = "September";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(8);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 8 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.OCTOBER:
                monthName = "October";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(9);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 9 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            case Calendar.NOVEMBER:
                monthName = "November";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(10);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 10 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;

            // December uses index 11, so today's month must be "12" for the today mark to appear.
            case Calendar.DECEMBER:
                monthName = "December";
                markArray[0] = new HashMap<>();

                for (int index = 0; index < holidays.size(); index++) {
                    if (holidays.get(index).getMonth().equals(monthName) && Integer.parseInt(holidays.get(index).getYear()) == currentYear) {
                        markArray[0].put(Integer.valueOf(holidays.get(index).getDate()), "holiday");
                    }
                }

                weekends = getWeekendDays(11);
                for (int i = 0; i < weekends.size(); i++) {
                    markArray[0].put(weekends.get(i), "sunSat");
                }

                if ((Integer.parseInt(formatMonthNumber(today.getTime())) - 1) == 11 && currentYear == Integer.parseInt(year)) {
                    markArray[0].put(Integer.valueOf(formatDayOfMonth(today.getTime())), "today");
                }
                break;
        }

        // The title now uses the full month name. The new filter replaces the list contents and
        // ends in onFilterComplete.
        monthTitle.setText(String.format("%s Holiday", monthName));
        Filter filter = adapter.getFilter();
        filter.filter(monthName, this);

        return markArray;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_holiday);

        // Must be set before initCurrentMonth, because the network check in refreshHolidays and
        // the adapter both use it.
        context = this;

        ImageView backButton = (ImageView) findViewById(R.id.headerBack);
        backButton.setOnClickListener(view -> onBackClicked(view));

        TextView bankTitle = (TextView) findViewById(R.id.headerTitle);
        bankTitle.setText(R.string.bank_holiday);

        monthTitle = (TextView) findViewById(R.id.monthNameHolidayText);

        calendarView = (CustomCalendar) findViewById(R.id.nCalendar);
        // Keys are the mark values that updateCalendar and getDateMarkers put into day maps.
        // "default" is never used as a mark in this class.
        HashMap<Object, DateViewDescriptor> descriptorHashMap = new HashMap<>();
        DateViewDescriptor defaultDescriptor = new DateViewDescriptor();
        defaultDescriptor.layoutResource = R.layout.default_view;
        defaultDescriptor.dateTextViewResource = R.id.default_datetextview;
        descriptorHashMap.put("default", defaultDescriptor);
        DateViewDescriptor todayDescriptor = new DateViewDescriptor();
        todayDescriptor.layoutResource = R.layout.today_view;
        todayDescriptor.dateTextViewResource = R.id.today_datetextview;
        descriptorHashMap.put("today", todayDescriptor);
        DateViewDescriptor weekendDescriptor = new DateViewDescriptor();
        weekendDescriptor.layoutResource = R.layout.unavailable_view;
        weekendDescriptor.dateTextViewResource = R.id.unavailable_datetextview;
        // Weekend days use the unavailable layout and have enable set to false.
        weekendDescriptor.enable = false;
        descriptorHashMap.put("sunSat", weekendDescriptor);
        DateViewDescriptor holidayDescriptor = new DateViewDescriptor();
        holidayDescriptor.layoutResource = R.layout.holiday_view;
        holidayDescriptor.dateTextViewResource = R.id.holiday_datetextview;
        descriptorHashMap.put("holiday", holidayDescriptor);
        calendarView.setMapDescToProp(descriptorHashMap);

        noHolidayText = (TextView) findViewById(R.id.noHolidayFoundText);
        noInternetText = (TextView) findViewById(R.id.noInternet);

        holidayList = (RecyclerView) findViewById(R.id.holidayRV);
        holidayList.setLayoutManager(new LinearLayoutManager(this));
        // Receives the activity's own holidays list, so clearing and refilling it in the response
        // changes the data the adapter filters.
        adapter = new HolidayAdapter(holidays, context);
        holidayList.setAdapter(adapter);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // Called last, because it needs the adapter, month title, no-internet text, progress bar
        // and calendar to be in place.
        initCurrentMonth();
    }

    @Override
    public void onFilterComplete(int count) {
        // The count argument is not used; visibility depends only on the size of the adapter's
        // filtered list.
        Log.d("TAG", "onFilterComplete: " + adapter.getFilteredHolidays().size());
        if (adapter.getFilteredHolidays().size() > 0) {
            noHolidayText.setVisibility(View.GONE);
            holidayList.setVisibility(View.VISIBLE);
        } else {
            holidayList.setVisibility(View.GONE);
            noHolidayText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10 is handled here. When the first permission is granted, the month is reset
        // and the fetch runs again; a denial does nothing.
        if (requestCode == permissionRequestCode) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCurrentMonth();
            }

        } else {
            // Results for other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
