/*
 * An Android activity that works out one loan figure (tenure, monthly EMI, loan amount or interest
 * rate) from the other three. In onCreate it sets up the number and date formats, finds the views,
 * hides the input row for the figure being computed and attaches click listeners. When the user
 * taps calculate, onCalculateClicked branches on the public static calcMode, then parses and
 * checks the fields. On success it stores results in public static fields and fills the result
 * views. On any rejected input it hides the result cards and shows a toast. Reset clears the
 * inputs and hides the results again.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EMI_calculator extends AppCompatActivity {
    /**
     * Spinner entries: position 0 is taken as months and position 1 as years by every calculate
     * branch that reads tenure.
     */
    private static final String[] periodOptions = {"Month", "Year"};
    /**
     * Selects the computed figure: "tenure", "emi", "loan" or "interest"; any other value makes
     * onCalculateClicked return without doing anything, and null makes its String switch throw
     * NullPointerException.
     */
    public static String calcMode;
    public static double totalInterest;
    public static double totalPayment;
    public static SimpleDateFormat dateFormat;
    public static DecimalFormat moneyFormat;
    /**
     * The tenure number exactly as typed, in whichever unit the spinner shows; tenureMonths holds
     * the same period converted to months.
     */
    public static double tenureInput;
    public static double loanAmount;
    public static double rateResult;
    public static double emiResult;
    public static double tenureMonths;
    public static double interestRate;
    public static double emiAmount;
    /**
     * Set to "Year"/"Month" in the EMI branch but to lowercase "year"/"month" in the loan and
     * interest branches.
     */
    public static String periodUnit;
    /**
     * Copied from dateView in onCreate and onDateSet; onResetClicked changes dateView without
     * updating this.
     */
    public static String dateText;
    public static double loanResult;
    public static double tenureResult;
    public Spinner periodSpinner;
    TextView dateView;
    EditText tenureField;
    EditText amountField;
    EditText interestField;
    EditText emiField;
    TextView calculateView;
    TextView resetView;
    LinearLayout tableCard;
    LinearLayout detailsCard;
    LinearLayout emiDetailLayout;
    TextView totalInterestView;
    TextView totalPaymentView;
    TextView monthlyEmiView;
    TextView tableTitleView;
    LinearLayout emiLayout;
    LinearLayout amountLayout;
    LinearLayout rateLayout;
    LinearLayout tenureLayout;
    ImageView dropDownIcon;

    /**
     * Uses the focused view's window token, or a new View when nothing has focus, so
     * getWindowToken is never called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        inputMethodManager.hideSoftInputFromWindow((currentFocus != null ? currentFocus : new View(activity)).getWindowToken(), 0);
    }

    /**
     * Called on every rejected input and on reset, so results from an earlier run are never left
     * on screen next to new input.
     */
    private void hideResults() {
        this.tableCard.setVisibility(View.GONE);
        this.detailsCard.setVisibility(View.GONE);
        this.emiDetailLayout.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * DatePicker months are zero-based, as Calendar.set expects, so they pass through unchanged;
     * the result is shown as dd-MM-yyyy.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        this.dateView.setText(dateFormat.format(calendar.getTime()));
        dateText = this.dateView.getText().toString();
    }

    private static void showDatePicker(DatePickerDialog datePickerDialog, View view) {
        datePickerDialog.show();
    }

    /**
     * Maps calcMode to an index first, then each branch checks its three inputs, computes, and
     * sets textView and totalText for the shared tail that shows the total payment.
     */
    private void onCalculateClicked(View view) {
        hideKeyboard(this);

        Toast toast;
        TextView textView;
        StringBuilder totalText;
        int indexMe;
        switch (calcMode) {
            case "tenure":
                indexMe = 0;
                break;
            case "emi":
                indexMe = 1;
                break;
            case "loan":
                indexMe = 2;
                break;
            case "interest":
                indexMe = 3;
                break;
            default:
                indexMe = -1;
                break;
        }
        switch (indexMe) {
            case 0:
                // Only empty text is caught here; each branch checks the three fields it needs,
                // which excludes the one being computed.
                if (emiField.getText().toString().equals("") || amountField.getText().toString().equals("") || interestField.getText().toString().equals("")) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Manditory Field", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                loanAmount = Double.parseDouble(amountField.getText().toString());
                interestRate = Double.parseDouble(interestField.getText().toString());
                emiAmount = Double.parseDouble(emiField.getText().toString());
                // A loan smaller than one EMI is rejected; equal values pass.
                if (loanAmount < emiAmount) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Amount & EMI.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Accepts rates above 0 and up to 50 inclusive.
                if (interestRate > 50.0d || interestRate <= 0.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Number of months needed to repay the loan with the given EMI
                double tenureRate = interestRate / 1200.0d;
                // n = ln(E / (E − P·r)) / ln(1 + r). Example: P=100000, 12% (r=0.01), E=2000 gives
                // ln 2 / ln 1.01 ≈ 69.66 months. If E ≤ P·r the loan never shrinks: the division
                // gives Infinity or the log gives NaN, and the check below rejects it.
                tenureResult = Math.log(emiAmount / (emiAmount - loanAmount * tenureRate)) / Math.log(tenureRate + 1.0d);
                // Uses the fractional tenure, so in the example the total is 2000 × 69.66 ≈
                // 139316, not 70 full payments.
                totalPayment = emiAmount * tenureResult;
                totalInterest = totalPayment - loanAmount;
                if (Double.isNaN(totalPayment) || Double.isNaN(totalInterest) || Double.isInfinite(totalPayment) || Double.isInfinite(totalInterest)) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Details.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Math.ceil moves any fractional month up to the next whole number, so 69.66 is
                // shown as 70 and 70 stays 70.
                this.monthlyEmiView.setText((long) Math.ceil(tenureResult) + " Month");
                // Both money outputs add two spaces and the rupee sign after the number.
                this.totalInterestView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                textView = totalPaymentView;
                totalText = new StringBuilder();
                break;
            case 1:
                if (tenureField.getText().toString().equals("") || amountField.getText().toString().equals("") || interestField.getText().toString().equals("")) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Manditory Field.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Position 0 reads tenure as months, position 1 as years (multiplied by 12).
                int selectedItemPosition = periodSpinner.getSelectedItemPosition();
                try {
                    if (selectedItemPosition != 0) {
                        if (selectedItemPosition == 1) {
                            double parseDouble = Double.parseDouble(tenureField.getText().toString());
                            tenureInput = parseDouble;
                            // Five years becomes 60 months.
                            tenureMonths = parseDouble * 12.0d;
                            periodUnit = "Year";
                        }
                    } else {
                        double parseDouble2 = Double.parseDouble(tenureField.getText().toString());
                        tenureInput = parseDouble2;
                        tenureMonths = parseDouble2;
                        periodUnit = "Month";
                    }
                    loanAmount = Double.parseDouble(amountField.getText().toString());
                    interestRate = Double.parseDouble(interestField.getText().toString());
                } catch (NumberFormatException e) {
                    // Text such as "." or "-" is not a number.
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Details.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if (interestRate > 50.0d || interestRate <= 0.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // The check runs after conversion, so 30 years and 360 months are both the largest
                // period allowed.
                if (tenureMonths > 360.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Standard EMI formula: P * r / (1 - (1 + r)^-n)
                double emiRate = interestRate / 1200.0d;
                // r + r/((1+r)^n − 1) is algebraically r/(1 − (1+r)^−n). Example: P=100000,
                // r=0.01, n=12: 1.01^12 ≈ 1.126825, giving (0.01 + 0.078849) × 100000 ≈ 8884.88
                // per month and 6618.55 total interest. With n=0 the divisor is 0, emiResult
                // becomes Infinity and the check below rejects it.
                emiResult = (emiRate + emiRate / (Math.pow(emiRate + 1.0d, tenureMonths) - 1.0d)) * loanAmount;
                totalPayment = tenureMonths * emiResult;
                totalInterest = totalPayment - loanAmount;
                // Negative total interest is rejected as well as infinite results.
                if (totalInterest < 0.0d || Double.isInfinite(emiResult) || Double.isInfinite(totalPayment) || Double.isInfinite(totalInterest)) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Details.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                this.monthlyEmiView.setText(moneyFormat.format(emiResult) + "  \u20b9");
                this.totalInterestView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                textView = totalPaymentView;
                totalText = new StringBuilder();
                break;
            case 2:
                // The loan branch needs tenure, EMI and rate; the amount field is hidden in this
                // mode.
                if (tenureField.getText().toString().equals("") || emiField.getText().toString().equals("") || interestField.getText().toString().equals("")) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Manditory Field.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                int selectedItemPosition2 = periodSpinner.getSelectedItemPosition();
                if (selectedItemPosition2 != 0) {
                    if (selectedItemPosition2 == 1) {
                        double parseDouble3 = Double.parseDouble(tenureField.getText().toString());
                        tenureInput = parseDouble3;
                        tenureMonths = parseDouble3 * 12.0d;
                        periodUnit = "year";
                    }
                } else {
                    double parseDouble4 = Double.parseDouble(tenureField.getText().toString());
                    tenureInput = parseDouble4;
                    tenureMonths = parseDouble4;
                    periodUnit = "month";
                }
                emiAmount = Double.parseDouble(emiField.getText().toString());
                interestRate = Double.parseDouble(interestField.getText().toString());
                if (interestRate > 50.0d || interestRate <= 0.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Interest rate should between 0-50% .", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if (tenureMonths > 360.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Loan amount that the given EMI repays over the tenure
                double loanRate = interestRate / 1200.0d;
                double growth = Math.pow(loanRate + 1.0d, tenureMonths);
                // Inverts the EMI formula: P = E / (r + r/((1+r)^n − 1)). Feeding back E=8884.88,
                // r=0.01, n=12 gives about 100000.
                loanResult = emiAmount / (loanRate + loanRate / (growth - 1.0d));
                totalPayment = emiAmount * tenureMonths;
                // Interest is what the payments total beyond the computed principal, E·n − P.
                totalInterest = totalPayment - loanResult;
                if (totalInterest < 0.0d || Double.isInfinite(loanResult) || Double.isInfinite(totalPayment) || Double.isInfinite(totalInterest)) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Details.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // monthlyEmiView shows whichever figure was computed; here it is the loan amount,
                // and onCreate sets the matching table title.
                this.monthlyEmiView.setText(moneyFormat.format(loanResult) + "  \u20b9");
                this.totalInterestView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                textView = totalPaymentView;
                totalText = new StringBuilder();
                break;
            case 3:
                if (tenureField.getText().toString().equals("") || amountField.getText().toString().equals("") || emiField.getText().toString().equals("")) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Manditory Field.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Unlike the other branches, the rate is not an input here, so only amount, EMI
                // and tenure are read.
                loanAmount = Double.parseDouble(amountField.getText().toString());
                emiAmount = Double.parseDouble(emiField.getText().toString());
                int selectedItemPosition3 = periodSpinner.getSelectedItemPosition();
                if (selectedItemPosition3 != 0) {
                    if (selectedItemPosition3 == 1) {
                        double parseDouble5 = Double.parseDouble(tenureField.getText().toString());
                        tenureInput = parseDouble5;
                        tenureMonths = parseDouble5 * 12.0d;
                        periodUnit = "year";
                    }
                } else {
                    double parseDouble6 = Double.parseDouble(tenureField.getText().toString());
                    tenureInput = parseDouble6;
                    tenureMonths = parseDouble6;
                    periodUnit = "month";
                }
                // As in the tenure branch, an EMI larger than the loan is rejected.
                if (loanAmount < emiAmount) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Amount & EMI.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                if (tenureMonths > 360.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Max Loan Period should be 30 Years. ", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // Approximate annual interest rate from amount, EMI and tenure
                double exponent = Math.log(1.0d / tenureMonths + 1.0d) / Math.log(2.0d);
                // Closed-form estimate of the annual rate: ((1 + E/P)^(1/q) − 1)^q − 1, scaled by
                // 1200. With E=8884.88, P=100000, n=12 it gives about 11.99, close to the exact
                // 12.
                rateResult = (Math.pow(Math.pow(emiAmount / loanAmount + 1.0d, 1.0d / exponent) - 1.0d, exponent) - 1.0d) * 1200.0d;
                totalPayment = emiAmount * tenureMonths;
                totalInterest = totalPayment - loanAmount;
                // Accepts estimates from 0 up to but not including 100.
                if (rateResult < 0.0d || rateResult >= 100.0d) {
                    hideResults();
                    toast = Toast.makeText(this, "Please Enter Valid Details.", Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
                // "##.##" prints at most two decimals with no grouping, so 11.99 stays "11.99" and
                // 12.0 prints as "12"; the rate gets a percent sign instead of the rupee sign.
                this.monthlyEmiView.setText(moneyFormat.format(rateResult) + " %");
                this.totalInterestView.setText(moneyFormat.format(totalInterest) + "  \u20b9");
                textView = totalPaymentView;
                totalText = new StringBuilder();
                break;
            default:
                return;
        }
        // Every case that reaches this point has set textView to the total-payment view and
        // created totalText. The default case returns earlier, so neither is used unassigned.
        totalText.append(moneyFormat.format(totalPayment));
        totalText.append("  \u20b9");
        textView.setText(totalText.toString());
        // The cards become visible only after every result text is set.
        this.tableCard.setVisibility(View.VISIBLE);
        this.detailsCard.setVisibility(View.VISIBLE);
        this.emiDetailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The calendar is the one captured in onCreate, so the date goes back to when the activity was
     * created, not to the current time; the spinner selection is left as it is.
     */
    private void onResetClicked(Calendar calendar, View view) {
        tenureField.setText("");
        emiField.setText("");
        amountField.setText("");
        interestField.setText("");
        dateView.setText(dateFormat.format(calendar.getTime()));
        hideResults();
    }

    private void onDetailsClicked(View view) {
        // Starts the details screen with a plain intent that carries no extras.
        startActivity(new Intent(this, EMI_Details.class));
    }

    private void onSpinnerClicked(View view) {
        // Lets the dropdown icon open the spinner as if the spinner itself were tapped.
        periodSpinner.performClick();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Passes the base context through LocaleHelper.onAttach before the activity attaches it,
        // so resources are looked up through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_emi_calculator);
        // Assigned just before the mode switch below, so as shown that switch always takes the EMI
        // case.
        calcMode = "emi";
        // US symbols keep '.' as the decimal separator whatever the device locale is.
        moneyFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
        // US locale keeps the dd-MM-yyyy digits in Western form on every device.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(view -> onBackClicked(view));
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.emi_calculator);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        this.emiLayout = (LinearLayout) findViewById(R.id.ll_emi);
        this.amountLayout = (LinearLayout) findViewById(R.id.ll_amount);
        this.rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        this.tenureLayout = (LinearLayout) findViewById(R.id.ll_tenure);
        this.amountField = (EditText) findViewById(R.id.amount);
        this.interestField = (EditText) findViewById(R.id.interest);
        this.tenureField = (EditText) findViewById(R.id.tenure);
        this.emiField = (EditText) findViewById(R.id.emi);
        this.dateView = (TextView) findViewById(R.id.dateTV);
        this.calculateView = (TextView) findViewById(R.id.calculate);
        this.resetView = (TextView) findViewById(R.id.reset);
        TextView textView = (TextView) findViewById(R.id.details);
        this.periodSpinner = (Spinner) findViewById(R.id.spinner);
        TableLayout tableLayout = (TableLayout) findViewById(R.id.table_calculate);
        this.detailsCard = (LinearLayout) findViewById(R.id.card_details);
        this.emiDetailLayout = (LinearLayout) findViewById(R.id.emiDetailLayout);
        this.tableCard = (LinearLayout) findViewById(R.id.card_table);
        this.monthlyEmiView = (TextView) findViewById(R.id.monthly_emi);
        this.totalInterestView = (TextView) findViewById(R.id.total_interest);
        this.totalPaymentView = (TextView) findViewById(R.id.total_payment);
        this.tableTitleView = (TextView) findViewById(R.id.table_tv);
        this.dropDownIcon = (ImageView) findViewById(R.id.spinnerDropDown);

        int modeIndex;
        TextView textView2;
        int i;
        LinearLayout linearLayout;
        switch (calcMode) {
            case "tenure":
                modeIndex = 0;
                break;
            case "emi":
                modeIndex = 1;
                break;
            case "loan":
                modeIndex = 2;
                break;
            case "interest":
                modeIndex = 3;
                break;
            default:
                modeIndex = -1;
                break;
        }

        // Hide the input that is being calculated
        switch (modeIndex) {
            case 0:
                linearLayout = this.tenureLayout;
                // The field being calculated is removed from the layout rather
                // than left as empty space.
                linearLayout.setVisibility(View.GONE);
                textView2 = this.tableTitleView;
                // The table title names the computed figure; the EMI case keeps the title from the
                // layout.
                i = R.string.loan_period;
                textView2.setText(i);
                break;
            case 1:
                linearLayout = this.emiLayout;
                linearLayout.setVisibility(View.GONE);
                break;
            case 2:
                linearLayout = this.amountLayout;
                linearLayout.setVisibility(View.GONE);
                textView2 = this.tableTitleView;
                i = R.string.loan_amount;
                textView2.setText(i);
                break;
            case 3:
                linearLayout = this.rateLayout;
                linearLayout.setVisibility(View.GONE);
                textView2 = this.tableTitleView;
                i = R.string.interest_rate;
                textView2.setText(i);
                break;
            default:
                break;
        }

        // The dropdown layout is used both for the closed spinner and for its open list.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, periodOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.periodSpinner.setAdapter(arrayAdapter);
        Calendar calendar = Calendar.getInstance();
        this.dateView.setText(dateFormat.format(calendar.getTime()));
        // Built once, opening on today's date; the chosen date reaches dateView through onDateSet.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, month, day) -> onDateSet(datePicker, year, month, day), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dateText = this.dateView.getText().toString();
        Log.d("Month", "" + dateText);

        this.dateView.setOnClickListener(view -> showDatePicker(datePickerDialog, view));
        this.calculateView.setOnClickListener(view -> onCalculateClicked(view));
        // The lambda keeps the creation-time calendar for onResetClicked to restore.
        this.resetView.setOnClickListener(view -> onResetClicked(calendar, view));
        // Every rejected calculation and every reset hide this card, and a successful calculation
        // shows it.
        this.detailsCard.setOnClickListener(view -> onDetailsClicked(view));
        this.dropDownIcon.setOnClickListener(view -> onSpinnerClicked(view));
    }
}
