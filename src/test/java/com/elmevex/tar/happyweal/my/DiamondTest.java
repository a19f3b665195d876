/*
 * Covers the diamond ledger screen and its two flows. Receiving shows the user's address and a QR
 * image that decodes back to that same address. Transferring checks the typed or scanned address
 * and the amount on the device, then one request moves diamonds between users. The static helpers
 * open each screen the way a user reaches it from the my tab, and the address book test reuses
 * output, rows and scan. Balances are read back from the backend's users table after each
 * transfer.
 */
package com.elmevex.tar.happyweal.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.My.CoinBagActivity;
import com.elmevex.tar.happyweal.Class.My.InputActivity;
import com.elmevex.tar.happyweal.Class.My.OutputActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.ZXingUtils;
import com.elmevex.tar.happyweal.Util.TitleView.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the diamond ledger, receiving (InputActivity's QR) and transferring out. */
public class DiamondTest extends MyTestBase {
    /** The my tab's diamond button, as the user taps it. */
    static CoinBagActivity coinBag(String uid) throws Exception {
        // openMyTab drains the intents the tab started, so the next started activity here is the
        // one this click launches.
        openMyTab(uid).findViewById(R.id.coin_bag_btn).performClick();
        CoinBagActivity bag = open(CoinBagActivity.class, nextStartedActivity());
        // Callers get a bag whose ledger already has at least one row below the header.
        await(() -> rows(bag).size() > 0);
        return bag;
    }

    static OutputActivity output(String uid) throws Exception {
        // Reached through the bag's output button, as a user would; the await then waits for the
        // transfer screen's own rows.
        coinBag(uid).findViewById(R.id.output_tv).performClick();
        OutputActivity output = open(OutputActivity.class, nextStartedActivity());
        await(() -> rows(output).size() > 0);
        return output;
    }

    /** The rows of the screen's list below its header, as the list draws them: "title count time". */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Starts at 1 because position 0 is the header, so an empty ledger yields an empty list
        // rather than a header entry.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText()
                    + " " + ((TextView) row.findViewById(R.id.time)).getText());
        }
        return rows;
    }

    /** Scans the image with the scanner the screen opens and hands its answer back to the screen. */
    static void scan(Activity screen, Bitmap qr) throws Exception {
        screen.findViewById(R.id.scan_iv).performClick();
        Intent scanIntent = nextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, scanIntent);
        // Decoding the bitmap must make the scanner set its result and finish, which is asserted
        // before the result is forwarded.
        capture.decode(qr);
        ShadowActivity scanned = shadowOf(capture);
        assertTrue(capture.isFinishing());
        // Robolectric does not pass results between activities, so the scanner's result code and
        // intent go to the screen by hand, keyed by the intent the screen started.
        shadowOf(screen).receiveResult(scanIntent, scanned.getResultCode(), scanned.getResultIntent());
    }

    @Test
    public void ledgerShowsDiamondsAndTheReceiveQr() throws Exception {
        CoinBagActivity bag = coinBag("1");
        // User 1 holds 12.5000, with the 2.0000 frozen shown apart; the checks test below depends
        // on this 12.5000.
        await(() -> text(bag, R.id.count).equals("12.5000"));
        assertEquals("冻结幸福钻:2.0000", text(bag, R.id.disable_count));
        assertTrue(rows(bag).contains("邀请奖励 +5.0000 2024-05-11 09:12"));

        bag.findViewById(R.id.input_tv).performClick();
        // Android hands the window its focus once the screen is laid out.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, nextStartedActivity()).setup().windowFocusChanged(true).get();
        assertEquals("HWAD7c3e91f0a4b25d86", text(input, R.id.address_tv));
        ImageView qr = input.findViewById(R.id.qrcode);
        CaptureActivity capture = open(CaptureActivity.class, new Intent());
        // Decoding the drawn QR with the app's own scanner checks that the image carries the same
        // address the text view shows.
        capture.decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals("HWAD7c3e91f0a4b25d86", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void transferToAScannedAddressMovesDiamonds() throws Exception {
        OutputActivity output = output("2");
        // The scanned text must land in the address field, as the next assertion checks.
        scan(output, ZXingUtils.createQRImage("HWAD9f06d13a5e8c24b7", 300, 300));
        EditText address = output.findViewById(R.id.address_et);
        assertEquals("HWAD9f06d13a5e8c24b7", address.getText().toString());
        ((EditText) output.findViewById(R.id.label_et)).setText("2.5");
        output.findViewById(R.id.submit_btn).performClick();
        await(() -> "转出成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> rows(output).get(0).startsWith("站内转出 -2.5000"));
        // 27.5000 + 2.5 = 30.0000, user 2's balance before the send; the tip and the backend both
        // show the rest, and the receiving user 3 ends at 2.5000.
        assertEquals("可转额度  27.5000", text(output, R.id.tip_tv));
        assertEquals("27.5000", backend.find("users", "uid", "2").get("count").getAsString());
        assertEquals("2.5000", backend.find("users", "uid", "3").get("count").getAsString());
    }

    @Test
    public void transferAllAfterAPartSendsTheExactRest() throws Exception {
        // Seeds a four-decimal balance so the send-all transfer must carry the exact rest:
        // 1004.7321 - 409.3679 = 595.3642.
        backend.find("users", "uid", "2").addProperty("count", "1004.7321");
        OutputActivity output = output("2");
        EditText address = output.findViewById(R.id.address_et);
        address.setText("HWAD9f06d13a5e8c24b7");
        ((EditText) output.findViewById(R.id.label_et)).setText("409.3679");
        output.findViewById(R.id.submit_btn).performClick();
        await(() -> rows(output).get(0).startsWith("站内转出 -409.3679"));
        // The address is typed again before the second submit, so the test does not depend on the
        // field keeping it after a send.
        address.setText("HWAD9f06d13a5e8c24b7");
        output.findViewById(R.id.all_roll).performClick();
        output.findViewById(R.id.submit_btn).performClick();
        // A rounded or stale amount would give another figure here, and the balance would not
        // reach 0.0000.
        await(() -> rows(output).get(0).startsWith("站内转出 -595.3642"));
        assertEquals("0.0000", backend.find("users", "uid", "2").get("count").getAsString());
    }

    @Test
    public void transferChecksAddressAndAmountBeforeSending() throws Exception {
        OutputActivity output = output("1");
        EditText amount = output.findViewById(R.id.label_et);
        // The log size taken here must be unchanged after both refused submits, which shows those
        // checks send no request.
        int calls = backend.log.size();
        amount.setText("1");
        output.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ((EditText) output.findViewById(R.id.address_et)).setText("0x5a3f9e21c07d84b6e1f2a9c3d5b70e4f18a6c2d9");
        // 12.6 is 0.1 over user 1's 12.5000, so it is refused as too much.
        amount.setText("12.6");
        output.findViewById(R.id.submit_btn).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, backend.log.size());

        // The all button fills the full 12.5000, which passes the check. This address gives a row
        // titled differently from the in-app transfers above.
        output.findViewById(R.id.all_roll).performClick();
        output.findViewById(R.id.submit_btn).performClick();
        await(() -> rows(output).get(0).startsWith("站外转出 -12.5000"));
        assertEquals("0.0000", backend.find("users", "uid", "1").get("count").getAsString());
    }
}
