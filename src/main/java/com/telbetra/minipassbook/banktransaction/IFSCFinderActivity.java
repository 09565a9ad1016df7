/*
 * Lets the user narrow down a bank branch through four dependent choices (state, bank, district
 * and branch) and then shows that branch's IFSC details from IfscDatabase. Each row opens
 * showSelectionDialog with a level from 0 to 3. The matching getter queries the database and fills
 * parallel name and id lists, and a searchable list passes the pick to onSelectionItemClicked.
 * That method stores the picked id, clears the lower fields, and at level 3 calls
 * updateIfscDetails to fill or hide the result card. shareIfscData sends the card's text through a
 * share chooser.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telbetra.minipassbook.banktransaction.utils.IfscDatabase;
import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import adapter.SelectionAdapter;

public class IFSCFinderActivity extends AppCompatActivity {

    TextView stateTextView, bankTextView, districtTextView, branchTextView,
            bankNotFoundText, bankNameText, ifscCodeText, micrCodeText,
            contactText, branchNameText, addressText, stateText, districtText, shareButton;
    LinearLayout ifscCardLayout;
    private Context context;
    InputMethodManager inputMethodManager;
    /**
     * Each name list pairs with an id list, so the id at any index belongs to the name at the same
     * index. Each getter clears and refills its pair, so the lists reflect only the latest query.
     * branchNames has no id partner because a branch is matched by its name.
     */
    ArrayList<String> bankNames = new ArrayList<>(), bankIds = new ArrayList<>(),
            stateNames = new ArrayList<>(), stateIds = new ArrayList<>(),
            districtNames = new ArrayList<>(), districtIds = new ArrayList<>(),
            branchNames = new ArrayList<>();
    /**
     * Parsed from the selected rows and kept between dialogs; these are the filters passed to each
     * lower-level query.
     */
    int stateId, bankId, districtId;
    SelectionAdapter listAdapter;
    RelativeLayout stateNameLayout, bankNameLayout, districtNameLayout, branchNameLayout;

    /**
     * A first argument of 1 queries banks, passing stateId and -1 for the other filters. The
     * database is opened and closed around this single query.
     */
    private ArrayList<String> getBankNames() {
        bankNames.clear();
        bankIds.clear();
        IfscDatabase ifscDatabase = IfscDatabase.getInstance(IFSCFinderActivity.this);
        ifscDatabase.open();
        ArrayList<HashMap<String, String>> banks = ifscDatabase.getList(1, stateId, -1, -1);
        ifscDatabase.close();
        for (int i = 0; i < banks.size(); i++) {
            bankNames.add(banks.get(i).get("bank"));
            bankIds.add(banks.get(i).get("bank_id"));
        }
        return bankNames;
    }

    /**
     * A first argument of 3 queries branches by bankId and districtId with no state filter. Only
     * names are kept, and the chosen name is later passed to getIfscDetails.
     */
    private ArrayList<String> getBranchNames() {
        branchNames.clear();
        IfscDatabase ifscDatabase = IfscDatabase.getInstance(IFSCFinderActivity.this);
        ifscDatabase.open();
        ArrayList<HashMap<String, String>> branches = ifscDatabase.getList(3, -1, bankId, districtId);
        ifscDatabase.close();
        for (int i = 0; i < branches.size(); i++) {
            branchNames.add(branches.get(i).get("branch"));
        }
        return branchNames;
    }

    /**
     * A first argument of 2 queries districts, passing both stateId and bankId.
     */
    private ArrayList<String> getDistrictNames() {
        districtNames.clear();
        districtIds.clear();
        IfscDatabase ifscDatabase = IfscDatabase.getInstance(IFSCFinderActivity.this);
        ifscDatabase.open();
        ArrayList<HashMap<String, String>> districts = ifscDatabase.getList(2, stateId, bankId, -1);
        ifscDatabase.close();
        for (int i = 0; i < districts.size(); i++) {
            districtNames.add(districts.get(i).get("district"));
            districtIds.add(districts.get(i).get("district_id"));
        }
        return districtNames;
    }

    /**
     * Looks up details by bankId, districtId and the branch text on screen; if several rows match,
     * only the first is shown. An empty result hides the card and shows the not-found text. The
     * bank, state and district labels are copied from the picker fields, not from the query row.
     */
    private void updateIfscDetails() {
        IfscDatabase ifscDatabase = IfscDatabase.getInstance(IFSCFinderActivity.this);
        ifscDatabase.open();
        ArrayList<HashMap<String, String>> ifscArray = ifscDatabase.getIfscDetails(bankId, districtId, branchTextView.getText().toString());
        ifscDatabase.close();
        if (ifscArray.size() > 0) {
            bankNotFoundText.setVisibility(View.GONE);
            ifscCardLayout.setVisibility(View.VISIBLE);
            bankNameText.setText(bankTextView.getText().toString());
            ifscCodeText.setText(ifscArray.get(0).get("ifsc"));
            micrCodeText.setText(ifscArray.get(0).get("micr"));
            contactText.setText(ifscArray.get(0).get("contact"));
            branchNameText.setText(ifscArray.get(0).get("branch"));
            addressText.setText(ifscArray.get(0).get("address"));
            stateText.setText(stateTextView.getText().toString());
            districtText.setText(districtTextView.getText().toString());
        } else {
            bankNotFoundText.setVisibility(View.VISIBLE);
            ifscCardLayout.setVisibility(View.GONE);
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onStateClicked(View view) {
        // The state row is the top level, so it always opens without a precondition check.
        showSelectionDialog(0);
    }

    /**
     * Each level opens only when the level above has text. Picking a state, bank or district clears
     * the lower fields, which keeps this order enforced.
     */
    private void onBankClicked(View view) {
        if (!stateTextView.getText().toString().isEmpty()) {
            showSelectionDialog(1);
        } else {
            showSelectionError("State");
        }
    }

    private void onDistrictClicked(View view) {
        if (!bankTextView.getText().toString().isEmpty()) {
            showSelectionDialog(2);
        } else {
            showSelectionError("Bank");
        }
    }

    private void onBranchClicked(View view) {
        if (!districtTextView.getText().toString().isEmpty()) {
            showSelectionDialog(3);
        } else {
            showSelectionError("District");
        }
    }

    /**
     * Builds the message from the card's text views rather than from the database, so it carries
     * whatever updateIfscDetails last displayed.
     */
    private String buildShareText() {
        return bankNameText.getText().toString() + "\n" +
                "IFSC - " + ifscCodeText.getText().toString() + "\n" +
                "MICR - " + micrCodeText.getText().toString() + "\n" +
                "BRANCH - " + branchNameText.getText().toString() + "\n" +
                "Address - " + addressText.getText().toString() + "\n" +
                "Contact - " + contactText.getText().toString() + "\n\n\n" +
                "Click below link to download the app : " +
                "https://play.google.com/store/apps/details?id=com.telbetra.minipassbook.banktransaction";

    }

    /**
     * Any exception while building or launching the chooser is only printed, so a failed share
     * leaves no visible effect.
     */
    private void shareIfscData(View view) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, buildShareText());
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * which is the level that opened the dialog. Position i refers to the adapter, which the
     * search box may have filtered, so the name at i is looked up in the full name list to find
     * its index in the id list. Example: with states A, B and C and a search narrowed to C, i is 0
     * but indexOf returns 2, so stateIds.get(2) is used.
     */
    private void onSelectionItemClicked(int which, Dialog dialog,
                                        AdapterView<?> adapterView, View view, int i, long l) {
        if (which == 0) {
            Log.d("IFSCFinderActivity", "stateSelected: position : " + i);
            Log.d("IFSCFinderActivity", "stateSelected: stateName : " + listAdapter.getItem(i));
            Log.d("IFSCFinderActivity", "stateSelected: state position : " + stateNames.indexOf(listAdapter.getItem(i).toString()));
            Log.d("IFSCFinderActivity", "stateSelected: stateID : " + stateIds.get(stateNames.indexOf(listAdapter.getItem(i).toString())));
            // Changing a higher level hides any visible result card and clears every lower field,
            // so a stale branch can never be paired with newly chosen ids.
            if (ifscCardLayout.getVisibility() == View.VISIBLE)
                ifscCardLayout.setVisibility(View.GONE);
            stateTextView.setText(String.valueOf(listAdapter.getItem(i)));
            //get the id of the state that you click: find its position in stateNames and read stateIds at that position
            stateId = Integer.parseInt(stateIds.get(stateNames.indexOf(listAdapter.getItem(i).toString())));
            bankTextView.setText("");
            districtTextView.setText("");
            branchTextView.setText("");
        }
        // Picking a bank follows the same pattern: the state is kept, and the district and branch
        // are cleared.
        if (which == 1) {
            Log.d("IFSCFinderActivity", "bankSelectionDialog: " + listAdapter.getItem(i).toString());
            if (ifscCardLayout.getVisibility() == View.VISIBLE)
                ifscCardLayout.setVisibility(View.GONE);
            bankTextView.setText(listAdapter.getItem(i).toString());
            bankId = Integer.parseInt(bankIds.get(bankNames.indexOf(listAdapter.getItem(i).toString())));
            districtTextView.setText("");
            branchTextView.setText("");
        }
        // Picking a district clears only the branch.
        if (which == 2) {
            Log.d("IFSCFinderActivity", "districtSelected: districtID : " + districtIds.get(districtNames.indexOf(listAdapter.getItem(i).toString())));
            if (ifscCardLayout.getVisibility() == View.VISIBLE)
                ifscCardLayout.setVisibility(View.GONE);
            districtTextView.setText(listAdapter.getItem(i).toString());
            districtId = Integer.parseInt(districtIds.get(districtNames.indexOf(listAdapter.getItem(i).toString())));
            branchTextView.setText("");
        }
        // A branch has no id, so the name placed in branchTextView becomes the lookup key inside
        // updateIfscDetails.
        if (which == 3) {
            branchTextView.setText(listAdapter.getItem(i).toString());
            updateIfscDetails();
        }
        //once clicked, hide the input keyboard
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //dismiss the selection dialog then
        dialog.dismiss();
    }

    /**
     * Builds a new top-aligned dialog on every call and refills listAdapter for the given level (0
     * state, 1 bank, 2 district, 3 branch). onSelectionItemClicked reads names from that shared
     * field, so the field always belongs to the dialog that is currently open.
     */
    @SuppressLint("SetTextI18n")
    private void showSelectionDialog(int which) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.selection_dialog);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.TOP;
        window.setAttributes(attrs);


        TextView heading = dialog.findViewById(R.id.searchText);
        EditText searchbox = dialog.findViewById(R.id.searchET);
        ListView listView = dialog.findViewById(R.id.searchLV);

        // Forces the soft keyboard up so the search box can be typed into at once;
        // onSelectionItemClicked hides it again after a pick.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        if (which == 0) {
            listAdapter = new SelectionAdapter(context, getStateNames());
            heading.setText("Select State");
        }
        if (which == 1) {
            listAdapter = new SelectionAdapter(context, getBankNames());
            heading.setText("Select Bank");
        }
        if (which == 2) {
            listAdapter = new SelectionAdapter(context, getDistrictNames());
            heading.setText("Select District");
        }
        if (which == 3) {
            listAdapter = new SelectionAdapter(context, getBranchNames());
            heading.setText("Select Branch");
        }

        //set adapter to listView
        listView.setAdapter(listAdapter);
        searchbox.requestFocus();

        // Each text change filters the adapter by the whole current text. Filtering shifts list
        // positions, which is why picks are mapped back to ids by name rather than by position.
        searchbox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text [" + s + "]");

                listAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // listen to item click on dialog box
        listView.setOnItemClickListener((adapterView, view, i, l) -> onSelectionItemClicked(which, dialog, adapterView, view, i, l));


    }

    /**
     * Wraps the base context with LocaleHelper before the layout is inflated, so resources are
     * resolved through the context that LocaleHelper returns.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * A first argument of 0 queries states with no filters. The state id is read from the id
     * column, while the bank and district ids come from bank_id and district_id.
     */
    public List<String> getStateNames() {
        stateNames.clear();
        stateIds.clear();
        IfscDatabase ifscDatabase = IfscDatabase.getInstance(IFSCFinderActivity.this);
        ifscDatabase.open();
        ArrayList<HashMap<String, String>> states = ifscDatabase.getList(0, -1, -1, -1);
        ifscDatabase.close();
        for (int i = 0; i < states.size(); i++) {
            stateNames.add(states.get(i).get("state"));
            stateIds.add(states.get(i).get("id"));

        }
        return stateNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifscfinder);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(this::onBackClicked);
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.find_ifsc);

        // Kept as the activity itself because the dialogs and toasts built from it need an
        // activity context to attach their windows.
        context = IFSCFinderActivity.this;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        stateTextView = findViewById(R.id.stateTextView);
        bankTextView = findViewById(R.id.bankTextView);
        districtTextView = findViewById(R.id.districtTextView);
        branchTextView = findViewById(R.id.branchTextView);
        bankNotFoundText = findViewById(R.id.bankNotFoundText);

        ifscCardLayout = findViewById(R.id.mainCardIfsc);
        bankNameText = findViewById(R.id.bankName);
        ifscCodeText = findViewById(R.id.ifscCode);
        micrCodeText = findViewById(R.id.micrCode);
        contactText = findViewById(R.id.contact);
        branchNameText = findViewById(R.id.branchName);
        addressText = findViewById(R.id.address);
        stateText = findViewById(R.id.state);
        districtText = findViewById(R.id.district);

        stateNameLayout = findViewById(R.id.stateNameLayout);
        bankNameLayout = findViewById(R.id.bankNameLayout);
        districtNameLayout = findViewById(R.id.districtNameLayout);
        branchNameLayout = findViewById(R.id.branchNameLayout);
        shareButton = findViewById(R.id.shareIFSCData);

        stateNameLayout.setOnClickListener(this::onStateClicked);
        bankNameLayout.setOnClickListener(this::onBankClicked);
        districtNameLayout.setOnClickListener(this::onDistrictClicked);
        branchNameLayout.setOnClickListener(this::onBranchClicked);
        shareButton.setOnClickListener(this::shareIfscData);

    }

    /**
     * provider is the name of the level that must be picked first, which gives messages such as
     * "Select State".
     */
    public void showSelectionError(String provider) {
        Toast.makeText(context, "Select " + provider, Toast.LENGTH_SHORT).show();
    }
}
