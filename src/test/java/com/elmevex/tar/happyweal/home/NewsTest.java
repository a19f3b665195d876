/*
 * Opens AdviceActivity with a "title" extra and checks the news list against the test backend. It
 * covers the first page, loading more through the footer text until nothing is left, and switching
 * tabs, which reloads the list. It then opens an article, which starts AdviceWebActivity with the
 * article's link and title and raises the user's power by one. Finally it builds the article
 * activity from that intent and checks that its web view loads the link.
 */
package com.elmevex.tar.happyweal.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.elmevex.tar.happyweal.BackendTest;
import com.elmevex.tar.happyweal.Class.Home.AdviceActivity;
import com.elmevex.tar.happyweal.Class.Home.AdviceWebActivity;
import com.elmevex.tar.happyweal.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elmevex.tar.happyweal.home.HomePageTest.layout;
import static com.elmevex.tar.happyweal.home.HomePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News: the list by tab with paging, and one article. */
public class NewsTest extends BackendTest {
    @Test
    public void listByTabPagesAndOpensAnArticle() throws Exception {
        loginAs("2");
        Activity news = Robolectric.buildActivity(AdviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class).putExtra("title", "资讯")).setup().get();
        RecyclerView list = news.findViewById(R.id.recycler_advicecont);
        // The item count includes a header and a footer, so 7 means five rows; loading more adds
        // one row, giving 8.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7); // header, 5 rows, footer
        TabLayout tabs = news.findViewById(R.id.advice_tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("心理", tabs.getTabAt(1).getText().toString());
        news.findViewById(R.id.advicecont_txt).performClick();
        await(() -> list.getAdapter().getItemCount() == 8);
        news.findViewById(R.id.advicecont_txt).performClick();
        // A further load finds nothing, and both the toast and the footer text change to say so.
        await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有更多了", text(news, R.id.advicecont_txt));
        tabs.getTabAt(1).select();
        // Selecting the second tab replaces the list: 4 items means two rows, and the footer goes
        // back to its load-more text.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("点击加载更多", text(news, R.id.advicecont_txt));
        // Power is read before the click so that the +1 from opening an article can be checked.
        int power = backend.find("users", "uid", "2").get("power").getAsInt();
        // Lays the page out so that child 1, the first row after the header, exists to be clicked.
        layout(news);
        list.getChildAt(1).performClick();
        Intent article = nextStartedActivity();
        assertEquals(AdviceWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.app.example/Home/index/news/8", article.getStringExtra("weblink"));
        assertEquals("如何与坏情绪和平相处", article.getStringExtra("title"));
        await(() -> backend.find("users", "uid", "2").get("power").getAsInt() == power + 1);
        Activity page = Robolectric.buildActivity(AdviceWebActivity.class, article).setup().get();
        assertEquals("http://www.app.example/Home/index/news/8", shadowOf((android.webkit.WebView) page.findViewById(R.id.h5_webview)).getLastLoadedUrl());
    }
}
