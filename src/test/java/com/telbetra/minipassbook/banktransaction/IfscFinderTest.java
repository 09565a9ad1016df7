/*
 * Walks the IFSC finder through its four levels (state, bank, district, branch), each opened by
 * tapping its layout and chosen from a list in the newest dialog. open returns that dialog's list,
 * pick clicks an entry by its visible name and checks that the dialog closed, and walk chains the
 * four levels in order because later levels depend on earlier choices. Search-box filtering
 * completes after the text is set, so item counts are awaited with BankHolidayTest.waitFor.
 */
package com.telbetra.minipassbook.banktransaction;

import static com.telbetra.minipassbook.banktransaction.BankHolidayTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The IFSC finder over the shipped sample data. */
@RunWith(RobolectricTestRunner.class)
public class IfscFinderTest {

    private IFSCFinderActivity act;

    @Before
    public void open() {
        // Each test gets a fresh activity with nothing selected.
        act = Robolectric.buildActivity(IFSCFinderActivity.class).setup().get();
    }

    /** Taps a level and returns its selection dialog's list. */
    private ListView open(int layoutId) {
        act.findViewById(layoutId).performClick();
        // Assumes the tap shows its dialog at once, because getLatestDialog returns the newest
        // dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.searchLV);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses each item's toString, so adapter items must print as their display names.
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private void pick(ListView list, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The position is looked up in the adapter's current, possibly filtered, contents, and a
        // real row view is passed so the click handler sees the row as displayed.
        int position = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertFalse(dialog.isShowing());
    }

    private void walk(String state, String bank, String district, String branch) {
        pick(open(R.id.stateNameLayout), state);
        pick(open(R.id.bankNameLayout), bank);
        pick(open(R.id.districtNameLayout), district);
        pick(open(R.id.branchNameLayout), branch);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void walkToBranchShowsAndSharesItsIfsc() {
        act.findViewById(R.id.bankNameLayout).performClick();
        // Opening the bank level before any state is chosen only shows the Select State toast.
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());

        walk("Maharashtra", "HDFC Bank", "Mumbai", "Nariman Point");
        assertEquals(View.VISIBLE, act.findViewById(R.id.mainCardIfsc).getVisibility());
        assertEquals("HDFC0090011", text(R.id.ifscCode));
        assertEquals("HDFC Bank", text(R.id.bankName));
        assertEquals("Mumbai", text(R.id.district));

        act.findViewById(R.id.shareIFSCData).performClick();
        // Sharing goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IFSC - HDFC0090011"));
    }

    @Test
    public void levelsFilterByEarlierChoicesAndSearch() {
        // Banks follow the state; districts follow state and bank.
        pick(open(R.id.stateNameLayout), "Maharashtra");
        // Banks offered for Maharashtra, in list order.
        assertEquals(Arrays.asList("HDFC Bank", "ICICI Bank", "State Bank of India"), names(open(R.id.bankNameLayout)));
        pick(open(R.id.stateNameLayout), "Karnataka");
        // Choosing another state clears the chosen bank.
        assertEquals("", text(R.id.bankTextView));
        pick(open(R.id.bankNameLayout), "HDFC Bank");
        assertEquals(Arrays.asList("Bengaluru Urban"), names(open(R.id.districtNameLayout)));
        pick(open(R.id.bankNameLayout), "State Bank of India");
        // Districts depend on both state and bank: in Karnataka, HDFC Bank offers only Bengaluru
        // Urban, while State Bank of India also offers Mysuru.
        assertEquals(Arrays.asList("Bengaluru Urban", "Mysuru"), names(open(R.id.districtNameLayout)));

        // The search box filters ignoring case; a filtered row still picks its own id.
        ListView states = open(R.id.stateNameLayout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchET)).setText("NA");
        // NA matches Karnataka and Tamil Nadu, so matching ignores case; the wait covers the
        // filter finishing later.
        waitFor(() -> states.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Karnataka", "Tamil Nadu"), names(states));
        // Picking from the filtered list must select Tamil Nadu itself, not whatever sits at that
        // position in the unfiltered list.
        pick(states, "Tamil Nadu");
        ListView banks = open(R.id.bankNameLayout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchET)).setText("hdfc");
        waitFor(() -> banks.getAdapter().getCount() == 1);
        pick(banks, "HDFC Bank");
        assertEquals(Arrays.asList("Coimbatore"), names(open(R.id.districtNameLayout)));
        pick(open(R.id.districtNameLayout), "Coimbatore");
        pick(open(R.id.branchNameLayout), "RS Puram");
        // Tamil Nadu, HDFC Bank, Coimbatore and RS Puram lead to their own code, so every earlier
        // filtered choice was kept.
        assertEquals("HDFC0090015", text(R.id.ifscCode));
    }
}
