/*
 * Shows a loan's month-by-month repayment schedule and a balance chart, using values that
 * EMI_calculator left in static fields. Field initializers copy those values when the activity
 * instance is created. onCreate binds the views, hides the chart tab, parses the start date, then
 * calls buildSchedule and drawChart in that order. buildSchedule picks the displayed inputs by
 * calculation mode, recomputes the monthly installment and adds one table row per month, recording
 * each formatted balance. drawChart turns those recorded balances into chart points, so it must
 * run after buildSchedule.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EMI_Details extends AppCompatActivity {

    TextView loanAmountView, interestView, tenureView, monthlyEmiView,
            totalInterestView, totalPaymentView;
    TableLayout tableMain;
    TextView detailsButton, chartButton;
    LinearLayout detailsLayout, chartLayout;
    LineChart chartView;
    LinearLayout headerLayout;
    TableRow firstRow;

    // Fonts
    Typeface typeface;

    // Calculated values
    Double balance, monthlyRate, months, emi;

    /**
     * Display height in pixels, read in onCreate; in this class it only appears in a log line.
     */
    int screenHeight;

    // Which value was calculated: "tenure", "emi", "loan" or "interest"
    String mode = EMI_calculator.calcMode;
    // Tenure unit
    String unit = EMI_calculator.periodUnit;

    // Loan inputs
    Double loanAmount = EMI_calculator.loanAmount;
    Double interestRate = EMI_calculator.interestRate;
    Double tenureValue = EMI_calculator.tenureInput;

    // Calculated outputs
    Double emiValue = EMI_calculator.emiResult;
    /**
     * These copies are taken once, at construction, so later changes to EMI_calculator's static
     * fields are not seen by an activity that already exists.
     */
    Double monthsValue = EMI_calculator.tenureMonths;
    Double loanValue = EMI_calculator.loanResult;
    Double tenureMonths = EMI_calculator.tenureResult;
    Double rateValue = EMI_calculator.rateResult;

    // Monthly EMI shown when the EMI was entered
    Double totalInterest = EMI_calculator.emiAmount;

    // X: Month - Y: Balance
    ArrayList<Entry> chartEntries = new ArrayList<>();


    // Start date as text
    String startDateText = EMI_calculator.dateText;

    // Start date (parsed from string)
    Date startDate;
    /**
     * Shared with EMI_calculator. dateFormat both parses startDateText and formats each row's
     * month, so the parse and the row labels use the same pattern.
     */
    SimpleDateFormat dateFormat = EMI_calculator.dateFormat;
    DecimalFormat moneyFormat = EMI_calculator.moneyFormat;

    /**
     * localization
     **/

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context through LocaleHelper.onAttach before the activity resolves
        // any resources, so strings and fonts load through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_details);

        // Display.getHeight gives the default display's height in pixels; the value is only logged
        // below.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        screenHeight = d.getHeight();

        /**UI Elements**/

        loanAmountView = (TextView) findViewById(R.id.loan_amount);
        interestView = (TextView) findViewById(R.id.interest);
        tenureView = (TextView) findViewById(R.id.tenture);
        monthlyEmiView = (TextView) findViewById(R.id.monthly_emi);
        totalInterestView = (TextView) findViewById(R.id.total_interest);
        totalPaymentView = (TextView) findViewById(R.id.total_payment);

        tableMain = (TableLayout) findViewById(R.id.table_main);
        detailsButton = (TextView) findViewById(R.id.details_btn);
        chartButton = (TextView) findViewById(R.id.chart_btn);
        detailsLayout = (LinearLayout) findViewById(R.id.ll_details);
        chartLayout = (LinearLayout) findViewById(R.id.ll2);
        chartView = (LineChart) findViewById(R.id.lineChart);

        ScrollView nestScroll=findViewById(R.id.nest);

        headerLayout=findViewById(R.id.ll1);
        firstRow=findViewById(R.id.tableRow1);


        ScrollView scrollView=findViewById(R.id.scrollView);

        typeface = ResourcesCompat.getFont(this, R.font.red_hat_display_bold);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(this::onBackClicked);
        TextView header = (TextView) findViewById(R.id.headerTitle);
        header.setText(R.string.emi_detail);

        // Measures the header and the first table row before layout so their heights can be
        // logged; the measured values feed only the Log.d calls.
        headerLayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int headerHeight=headerLayout.getMeasuredHeight();
        Log.d("2", ""+headerHeight);

        firstRow.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int rowHeight=firstRow.getMeasuredHeight();
       Log.d("mHeight","h2: "+rowHeight);
       Log.d("mHeight","mHeight :"+(screenHeight-(6*rowHeight)+headerHeight));

        // The chart starts hidden, so the details table is the tab shown first.
        chartLayout.setVisibility(View.GONE);

        chartButton.setOnClickListener(this::showChartTab);

        detailsButton.setOnClickListener(this::showDetailsTab);

        /**UI Elements**/

        try {
            // Must come before buildSchedule, because every row's date is computed from startDate.
            // On ParseException the stack trace is printed and startDate stays null.
            startDate = dateFormat.parse(startDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Build the amortization table
        buildSchedule();
        // Draw chart based on balance values
        drawChart();
    }

    private void onBackClicked(View view) {
        // Delegates to the normal back handling, which finishes this activity.
        onBackPressed();
    }

    // Chart tab
    private void showChartTab(View view) {
        // Mirror image of showDetailsTab: it hides the table, shows the chart and swaps the two
        // buttons' text colors and backgrounds, so the active tab is drawn white on the
        // highlighted drawable.
        detailsLayout.setVisibility(View.GONE);
        chartLayout.setVisibility(View.VISIBLE);
        detailsButton.setTextColor(getResources().getColor(R.color.reset_color));
        detailsButton.setBackgroundResource(R.drawable.gray_border_radius);
        chartButton.setTextColor(Color.WHITE);
        chartButton.setBackgroundResource(R.drawable.share_bank_detail_click);
    }

    // Details tab
    private void showDetailsTab(View view) {
        // Restores the initial state set in onCreate, with the table visible and the details
        // button highlighted.
        chartLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        detailsButton.setTextColor(Color.WHITE);
        detailsButton.setBackgroundResource(R.drawable.share_bank_detail_click);
        chartButton.setTextColor(getResources().getColor(R.color.reset_color));
        chartButton.setBackgroundResource(R.drawable.gray_border_radius);
    }

    // Text of each table column
    ArrayList<String> monthLabels = new ArrayList<>();
    /**
     * Filled in buildSchedule with one entry per schedule row, holding the same formatted text
     * shown in the cells. drawChart reads balanceLabels.
     */
    ArrayList<String> principalLabels = new ArrayList<>();
    ArrayList<String> interestLabels = new ArrayList<>();
    ArrayList<String> balanceLabels = new ArrayList<>();

    private void drawChart() {
        // X values start at 1, so the point at x = 1 is the balance after the first row's payment.
        for (int i = 1; i <= balanceLabels.size(); i++) {
            // The stored text must be something Float.parseFloat accepts. Any moneyFormat output
            // with grouping separators or a comma decimal would throw NumberFormatException here.
            float y = Float.parseFloat(balanceLabels.get(i - 1));
            chartEntries.add(new Entry(i, y));
        }

        LineDataSet balanceDataSet = new LineDataSet(chartEntries, "X: Month / Y: Balance");
        // Alpha of the filled area under the line, on a 0 to 255 scale.
        balanceDataSet.setFillAlpha(110);
        balanceDataSet.setColor(getResources().getColor(R.color.emi_text_color));
        balanceDataSet.setValueTypeface(typeface);
        balanceDataSet.setCircleColor(getResources().getColor(R.color.emi_text_color));
        balanceDataSet.setLineWidth(1.0f);
        balanceDataSet.setCircleRadius(3.0f);
        balanceDataSet.setDrawCircleHole(false);
        balanceDataSet.setValueTextSize(9.0f);
        balanceDataSet.setDrawFilled(true);

        // Combine all line data sets into one
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(balanceDataSet);

        // Create LineData from all data sets
        LineData lineData = new LineData(dataSets);

        // Add the line data to the line chart
        chartView.setData(lineData);

        // Balances are labelled only on the left axis.
        chartView.getAxisRight().setEnabled(false);

        chartView.getAxisLeft().setTextSize(8f);
        chartView.getXAxis().setTypeface(typeface);
        chartView.getAxisLeft().setTypeface(typeface);

    }

    @SuppressLint("SetTextI18n")
    private void buildSchedule() {
        // mode decides which value was computed and so comes from a *Result field instead of the
        // user input. Only these four strings assign balance, monthlyRate and months, which the
        // formula below unboxes.
        switch (mode) {
            case "tenure":
                loanAmountView.setText(moneyFormat.format(loanAmount) + "  \u20b9");
                interestView.setText(moneyFormat.format(interestRate) + " %");
                // In tenure mode the computed month count drives the loop, while the other modes
                // use monthsValue and show the tenure as entered, with its unit.
                months = tenureMonths;
                // Math.ceil lifts a fractional tenure to the next month. For example, 11.3
                // becomes 12 and 12 stays 12.
                tenureView.setText((long) Math.ceil(tenureMonths) + " Month");
                monthlyEmiView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                // The balance starts at the full loan. The monthly rate divides the annual
                // percentage by 12 and by 100, so 12 % becomes 0.01.
                balance = loanAmount;
                // Calculate monthly interest rate
                monthlyRate = interestRate / (12 * 100);
                break;

            case "loan":
                // In loan mode the computed principal, loanValue, is both displayed and used as
                // the starting balance.
                loanAmountView.setText(moneyFormat.format(loanValue) + "  \u20b9");
                interestView.setText(moneyFormat.format(interestRate) + " %");
                months = monthsValue;
                tenureView.setText(moneyFormat.format(tenureValue) + " " + unit);
                monthlyEmiView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                balance = loanValue;
                monthlyRate = interestRate / (12 * 100);// rate of interest
                break;

            case "interest":
                loanAmountView.setText(moneyFormat.format(loanAmount) + "  \u20b9");
                // In interest mode the computed annual rate is shown and converted to the monthly
                // rate.
                interestView.setText(moneyFormat.format(rateValue) + " %");
                months = monthsValue;
                tenureView.setText(moneyFormat.format(tenureValue) + " " + unit);
                monthlyEmiView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                balance = loanAmount;
                monthlyRate = rateValue / (12 * 100);
                break;

            case "emi":
                loanAmountView.setText(moneyFormat.format(loanAmount) + "  \u20b9");
                interestView.setText(moneyFormat.format(interestRate) + " %");
                months = monthsValue;
                tenureView.setText(moneyFormat.format(tenureValue) + " " + unit);
                // In emi mode the entered EMI, emiValue, is displayed; the other three modes
                // display totalInterest in this view.
                monthlyEmiView.setText(moneyFormat.format(emiValue) + "  \u20b9");
                balance = loanAmount;
                monthlyRate = interestRate / (12 * 100);
                break;
        }

        // Totals are read straight from EMI_calculator's static fields, not from the copies taken
        // at construction.
        totalInterestView.setText(moneyFormat.format(EMI_calculator.totalInterest) + "  \u20b9");
        totalPaymentView.setText(moneyFormat.format(EMI_calculator.totalPayment) + "  \u20b9");

        // This is the annuity formula r / (1 - (1 + r)^-n) times the principal. For 100000 at r =
        // 0.01 over 12 months, (1.01)^-12 is about 0.88745, so the EMI is 0.01 / 0.11255 times
        // 100000, about 8884.88. A zero rate gives 0 / 0, which is NaN.
        emi = (monthlyRate / (1 - (Math.pow(monthlyRate + 1, -months)))) * balance;

        // months is a Double, so a fractional tenure rounds up in row count. For 11.3, i runs from
        // 0 to 11, giving 12 rows, which matches the Math.ceil label in tenure mode.
        for (int i = 0; i < months; i++) {
            // Create a new table row for each iteration
            TableRow tableRow = new TableRow(this);
            // The row's weight sum of 4 matches the four cells of weight 1 added below.
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT, 4));

            // Calculate the date for the current month
            final Calendar calendar = Calendar.getInstance();
            // A fresh Calendar per row, reset to startDate and then moved i months ahead, so row 0
            // shows the start date itself. Calendar.add pins the day to the month's end, so 31
            // January plus one month gives the last day of February.
            calendar.setTime(startDate);
            // Increment the date by i months for each iteration
            calendar.add(Calendar.MONTH, i);

            TableRow.LayoutParams params;
            // One params object is shared by all four cells. Zero width with weight 1 splits the
            // row into equal columns.
            params = new TableRow.LayoutParams(
                    0, TableRow.LayoutParams.MATCH_PARENT, 1f);

            TextView month = new TextView(this);
            month.setText(dateFormat.format(calendar.getTime()));
            month.setPadding(5, 15, 5, 15);
            month.setLayoutParams(params);
            month.setTextColor(getResources().getColor(R.color.emi_text_color));
            month.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
            month.setTypeface(typeface);

            // Interest is charged on the balance before this payment. With 100000 at 0.01,
            // interest is 1000, principal is 8884.88 - 1000 = 7884.88 and the balance drops to
            // 92115.12.
            double interest = balance * monthlyRate;
            double principal = emi - interest;
            balance = balance - principal;
            // Any balance under 1, including a negative one from rounding or a fractional last
            // month, is shown and charted as 0. The principal cell still shows the unclamped
            // amount.
            if (balance < 1) {
                balance = 0.0;
            }

            // Create the cells for principal, interest and balance
            TextView monthlyPrincipal = new TextView(this);
            monthlyPrincipal.setPadding(10, 15, 10, 15);
            monthlyPrincipal.setLayoutParams(params);
            monthlyPrincipal.setTextColor(getResources().getColor(R.color.emi_text_color));
            monthlyPrincipal.setText(moneyFormat.format(principal));
            monthlyPrincipal.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
            monthlyPrincipal.setTypeface(typeface);

            TextView monthlyInterest = new TextView(this);
            monthlyInterest.setLayoutParams(params);
            monthlyInterest.setTextColor(getResources().getColor(R.color.emi_text_color));
            monthlyInterest.setPadding(10, 15, 10, 15);
            monthlyInterest.setText(moneyFormat.format(interest));
            monthlyInterest.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
            monthlyInterest.setTypeface(typeface);

            TextView leftToPay = new TextView(this);
            leftToPay.setPadding(10, 15, 10, 15);
            leftToPay.setLayoutParams(params);
            leftToPay.setTextColor(getResources().getColor(R.color.emi_text_color));
            leftToPay.setText(moneyFormat.format(balance));
            leftToPay.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
            leftToPay.setTypeface(typeface);

            // Add the TextViews to the current row and to the main table
            tableRow.addView(month);
            tableRow.addView(monthlyPrincipal);
            tableRow.addView(monthlyInterest);
            tableRow.addView(leftToPay);

            // Add the row to the main table
            tableMain.addView(tableRow);

            // Add values to labels
            monthLabels.add(month.getText().toString());
            // Labels are appended in row order, so index k in each list matches table row k.
            principalLabels.add(monthlyPrincipal.getText().toString());
            interestLabels.add(monthlyInterest.getText().toString());
            balanceLabels.add(leftToPay.getText().toString());

            // Set background colors for alternate rows
            int color = (i % 2 == 0) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.light_blue);
            // Even rows, starting with the first, get white and odd rows get light_blue. All four
            // cells are colored, because the row itself keeps no background.
            month.setBackgroundColor(color);
            monthlyPrincipal.setBackgroundColor(color);
            monthlyInterest.setBackgroundColor(color);
            leftToPay.setBackgroundColor(color);
        }

    }

}
