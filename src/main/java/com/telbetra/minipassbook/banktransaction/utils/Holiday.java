/*
 * Holds one holiday as six text fields, each with a plain getter and setter; nothing here parses
 * or checks the values.
 */
package com.telbetra.minipassbook.banktransaction.utils;

/**
 * One bank holiday from the holidays server. The date is split into its words: date "26", month
 * "January", year "2026".
 */
public class Holiday {
    /**
     * The fields stay as received, so a part the source lacks stays null rather than taking a
     * default.
     */
    private String date;
    private String month;
    private String year;
    private String day;
    private String title;
    private String state;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
