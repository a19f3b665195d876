/*
 * Walks goods from a detail screen through its buy sheet to ExOrderPayActivity and beyond,
 * checking toasts, started intents, the request log and the orders and users tables. claimSheet
 * opens the diamond-claim detail for a goods id, waits for its rule and price, and opens the buy
 * sheet. payScreen builds the pay screen from the intent the sheet started and waits for both the
 * address and order replies to show. Tests then pick a delivery radio and pay: a claim spends
 * diamonds and reaches the success page, while an Alipay purchase ends on the order detail screen
 * with the order still at status 0. The rest are refused: an empty count, a claim not yet begun,
 * one over the personal limit, and one without enough diamonds. For the first three, no
 * createOrder request reaches the log.
 */
package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.exchangeGoods.ExGroupBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderPayActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuySuccessActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Claim or buy, the pay screen, paying that ends unpaid, and a claim that needs no payment. */
public class BuyTest extends MallTest {
    /** Opens the claim detail of the goods and its buy sheet. */
    private static ExZuanBuyDetailActivity claimSheet(String goodsId) throws Exception {
        ExZuanBuyDetailActivity detail = Robolectric.buildActivity(ExZuanBuyDetailActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        // The rule and price come from the detail reply, and the sheet is opened only once both
        // show.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_rule).startsWith("规则")
                && text(detail.getWindow().getDecorView(), R.id.tv_price).startsWith("¥"));
        click(detail.getWindow().getDecorView(), R.id.iv_zuan_buy);
        // dialog() can be null before any dialog has been shown, so it is checked before
        // isShowing.
        await(() -> dialog() != null && dialog().isShowing());
        return detail;
    }

    private static ExOrderPayActivity payScreen(Intent intent) throws Exception {
        ExOrderPayActivity pay = Robolectric.buildActivity(ExOrderPayActivity.class, intent).setup().get();
        // the address reply shows the address row if the user has one (else the screen keeps its
        // "add an address" row); the order reply fills the price
        boolean hasAddress = backend.filter("addresses", "uid", DataManager.getUserBean(pay).getUid()).size() > 0;
        // Comparing with hasAddress covers both cases in one condition: true needs the address row
        // visible and the no-address row hidden, false needs the opposite.
        await(() -> (pay.findViewById(R.id.rl_address_item).getVisibility() == View.VISIBLE) == hasAddress
                && (pay.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE) != hasAddress
                && text(pay.getWindow().getDecorView(), R.id.tv_goods_price).length() > 0);
        return pay;
    }

