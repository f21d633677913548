/*
 * Exercises the news screens against the stub backend: a category's tab and list, an article, its
 * like and share, and writing comments. Screen results are passed back by hand with receiveResult.
 * Server state is read directly through DefaultHttpApiClient with article and reviews, so
 * assertions see what the backend stored and not only what a screen shows. The last test swaps one
 * endpoint for a slow handler so that a pull-to-refresh overlaps a load-more.
 */
package com.brivevex;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.NewsActivity;
import com.brivevex.activity.NewsCommentActivity;
import com.brivevex.activity.NewsCommentListActivity;
import com.brivevex.activity.NewsDetailActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.model.CommentData;
import com.brivevex.http.model.HomeNewaloneListData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.NewsCommentListResponse;
import com.brivevex.http.response.NewsDetailResponse;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.view.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News by category, article, like, share; news comments. */
public class NewsTest extends AppTestSupport {

	@Test
	public void readsLikesAndSharesAnArticleOfACategory() throws Exception {
		registerAndLogin();
		NewsActivity news = open(NewsActivity.class);
		waitForText(news, "人民路店周末会员日");
		LinearLayout tabs = (LinearLayout) news.findViewById(R.id.type_linearlayout);
		// The seeded backend gives two categories, one tab each.
		assertEquals(2, tabs.getChildCount());
		// Clicking the second tab's title button must move the pager to page 1.
		tabs.getChildAt(1).findViewById(R.id.titile_btn).performClick();
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		// The list on the second category's page, the pager's child 1.
		ListView list = (ListView) pager.getChildAt(1).findViewById(R.id.refreshlistview);
		waitForText(news, "坚果怎样保存更新鲜");
		row(list, 0).findViewById(R.id.root_ll).performClick();
		Intent shown = waitForStarted(NewsDetailActivity.class);
		NewsDetailActivity detail = open(shown);
		waitForText(detail, "坚果怎样保存更新鲜");
		// Opening the detail screen counts a visit on the server; the test polls until the stored
		// count reads 31.
		waitFor("visit counted", () -> "31".equals(article("3").getNum()));
		tap(detail, R.id.dz_tv);
		// The like must be stored twice: as a praise count of 1 and as praised by this member.
		waitFor("like kept", () -> "1".equals(article("3").getPraises()) && "1".equals(article("3").getPraised()));
		tap(detail, R.id.share_tv);
		// The share URL is the base address plus web/app/news?id= and the article id.
		assertEquals(base + "web/app/news?id=3", waitForStarted(ShareActivity.class).getStringExtra("key_web_url"));
		detail.findViewById(R.id.back_btn).performClick();
		// Back finishes the detail screen with a result; handing that result to the news screen
		// must update the row's like count.
		shadowOf(news).receiveResult(shown, resultCodeOf(detail), resultOf(detail));
		idle();
		// Any | characters from texts are removed so that only the count is compared.
		assertEquals("1", texts(row(list, 0).findViewById(R.id.dz_tv)).replace("|", ""));
	}

