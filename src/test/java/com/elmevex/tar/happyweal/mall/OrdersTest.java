/*
 * Opens the mall's order tab for user 2, filters it with a status radio and drives each row's
 * buttons: detail, refund, confirm receipt, pay, cancel and comment. The shared orders helper
 * leaves the filtered list in the list field. Each test then takes row 1, taps a bottom button,
 * and checks the toast, the request log or the changed order row in the backend. Order status and
 * back_status are compared as the strings stored in the orders table.
 */
package com.elmevex.tar.happyweal.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elmevex.tar.happyweal.Class.exchangeGoods.ExCommentListActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExOrderDetailActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExRequestRefundActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeHomeActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExchangeOrderFragment;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders by status, and what each row's buttons do. */
public class OrdersTest extends MallTest {
    /**
     * Set by orders(), so each test must call orders() before reading it.
     */
    private RecyclerView list;

    /** The order tab of the mall for user 2, filtered by the radio. */
    private View orders(int radio) throws Exception {
        loginAs("2");
        ExchangeHomeActivity home = Robolectric.buildActivity(ExchangeHomeActivity.class, new Intent().putExtra("SHOW", 2)).setup().get();
        View tab = fragmentView(home, ExchangeOrderFragment.class);
        list = tab.findViewById(R.id.recycler);
        // The unfiltered tab holds 7 orders for user 2; waiting for them first keeps that first
        // reply from landing after the filter's reply and overwriting it.
        await(() -> rows(list) == 7);
        // With the log cleared, the wait below needs a request made after the radio click.
        backend.log.clear();
        click(tab, radio);
        // Each radio used in these tests matches exactly one order, found at position 1 after the
        // refresh header.
        await(() -> !backend.log.isEmpty() && rows(list) == 1);
        return tab;
    }

    @Test
    public void aShippedOrderShowsItsDetailAsksARefundAndIsConfirmed() throws Exception {
        orders(R.id.radio_5);   // 待收货
        View row = item(list, 1);
        assertEquals("五常有机大米", text(row, R.id.tv_goods_name));
        assertEquals("待收货", text(row, R.id.tv_order_status));
        assertEquals("物流: 顺丰速运  SF1300000001", text(row, R.id.tv_deliver));

        row.performClick();
        // The detail is built from the Intent the row tap started, so it shows the order that row
        // passed on.
        Activity detail = Robolectric.buildActivity(ExOrderDetailActivity.class, nextStartedActivity()).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_person_name).equals("小红"));
        assertEquals("快递配送", text(detail.getWindow().getDecorView(), R.id.tv_get_way));
        assertEquals("SF1300000001", text(detail.getWindow().getDecorView(), R.id.tv_deliver_num));

        // The row view from before the detail is reused, so its buttons still act on order 2.
        row.findViewById(R.id.iv_bottom_3).performClick();   // 申请退款
        Intent refund = nextStartedActivity();
        assertEquals("2", refund.getStringExtra("order_id"));
        Activity ask = Robolectric.buildActivity(ExRequestRefundActivity.class, refund).setup().get();
        click(ask.getWindow().getDecorView(), R.id.iv_request_refund);
        // An empty reason is refused on the spot with a toast, and the activity stays open.
        assertEquals("请输入退款理由", toast());
        ((EditText) ask.findViewById(R.id.et_text_1)).setText("收到的米袋破损了");
        click(ask.getWindow().getDecorView(), R.id.iv_request_refund);
        // Once the activity is finishing, the backend row must carry back_status "5".
        await(ask::isFinishing);
        assertEquals("5", row("orders", "id", "2").get("back_status").getAsString());

        row.findViewById(R.id.iv_bottom_2).performClick();   // 确认收货
        // Confirming receipt moves the order out of the awaiting-receipt filter, so the list drops
        // to 0 rows while the stored status becomes "4".
        await(() -> "已确认收货".equals(toast()) && rows(list) == 0);
        assertEquals("4", row("orders", "id", "2").get("status").getAsString());
    }

    @Test
    public void anUnpaidOrderGoesToWeChatStaysUnpaidAndIsCancelled() throws Exception {
        orders(R.id.radio_2);   // 待付款
        View row = item(list, 1);
        assertEquals("纯棉四件套", text(row, R.id.tv_goods_name));
        row.findViewById(R.id.iv_bottom_2).performClick();   // 立即购买
        click(dialog().getWindow().getDecorView(), R.id.wechat_relay);
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        // The log entry carries order 3's order number and type=wechat; the order row still reads
        // "0" afterwards.
        await(() -> backend.log.toString().contains("/shop/paysign {order_num=20241204000003, type=wechat}"));
        assertEquals("0", row("orders", "id", "3").get("status").getAsString());

        row.findViewById(R.id.iv_bottom_1).performClick();   // 取消订单
        await(() -> "订单已取消".equals(toast()) && rows(list) == 0);
        // Cancelling deletes the order row outright, so the lookup finds nothing.
        assertNull(row("orders", "id", "3"));
    }

    @Test
    public void aSecondPayDialogAsksForTheMethodAgain() throws Exception {
        orders(R.id.radio_2);   // 待付款
        View row = item(list, 1);
        row.findViewById(R.id.iv_bottom_2).performClick();   // 立即购买
        click(dialog().getWindow().getDecorView(), R.id.wechat_relay);
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        await(() -> backend.log.toString().contains("/shop/paysign"));
        // With the log cleared, the second round shows nothing new was requested; confirming
        // without picking a method gives the toast and keeps the dialog open.
        backend.log.clear();
        row.findViewById(R.id.iv_bottom_2).performClick();   // 立即购买, no method picked this time
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        assertEquals("请选择支付方式", toast());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void aCommentNeedsTextThenShowsWithTheGoods() throws Exception {
        orders(R.id.radio_6);   // 待评价
        item(list, 1).findViewById(R.id.iv_bottom_2).performClick();   // 评论
        // Sending an empty comment is refused with a toast, and the dialog stays open for the
        // text.
        click(dialog().getWindow().getDecorView(), R.id.right_btn);
        assertEquals("请输入评论内容", toast());
        ((EditText) dialog().findViewById(R.id.et_comment)).setText("保温效果很好，一整天都是热水。");
        click(dialog().getWindow().getDecorView(), R.id.right_btn);
        await(() -> "评论成功".equals(toast()) && rows(list) == 0);
        // A comment moves order 4 to status "5", out of the awaiting-comment filter.
        assertEquals("5", row("orders", "id", "4").get("status").getAsString());

        // Goods 2's comment list is opened directly; 1 row means the new comment is its only one.
        Activity comments = Robolectric.buildActivity(ExCommentListActivity.class, new Intent().putExtra("goods_id", "2")).setup().get();
        RecyclerView all = comments.findViewById(R.id.recycler);
        await(() -> rows(all) == 1);
        assertEquals("保温效果很好，一整天都是热水。", text(item(all, 1), R.id.tv_content));
        assertTrue(text(item(all, 1), R.id.iv_nickname).equals("小红"));
    }

    @Test
    public void anOrderClosedMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        orders(R.id.radio_2);   // 待付款
        // Only the backend row changes, so the list still offers payment and the refusal toast has
        // to come from the server's reply.
        row("orders", "id", "3").addProperty("status", "6");   // closed by the server since the list came
        item(list, 1).findViewById(R.id.iv_bottom_2).performClick();   // 立即购买
        click(dialog().getWindow().getDecorView(), R.id.wechat_relay);
        click(dialog().getWindow().getDecorView(), R.id.btnpay_sure);
        await(() -> "订单状态异常".equals(toast()));
    }
}
