/*
 * Tests AttentionMoreActivity against AppServer. The screen has two RecyclerViews driven by
 * AttentionMoreAdapter: the followed companies in a header list, and the other companies below.
 * Each test gets a fresh user id so the server holds no follows from earlier tests, and points the
 * "user" preference ip at AppServer. open waits for both lists to fill. Taps go through view
 * holders found after scrolling, because RecyclerView binds only the rows it lays out.
 */
package com.valmelia.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valmelia.TestSupport;
import com.valmelia.adapter.AttentionMoreAdapter;
import com.valmelia.anshan.R;
import com.valmelia.bean.listCompanyBean;
import com.valmelia.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttentionMoreActivityTest {

    private Application app;
    private AttentionMoreActivity activity;
    private RecyclerView others;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // Requests take their base address from this ip value, as the failure test shows by
        // switching it to an unreachable port.
        app.getSharedPreferences("user", 0).edit().putString("ip", AppServer.BASE).apply();
        // nanoTime makes the id unique per run, so follows that the server keeps from one test do
        // not show up in another.
        SharedUtils.setUserId(app, "u" + System.nanoTime());
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(AttentionMoreActivity.class).setup().get();
        others = activity.findViewById(R.id.rlv_attentionmore);
        // Both lists are filled from server replies after setup returns, so open waits for more
        // than two rows in the other list and for the followed list to exist.
        TestSupport.waitFor(() -> others.getAdapter().getItemCount() > 2 && followed() != null);
    }

    private RecyclerView followed() {
        return activity.findViewById(R.id.rlv_headerview);
    }

    private static List<listCompanyBean> data(RecyclerView list) {
        return ((AttentionMoreAdapter) list.getAdapter()).getData();
    }

    /** Taps a child of the item at the data index (the lists' adapters put their headers first). */
    private void tap(RecyclerView list, int index, int viewId) throws InterruptedException {
        // Example: with one header, data index 0 sits at layout position 1.
        int headers = ((AttentionMoreAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(index + headers);
        // Scrolling only requests a layout; the holder exists once the looper has run a layout
        // pass, hence the wait.
        TestSupport.waitFor(() -> list.findViewHolderForLayoutPosition(index + headers) != null);
        list.findViewHolderForLayoutPosition(index + headers).itemView.findViewById(viewId).performClick();
    }

    /**
     * Reads the follow button label of a row; that row must already be bound, as after open or
     * tap.
     */
    private static String button(RecyclerView list, int index) {
        int headers = ((AttentionMoreAdapter) list.getAdapter()).getHeaderLayoutCount();
        return ((TextView) list.findViewHolderForLayoutPosition(index + headers).itemView.findViewById(R.id.tv_attentionmore_attment)).getText().toString();
    }

    @Test
    public void listShowsBothSectionsWithTheirPlaceholders() throws Exception {
        open();
        assertEquals("关注更多", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // A new user follows nothing, so the followed list's first child is its empty placeholder
        // labelled 已关注.
        assertEquals(0, data(followed()).size());
        View placeholder = followed().getChildAt(0);
        assertEquals("已关注", ((TextView) placeholder.findViewById(R.id.tv_empty_type)).getText().toString());
        // The first page holds 20 companies, 企业01 first, none followed.
        assertEquals(20, data(others).size());
        assertEquals("企业01", data(others).get(0).getCompanyName());
        assertEquals("关注", button(others, 0));
    }

    @Test
    public void followingMovesACompanyAndIsKeptByTheServer() throws Exception {
        open();
        // Tapping row 0 twice follows two companies, because each follow removes the row and moves
        // the next company up. After 企业01 and 企业02 leave, 企业03 leads.
        tap(others, 0, R.id.ll_attentionmore_attment);
        tap(others, 0, R.id.ll_attentionmore_attment);
        assertEquals("企业03", data(others).get(0).getCompanyName());
        assertEquals(2, data(followed()).size());
        // With one header, position 2 is the second followed item; waiting for it to be bound lets
        // button read its label.
        TestSupport.waitFor(() -> followed().findViewHolderForLayoutPosition(2) != null);
        assertEquals("已关注", button(followed(), 1));

        // Unfollowing 企业01 sends it to the end of the other list with isAttention false, leaving
        // 企业02 as the only follow.
        tap(followed(), 0, R.id.ll_attentionmore_attment);
        assertEquals("企业02", data(followed()).get(0).getCompanyName());
        listCompanyBean last = data(others).get(data(others).size() - 1);
        assertEquals("企业01", last.getCompanyName());
        assertTrue(!last.isAttention());

        // The sleep gives the unfollow request time to reach the server, so the second open checks
        // what the server kept rather than the local lists.
        Thread.sleep(300);
        open();
        assertEquals(1, data(followed()).size());
        assertEquals("企业02", data(followed()).get(0).getCompanyName());
        // After reopening, 企业01 is back at the head of the other list in the server's order.
        assertEquals("企业01", data(others).get(0).getCompanyName());
    }

    @Test
    public void loadMoreAppendsTheNextPageThenEnds() throws Exception {
        open();
        RecyclerView.Adapter adapter = others.getAdapter();
        // Scrolling to the last row triggers load more. The second page adds 5 companies for 25 in
        // all, and the next scroll reaches the end row.
        others.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitFor(() -> data(others).size() == 25);
        assertEquals("企业25", data(others).get(24).getCompanyName());
        others.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitFor(() -> others.findViewHolderForLayoutPosition(adapter.getItemCount() - 1) != null);
        // The last layout position is the load-more footer, whose item view is itself a TextView.
        TextView loadMore = (TextView) others.findViewHolderForLayoutPosition(adapter.getItemCount() - 1).itemView;
        assertEquals("没有更多了", loadMore.getText().toString());
    }

    @Test
    public void loadMoreAfterAFollowStillReachesEveryCompany() throws Exception {
        open();
        // Following 企业01 leaves 19 rows. Load more must then bring 企业21 to index 19 and later 企业25
        // to index 23, so all 24 unfollowed companies appear with none skipped.
        tap(others, 0, R.id.ll_attentionmore_attment);
        RecyclerView.Adapter adapter = others.getAdapter();
        others.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitFor(() -> data(others).size() == 20);
        assertEquals("企业21", data(others).get(19).getCompanyName());
        others.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitFor(() -> data(others).size() == 24);
        assertEquals("企业25", data(others).get(23).getCompanyName());
    }

    @Test
    public void failedLoadShowsItsStateAndRefreshReloads() throws Exception {
        open();
        // Nothing answers on port 1 of localhost, so the next load more fails and the footer shows
        // its retry text.
        app.getSharedPreferences("user", 0).edit().putString("ip", "http://localhost:1").apply();
        RecyclerView.Adapter adapter = others.getAdapter();
        others.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitFor(() -> {
            RecyclerView.ViewHolder last = others.findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
            return last != null && ((TextView) last.itemView).getText().toString().equals("加载失败，点击重试");
        });

        app.getSharedPreferences("user", 0).edit().putString("ip", AppServer.BASE).apply();
        // Clearing the data means the wait for exactly 20 rows proves that the refresh reloaded
        // the first page.
        data(others).clear();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperereshlayout))).onRefresh();
        TestSupport.waitFor(() -> data(others).size() == 20);
    }

    @Test
    public void logoOpensTheHomePageAndBackReturns321() throws Exception {
        open();
        // Data index 1 is 企业02, so tapping its logo opens WebActivity on company02's page under
        // AppServer's base.
        tap(others, 1, R.id.iv_attention_img);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppServer.BASE + "/page/company02.html", page.getStringExtra("url"));

        activity.findViewById(R.id.back).performClick();
        // The back view finishes the screen with result code 321.
        assertEquals(321, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