	@Test
	public void writesACommentAndSeesItListed() throws Exception {
		registerAndLogin();
		// The comment list is opened for article 1 through the newsid extra.
		NewsCommentListActivity comments = open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("newsid", "1"));
		tap(comments, R.id.comment_tv);
		Intent write = waitForStarted(NewsCommentActivity.class);
		NewsCommentActivity comment = open(write);
		type(comment, R.id.commnet_et, "周末一定去");
		tap(comment, R.id.right_word_btn);
		waitFor("comment sent", comment::isFinishing);
		assertEquals(Activity.RESULT_OK, resultCodeOf(comment));
		// The write screen's result is handed over by hand; the list must then reload and show the
		// new comment with the member's name.
		shadowOf(comments).receiveResult(write, Activity.RESULT_OK, null);
		waitForText(comments, "周末一定去");
		assertTrue(texts(comments).contains("测试会员"));
		assertEquals(1, reviews("1").size());
		// The article's comment count on the server goes up with the single review.
		assertEquals("1", article("1").getCount());
	}

	@Test
	public void commentingNeedsLoginTextAndAKnownArticle() throws Exception {
		NewsCommentListActivity comments = open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtra("newsid", "1"));
		tap(comments, R.id.comment_tv);
		// Without a login, tapping comment leads to the login screen instead of the write screen.
		waitForStarted(LoginActivity.class);
		registerAndLogin();
		NewsCommentActivity blank = open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class).putExtra("newsid", "1"));
		// Text made only of spaces is refused on the device, and the screen stays open.
		type(blank, R.id.commnet_et, "   ");
		tap(blank, R.id.right_word_btn);
		assertFalse(blank.isFinishing());
		NewsCommentActivity unknown = open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class).putExtra("newsid", "99"));
		type(unknown, R.id.commnet_et, "好");
		tap(unknown, R.id.right_word_btn);
		waitForToast("资讯不存在");
		assertFalse(unknown.isFinishing());
		// Neither attempt stored a comment for article 1.
		assertEquals(0, reviews("1").size());
	}

	@Test
	public void aCommentThatCannotBeSentLeavesTheScreenUsable() throws Exception {
		registerAndLogin();
		NewsCommentActivity comment = open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class).putExtra("newsid", "1"));
		type(comment, R.id.commnet_et, "周末一定去");
		// Pointing the clients at loopback port 1 only after the form is filled makes just the
		// send fail.
		SharedPreferencesUtil.saveObject("server_url", "http://127.0.0.1:1/"); // the network fails
		tap(comment, R.id.right_word_btn);
		waitForToast("请稍后重试");
		// The progress dialog must be closed after the failure, and the screen stays for another
		// try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(comment.isFinishing());
	}

	/** A pull while more rows of a category are loading: each reply lands as the page it answers, so no row is lost. */
	@Test
	public void aPullWhileMoreRowsLoadKeepsTheRows() throws Exception {
		NewsActivity news = open(NewsActivity.class);
		ListView list = (ListView) ((ViewPager) news.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.refreshlistview);
		// The adapter count includes RefreshListView's header and footer views, so they are
		// subtracted; 2 rows make the first page.
		waitFor("the category's rows", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		AtomicInteger asked = new AtomicInteger();
		// HttpServer sends each request to the longest matching context path, so this handler
		// answers this endpoint from here on.
		server.createContext("/eshop/getnews_alongs_by_type/DJEHBSUAAY", x -> { // a slow network
			// Only a page=1 request gets the two rows and any other page gets an empty list, so a
			// reply landing as the wrong page would change the row count.
			boolean first = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("page=1&");
			asked.incrementAndGet();
			// The one-second delay keeps the load-more reply in flight while the pull is made.
			SystemClock.sleep(1000);
			byte[] b = ("{\"Error\":0,\"Msg\":\"成功\",\"data\":" + (first ? "[{\"id\":\"1\",\"title\":\"人民路店周末会员日\"},"
					+ "{\"id\":\"2\",\"title\":\"滨江店新品上架\"}]" : "[]") + "}").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		// The listener is read by reflection from the private field so both callbacks can be
		// called directly, without gestures.
		Field f = RefreshListView.class.getDeclaredField("onRefreshListener");
		f.setAccessible(true);
		RefreshListView.OnRefreshListener pager = (RefreshListView.OnRefreshListener) f.get(list);
		pager.onLoadingMore(); // the end of the list is reached
		// Waits until the load-more request has reached the server before pulling.
		while (asked.get() < 1)
			Thread.sleep(10);
		pager.onDownPullRefresh(); // and the user pulls while the next page is on its way
		while (asked.get() < 2) // the pull is asked once the next page has come
			Thread.sleep(10);
		// Runs the replies' callbacks on the main looper before counting.
		idle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// settle lets any late work finish; the count must still be 2 afterwards.
		settle();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	// ---------------------------------------------------------------- helpers

	private List<CommentData> reviews(String newsId) throws Exception {
		// Reads the server's comment list for an article through the JSON client.
		Map<String, String> p = new HashMap<>();
		p.put("newsId", newsId);
		return ((NewsCommentListResponse) DefaultHttpApiClient.getDefaulRestApiClient()
				.execute(new CommonRequest("comment/getnews_review/DJEHBSUAAY", p, NewsCommentListResponse.class))).getData();
	}

	private View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// Builds a new row view from the adapter, offset by the header count, so a row can be read
		// whether or not it is laid out.
		return a.getView(position + list.getHeaderViewsCount(), null, list);
	}

	private HomeNewaloneListData article(String id) {
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		// Any failure becomes an AssertionError, so the method can be called inside waitFor
		// conditions without declaring Exception.
		try {
			return ((NewsDetailResponse) DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(new CommonRequest("eshop/getnews_alongs_by_id/DJEHBSUAAY", p, NewsDetailResponse.class))).getData().get(0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