    @Test
    public void aClaimForPickUpSpendsDiamondsAndShowsTheSuccessPage() throws Exception {
        loginAs("2");
        claimSheet("1");
        assertEquals("已选5kg装", text(dialog().getWindow().getDecorView(), R.id.tv_size));
        click(dialog().getWindow().getDecorView(), R.id.tv_buy);
        Intent next = nextStartedActivity();
        assertEquals(ExOrderPayActivity.class.getName(), next.getComponent().getClassName());
        ExOrderPayActivity pay = payScreen(next);
        View screen = pay.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_person_name).equals("小红"));
        assertEquals("北京市北京市东城区东华门街道东华门大街9号", text(screen, R.id.tv_address));
        // The claim price shows as a bare 5.00 with no currency sign, unlike the ¥39.90 of a
        // purchase.
        assertEquals("5.00", text(screen, R.id.tv_price_zuan));
        assertFalse(pay.findViewById(R.id.radio_2).isEnabled());   // the goods offers no leader pick-up
        click(screen, R.id.radio_1);
        // A diamond claim starts the success page directly, with no payment sheet.
        click(screen, R.id.tv_pay);
        Intent success = nextStartedActivity();
        assertEquals(ExZuanBuySuccessActivity.class.getName(), success.getComponent().getClassName());
        JsonObject order = row("orders", "order_num", next.getStringExtra("orderNum"));
        // The order goes straight to status 2, and user 2's count reads 25.0000 afterwards.
        assertEquals("2", order.get("status").getAsString());
        assertEquals("25.0000", row("users", "uid", "2").get("count").getAsString());
        Activity done = Robolectric.buildActivity(ExZuanBuySuccessActivity.class, success).setup().get();
        // The success page reports the 5.0 diamonds deducted.
        assertEquals("本次领取系统扣除您5.0幸福钻", text(done.getWindow().getDecorView(), R.id.tv_price_note));
    }

    @Test
    public void aGoodsBoughtAlonePaysWithAlipayAndStaysUnpaid() throws Exception {
        loginAs("2");
        ExGroupBuyDetailActivity detail = Robolectric.buildActivity(ExGroupBuyDetailActivity.class,
                new Intent().putExtra("goods_id", "4")).setup().get();
        // Both the group-size text and the shop name are awaited so that the detail reply has
        // filled the screen.
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_group_maxcount).endsWith("人成团")
                && text(detail.getWindow().getDecorView(), R.id.tv_shop_name).length() > 0);
        click(detail.getWindow().getDecorView(), R.id.ll_single_buy);
        await(() -> text(dialog().getWindow().getDecorView(), R.id.tv_size).equals("已选5斤中果"));   // the specs' reply chose the first
        click(dialog().getWindow().getDecorView(), R.id.tv_buy);
        Intent next = nextStartedActivity();
        ExOrderPayActivity pay = payScreen(next);
        View screen = pay.getWindow().getDecorView();
        assertEquals("¥39.90", text(screen, R.id.tv_price_zuan));
        // For a cash purchase the pay total and the goods price both read 39.90.
        assertEquals("39.90", text(screen, R.id.tv_goods_price));
        click(screen, R.id.tv_pay);
        // Refusals come in order: paying without a delivery choice toasts first.
        assertEquals("请选择配送方式", toast());
        click(screen, R.id.radio_3);
        click(screen, R.id.tv_pay);
        // radio_3 then lets pay open the payment sheet, whose confirm is refused until a method is
        // picked.
        await(() -> dialog().findViewById(R.id.btnpay_sure) != null);
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        assertEquals("请选择支付方式", toast());
        click(dialog().getWindow().getDecorView(), R.id.alipay_relay);
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        // Choosing Alipay and confirming ends in a toast and then the order detail screen.
        Intent after = nextStartedActivity();
        assertEquals("支付取消", toast());
        assertEquals(ExOrderDetailActivity.class.getName(), after.getComponent().getClassName());
        JsonObject order = row("orders", "order_num", next.getStringExtra("orderNum"));
        // The order stays at status 0 with real_money 39.90, and the log shows a paysign request
        // for it with type alipay.
        assertEquals("0", order.get("status").getAsString());
        assertEquals("39.90", order.get("real_money").getAsString());
        assertTrue(backend.log.toString().contains("/shop/paysign {order_num=" + order.get("order_num").getAsString() + ", type=alipay}"));
    }

    @Test
    public void aClearedCountIsRefusedAndCountsUpFromNothing() throws Exception {
        loginAs("2");
        ExGroupBuyDetailActivity detail = Robolectric.buildActivity(ExGroupBuyDetailActivity.class,
                new Intent().putExtra("goods_id", "4")).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_shop_name).length() > 0);
        click(detail.getWindow().getDecorView(), R.id.ll_single_buy);
        await(() -> text(dialog().getWindow().getDecorView(), R.id.tv_size).equals("已选5斤中果"));
        View sheet = dialog().getWindow().getDecorView();
        ((TextView) sheet.findViewById(R.id.et_count)).setText("");
        click(sheet, R.id.tv_buy);
        // An empty count is refused on the sheet, before any order request.
        assertEquals("商品数量异常", toast());
        click(sheet, R.id.iv_add);
        // The add button counts up from the cleared text to 1 rather than failing on it.
        assertEquals("1", text(sheet, R.id.et_count));
        // No createOrder request appears in the log.
        assertFalse(backend.log.toString().contains("/shop/createOrder"));
    }

    @Test
    public void aClaimNotYetBegunOnlyShowsTheNotice() throws Exception {
        loginAs("2");
        claimSheet("3");
        // Goods 3 has not begun, so the sheet only shows a notice dialog with a right button.
        assertTrue(dialog().findViewById(R.id.right_btn) != null);
        assertFalse(backend.log.toString().contains("/shop/createOrder"));
    }

    @Test
    public void aClaimOverThePersonalLimitIsRefused() throws Exception {
        loginAs("2");   // already holds one of goods 1, which allows two
        claimSheet("1");
        // One add makes the count 2, which with the one already held goes over the limit of two.
        click(dialog().getWindow().getDecorView(), R.id.iv_add);
        click(dialog().getWindow().getDecorView(), R.id.tv_buy);
        // The refusal arrives as a toast after a request, and the sheet stays open.
        await(() -> "每人限领2份".equals(toast()));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void aClaimWithItsCountClearedIsRefused() throws Exception {
        loginAs("2");
        claimSheet("1");
        ((EditText) dialog().findViewById(R.id.et_count)).setText("");
        click(dialog().getWindow().getDecorView(), R.id.tv_buy);
        // The claim sheet refuses a cleared count the same way, with no order request.
        assertEquals("商品数量异常", toast());
        assertFalse(backend.log.toString().contains("/shop/createOrder"));
    }

    @Test
    public void aClaimWithoutEnoughDiamondsStaysUnpaid() throws Exception {
        loginAs("3");   // no diamonds, and no address yet
        claimSheet("1");
        click(dialog().getWindow().getDecorView(), R.id.tv_buy);
        Intent next = nextStartedActivity();
        ExOrderPayActivity pay = payScreen(next);
        View screen = pay.getWindow().getDecorView();
        click(screen, R.id.radio_1);
        click(screen, R.id.tv_pay);
        // With no address, the pay click is refused by a toast.
        assertEquals("请添加收货地址", toast());

        JsonObject address = new JsonObject();
        address.addProperty("uid", "3");
        for (String field : new String[]{"name", "mobile", "area", "address"}) address.addProperty(field, "x");
        address.addProperty("deft", "1");
        // A default address with placeholder fields is inserted for user 3 so that a rebuilt pay
        // screen can show it.
        backend.insert("addresses", address);
        // The screen is rebuilt from the same intent, so the same order number is paid.
        ExOrderPayActivity again = payScreen(next);
        await(() -> again.findViewById(R.id.rl_address_item).getVisibility() == View.VISIBLE);
        click(again.getWindow().getDecorView(), R.id.radio_1);
        click(again.getWindow().getDecorView(), R.id.tv_pay);
        // This time the backend refuses for lack of diamonds.
        await(() -> "幸福钻不足".equals(toast()));
        // The order keeps status 0.
        assertEquals("0", row("orders", "order_num", next.getStringExtra("orderNum")).get("status").getAsString());
    }
}
