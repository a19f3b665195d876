/*
 * Tests the tab host CustomerTabbarActivity against the test backend. The home tab is checked for
 * its section titles, the user's count, the privacy consent dialog and which activity each
 * section's item opens, and so is the diamond goods section. The tab reached through home_layout
 * is checked for its bubbles, which add to the user's count when claimed, its leaderboard, its
 * total power header and the dashes shown after sign-out. layout gives the window a fixed measure
 * and layout so list views create child rows that can be clicked. text reads a TextView's text,
 * and drawnTexts collects the strings a view draws. NewsTest and PowerTest import layout and text
 * from here.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.BackendTest;
import com.lzx.musiclibrary.utils.SPUtils;
import com.elmevex.tar.happyweal.Class.Home.AdviceWebActivity;
import com.elmevex.tar.happyweal.Class.Home.NowActivity;
import com.elmevex.tar.happyweal.Class.My.SpeedActivity;
import com.elmevex.tar.happyweal.Class.bookpag.BookDetailsActivity;
import com.elmevex.tar.happyweal.Class.exchangeGoods.ExZuanBuyDetailActivity;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.CustomerTarBar.CustomerTabbarActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.PopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's sections, and the bubbles and leaderboard of the 花瓣 tab. */
public class HomePageTest extends BackendTest {
    /**
     * The window is never measured or laid out here on its own, so RecyclerView and ListView have
     * no child rows until this pass. Call it after the data has arrived and before any getChildAt.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the root to 1080 by 1920 pixels, whatever its layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The view must exist in the activity and be a TextView; otherwise the lookup or the cast
     * throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsFillAndItemsOpenByFlag() throws Exception {
        loginAs("2");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        // Waits for both the fourth section title and the system settings; the other titles and
        // the count are read only after that.
        await(() -> text(tabs, R.id.tv_header_title_4).length() > 0 && DataManager.getSystemBean(tabs) != null);
        assertEquals("NOW正念冥想", text(tabs, R.id.tv_header_title_1));
        assertEquals("幸福书课", text(tabs, R.id.tv_header_title_2));
        assertEquals("星球资讯", text(tabs, R.id.tv_header_title_3));
        // The count is shown with four decimals.
        assertEquals("30.0000", text(tabs, R.id.my_count_new));
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick(); // the privacy consent of a first start
        // Confirming stores "2" under agreePrivacyPolicyKey; the "0" default would come back if
        // nothing had been stored.
        assertEquals("2", SPUtils.get(tabs, "agreePrivacyPolicyKey", "0"));
        // The layout pass comes after the data, so the rows read below exist.
        layout(tabs);
        RecyclerView now = tabs.findViewById(R.id.recylerView_1), book = tabs.findViewById(R.id.recylerView_2), news = tabs.findViewById(R.id.recylerView_3);
        assertEquals("正念呼吸入门", ((TextView) now.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Each section opens a different activity: the first a NowActivity with the course's
        // "url", the second BookDetailsActivity with the book's "id", and the third
        // AdviceWebActivity with the article's "weblink".
        now.getChildAt(0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(NowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://api.example/happy/Index/course?id=1", next.getStringExtra("url"));
        book.getChildAt(1).performClick();
        next = nextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // Three news rows are laid out in the third section.
        assertEquals(3, news.getChildCount());
        news.getChildAt(0).performClick();
        next = nextStartedActivity();
        assertEquals(AdviceWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/Home/index/news/9", next.getStringExtra("weblink"));
    }

    @Test
    public void aCollectedBubbleAddsToTheTotalAndLeaves() throws Exception {
        loginAs("1");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        // Switches to the tab that holds the bubbles in header_layout and the leaderboard in list.
        tabs.findViewById(R.id.home_layout).performClick();
        // The test reads list rows 1 and 3 and the second- and third-from-last bubbles, so it
        // waits for at least three bubbles and more than three rows.
        await(() -> tabs.findViewById(R.id.header_layout) != null && ((ViewGroup) tabs.findViewById(R.id.header_layout)).getChildCount() >= 3
                && ((ListView) tabs.findViewById(R.id.list)).getCount() > 3);
        ViewGroup bubbles = tabs.findViewById(R.id.header_layout);
        ListView list = tabs.findViewById(R.id.list);
        layout(tabs);
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // A leaderboard row can show a masked number in the name field.
        assertEquals("138****0003", ((TextView) list.getChildAt(3).findViewById(R.id.name)).getText().toString());
        // Bubbles are picked counting from the end of header_layout, so the index holds whatever
        // views come before them. The third-from-last bubble carries opid 1.
        PopView first = (PopView) bubbles.getChildAt(bubbles.getChildCount() - 3);
        assertEquals("1", first.getWealBean().getOpid());
        first.performClick();
        // A claim marks the weal's state "1" in the backend and brings user 1's count to 13.0000,
        // both on screen and in the users table.
        await(() -> backend.find("weals", "opid", "1").get("state").getAsString().equals("1"));
        await(() -> text(tabs, R.id.my_count).equals("13.0000"));
        assertEquals("13.0000", backend.find("users", "uid", "1").get("count").getAsString());
        assertEquals(View.INVISIBLE, first.getVisibility());
        // A bubble already claimed elsewhere is refused and shows again.
        backend.find("weals", "opid", "2").addProperty("state", "1");
        PopView second = (PopView) bubbles.getChildAt(bubbles.getChildCount() - 2);
        second.performClick();
        await(() -> "幸福钻已领取".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused claim the bubble shows again, with a toast, and the stored count stays
        // 13.0000.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("13.0000", backend.find("users", "uid", "1").get("count").getAsString());
        // miji opens SpeedActivity, whose invite line is then checked on a built instance.
        tabs.findViewById(R.id.miji).performClick();
        Intent speed = nextStartedActivity();
        assertEquals(SpeedActivity.class.getName(), speed.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(SpeedActivity.class, speed).setup().get();
        assertEquals("每邀请1名好友+10幸福力，邀请10名好友共+100幸福力", text(guide, R.id.invite_tv));
    }

    @Test
    public void theDiamondSectionListsClaimGoodsWithTheirPriceAndOpensTheClaim() throws Exception {
        loginAs("2");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        RecyclerView shop = tabs.findViewById(R.id.recylerView_4);
        // The goods adapter fills only after the reply, so the test waits for at least one item
        // before the layout pass.
        await(() -> shop.getAdapter().getItemCount() > 0);
        layout(tabs);
        // Four goods rows are laid out. The first shows its price to two decimals, and clicking it
        // passes its goods_id to the claim screen.
        assertEquals(4, shop.getChildCount());
        assertEquals("幸福钻 5.00", ((TextView) shop.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        shop.getChildAt(0).performClick();
        Intent next = nextStartedActivity();
        assertEquals(ExZuanBuyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));
    }

    @Test
    public void theFlowerTabHeaderShowsThePowerOfAll() throws Exception {
        loginAs("1");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        tabs.findViewById(R.id.home_layout).performClick();
        await(() -> tabs.findViewById(R.id.all_power) != null && text(tabs, R.id.all_power).length() > 0);
        assertEquals("95.", text(tabs, R.id.all_power));   // 30 + 55 + 10, as "95.00" less its last two characters
    }

    @Test
    public void aCollectedBubbleIsNoLongerDrawn() throws Exception {
        // Restores the backend's seed data, so weals claimed by earlier tests don't change which
        // bubbles are drawn.
        resetBackend();
        loginAs("1");
        Activity tabs = Robolectric.buildActivity(CustomerTabbarActivity.class).setup().get();
        tabs.findViewById(R.id.home_layout).performClick();
        await(() -> tabs.findViewById(R.id.header_layout) != null && ((ViewGroup) tabs.findViewById(R.id.header_layout)).getChildCount() >= 3);
        ViewGroup bubbles = tabs.findViewById(R.id.header_layout);
        layout(tabs);
        drawnTexts(bubbles); // the bubbles' show animation starts; a second later it has ended and they float
        // Advancing the main looper clock by one second lets the show animation finish, so the
        // next draw sees the floating state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawnTexts(bubbles);
        // Runs whatever is still due on the main looper before the click.
        shadowOf(Looper.getMainLooper()).idle();
        bubbles.getChildAt(bubbles.getChildCount() - 3).performClick(); // 每日登录, 0.5000
        await(() -> text(tabs, R.id.my_count).equals("13.0000"));
        List<String> drawn = drawnTexts(bubbles);
        // The other bubble's 0.2500 is still drawn while 0.5000 is not, so the claimed bubble is
        // gone from the drawing and not merely covered.
        assertTrue(drawn.contains("0.2500"));
        assertFalse(drawn.contains("0.5000"));
    }

    @Test
    public void theFlowerTabShowsDashesOnReturnAfterSignOut() throws Exception {
        resetBackend();   // the seed's weals, so the bubbles tell that their reply is in
        loginAs("1");
        ActivityController<CustomerTabbarActivity> controller = Robolectric.buildActivity(CustomerTabbarActivity.class).setup();
        Activity tabs = controller.get();
        tabs.findViewById(R.id.home_layout).performClick();
        await(() -> tabs.findViewById(R.id.my_count) != null && !text(tabs, R.id.my_count).isEmpty()
                && ((ViewGroup) tabs.findViewById(R.id.header_layout)).getChildCount() >= 3);
        controller.pause().stop();   // covered by the settings, where the user signs out
        // The stored user is cleared while the activity is stopped, so only the restart and resume
        // path can react to the sign-out.
        DataManager.setUserBean(tabs, null);
        controller.restart().resume();
        // With no user, the count shows "--" in place of a number.
        assertEquals("--", text(tabs, R.id.my_count));
    }

    @Test
    public void sectionsFailingAfterTheTabsClosedAreDropped() throws Exception {
        loginAs("2");
        // The home data request is named, and the supplier builds the tabs that send it.
        failAfterLeaving(NetName.appHomeData, () -> Robolectric.buildActivity(CustomerTabbarActivity.class).setup());
    }

    /**
     * Draws the view once onto a new 1080 by 400 bitmap and returns every string the shadow canvas
     * recorded, in drawing order. A view that draws no text gives an empty list, and a new canvas
     * on each call keeps earlier draws out of the result.
     */
    static List<String> drawnTexts(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return texts;
    }
}
