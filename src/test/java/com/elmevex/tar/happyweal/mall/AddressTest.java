/*
 * Exercises the address list and the add/edit form of the exchange-goods flow, logged in as user
 * 2, whose seeded addresses fill the list. addresses() waits until the list adapter has rows.
 * findList walks a view tree depth first for the first ListView, which is how the area picker
 * dialog's region list is reached. The tests add an address by typing fields and tapping through
 * the picker, then edit and delete the second address. A last test opens the list in picking mode
 * and checks that it hands back the tapped address. Results are read back from the backend's
 * addresses table with row().
 */
package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.ExAddressActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExAddressAddActivity;
import com.elmevex.tar.happyweal.Class.Bean.ExAddressBean;
import com.elmevex.tar.happyweal.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The address list, picking one for an order, and adding, editing and deleting one. */
public class AddressTest extends MallTest {
    private static ListView addresses(Activity list) throws Exception {
        ListView rows = list.findViewById(R.id.recycler);
        // The list fills from a backend reply, so the adapter count is polled rather than read
        // once.
        await(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    /**
     * Depth first, it returns the first ListView met; a leaf view, or a ViewGroup with none
     * inside, gives null.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNewAddressTakesItsAreaFromThePickerAndBecomesTheDefault() throws Exception {
        loginAs("2");
        Activity list = Robolectric.buildActivity(ExAddressActivity.class).setup().get();
        assertEquals("北京市北京市东城区东华门街道东华门大街9号", text(item(addresses(list), 0), R.id.tv_address));
        // The list's title button starts the add form.
        titleButton(list);
        Activity add = Robolectric.buildActivity(ExAddressAddActivity.class, nextStartedActivity()).setup().get();
        // Saving the empty form is refused, and the name is checked first.
        titleButton(add);
        assertEquals("请输入收货人姓名", toast());
        ((EditText) add.findViewById(R.id.et_text_1)).setText("小红");
        ((EditText) add.findViewById(R.id.et_text_2)).setText("13800000002");
        click(add.getWindow().getDecorView(), R.id.rl_area);
        while (dialog().isShowing()) {   // the first entry of each level
            ListView regions = findList(dialog().getWindow().getDecorView());
            // getView(0, null, regions) builds the first row so performItemClick has a view to
            // report; the loop stops once the dialog hides after the last level.
            regions.performItemClick(regions.getAdapter().getView(0, null, regions), 0, 0);
        }
        // Taking the first entry at every level gives this area text in the form.
        assertEquals("北京市市辖区东城区东华门街道", text(add.getWindow().getDecorView(), R.id.et_text_3));
        titleButton(add);
        assertEquals("请输入详细地址", toast());
        ((EditText) add.findViewById(R.id.et_text_4)).setText("东华门大街1号院");
        click(add.getWindow().getDecorView(), R.id.iv_address_switch);
        // With the default switch turned on, saving makes the new row deft 1.
        titleButton(add);
        // The form finishes only after the save reply, so the toast is read after waiting on
        // isFinishing.
        await(add::isFinishing);
        assertEquals("添加成功", toast());
        JsonObject added = row("addresses", "address", "东华门大街1号院");
        assertEquals("北京市市辖区东城区东华门街道", added.get("area").getAsString());
        assertEquals("1", added.get("deft").getAsString());
        // Address 1 drops to deft 0, leaving the new address as the default.
        assertEquals("0", row("addresses", "id", "1").get("deft").getAsString());
    }

    @Test
    public void anEditedAddressKeepsItsAreaAndADeletedOneLeaves() throws Exception {
        loginAs("2");
        Activity list = Robolectric.buildActivity(ExAddressActivity.class).setup().get();
        item(addresses(list), 1).findViewById(R.id.rl_address_root).performClick();
        Intent edit = nextStartedActivity();
        // A row tapped in the normal list opens the form in edit mode, type 2.
        assertEquals(2, edit.getIntExtra("type", 0));
        Activity form = Robolectric.buildActivity(ExAddressAddActivity.class, edit).setup().get();
        // The form starts with the row's stored area, and only the detail field is changed, so the
        // saved area stays the same.
        assertEquals("上海市上海市黄浦区", text(form.getWindow().getDecorView(), R.id.et_text_3));
        ((EditText) form.findViewById(R.id.et_text_4)).setText("南京东路街道南京东路300号");
        titleButton(form);
        await(form::isFinishing);
        JsonObject saved = row("addresses", "id", "2");
        assertEquals("上海市上海市黄浦区", saved.get("area").getAsString());
        assertEquals("南京东路街道南京东路300号", saved.get("address").getAsString());

        // The same edit intent reopens the form for row 2 so that its delete button can be used.
        Activity again = Robolectric.buildActivity(ExAddressAddActivity.class, edit).setup().get();
        click(again.getWindow().getDecorView(), R.id.iv_delete);
        await(again::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(row("addresses", "id", "2"));
    }

    @Test
    public void thePickerHandsTheTappedAddressBack() throws Exception {
        loginAs("2");
        Activity pick = Robolectric.buildActivity(ExAddressActivity.class, new Intent().putExtra("type", 1)).setup().get();
        item(addresses(pick), 1).findViewById(R.id.rl_address_root).performClick();
        // With type 1 the list acts as a picker: a tap sets result code 1 and returns the tapped
        // row's ExAddressBean under address, here id 2 for the second row.
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals("2", ((ExAddressBean) shadowOf(pick).getResultIntent().getSerializableExtra("address")).getId());
    }
}
