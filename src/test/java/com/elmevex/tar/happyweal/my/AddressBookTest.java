/*
 * Walks the address book opened from the transfer screen. The book lists two addresses, and a
 * third is added by scanning a QR code and typing a label. The book then reloads on restart and
 * shows the new address last, and picking it writes the address into the transfer form. The picked
 * result is handed to the transfer screen by hand, with the intent that screen started, so it
 * matches that screen's request.
 */
package com.elmevex.tar.happyweal.my;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.My.AddAddressListActivity;
import com.elmevex.tar.happyweal.Class.My.AddressListActivity;
import com.elmevex.tar.happyweal.Class.My.OutputActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.ZXingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The address book, opened from the transfer screen: add an address, then pick it. */
public class AddressBookTest extends MyTestBase {
    /**
     * Reads from position 0, unlike the diamond list helper, which skips a header row; each entry
     * reads "label address".
     */
    private static List<String> rows(AddressListActivity book) {
        ListView list = book.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.label)).getText() + " " + ((TextView) row.findViewById(R.id.address)).getText());
        }
        return rows;
    }

    @Test
    public void addedAddressShowsAndIsPicked() throws Exception {
        OutputActivity output = DiamondTest.output("1");
        ((TitleView) output.findViewById(R.id.title_bar)).mRightTv.performClick();
        Intent bookIntent = nextStartedActivity();
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class, bookIntent).setup();
        AddressListActivity book = controller.get();
        await(() -> rows(book).size() == 2);
        assertEquals("小红 HWAD41b8e2c79d035fa1", rows(book).get(0));

        ((TitleView) book.findViewById(R.id.title_bar)).mRightTv.performClick();
        AddAddressListActivity add = open(AddAddressListActivity.class, nextStartedActivity());
        DiamondTest.scan(add, ZXingUtils.createQRImage("HWAD9f06d13a5e8c24b7", 300, 300));
        add.findViewById(R.id.submit_btn).performClick();
        // A scanned address with no label is refused with a toast, and the form stays open.
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.label_et)).setText("小刚");
        add.findViewById(R.id.submit_btn).performClick();
        await(add::isFinishing);

        // The book stayed open while the add screen ran, so cycling it through pause, stop and
        // restart is what makes it fetch its list again.
        controller.pause().stop().restart().start().resume();
        await(() -> rows(book).size() == 3);
        assertEquals("小刚 HWAD9f06d13a5e8c24b7", rows(book).get(2));
        ListView list = book.findViewById(R.id.list);
        // Position 2 is the address just added, the last of three rows; both the position and the
        // id passed are 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowActivity picked = shadowOf(book);
        shadowOf(output).receiveResult(bookIntent, picked.getResultCode(), picked.getResultIntent());
        assertEquals("HWAD9f06d13a5e8c24b7", ((EditText) output.findViewById(R.id.address_et)).getText().toString());
    }
}
