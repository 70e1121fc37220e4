/*
 * Robolectric tests of the shop feed list opened from the app entry. Each test builds a Host from
 * a merchant data file and puts a dynamic proxy in front of its feed server: the next call of an
 * RPC method consumes any answer stored under that method's name in front, and otherwise goes to
 * host.server. The tests drive the screen by visible text and view ids. They check the rows, the
 * per-user cache, the server's feeds, toasts, dialogs and the log lines that record which pages
 * and apps were opened.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappItem;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ShopCardListVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.VoucherVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedDelRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.m.basedatacore.data.DataManager;
import com.lorrezo.m.ui.xiaomi.MerchantMiTitleBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.Host;
import standin.MerchantData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {
    /**
     * Ids of the two shops in the default data, shown as 西湖店 and 滨江店. USER forms the cache key.
     */
    private static final String XIHU = "2015061100077000000000012345";
    private static final String BINJIANG = "2015061100077000000000067890";
    private static final String USER = "2088102000000001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    /** One-shot answers put in front of the feed server, by RPC method name; null lets the server answer. */
    private final Map<String, Function<Object[], Object>> front = new ConcurrentHashMap<>();

    /**
     * Removes the location property that some tests set, so it does not carry into the next test.
     */
    @After
    public void clearLocation() {
        System.clearProperty("standin.location");
    }

    // ---- the host and its feed server ----

    private Host start(String dataFile) {
        // The data file path decides which merchant data the host serves.
        host = new Host(dataFile);
        ShopShareManagerRpcService server = (ShopShareManagerRpcService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ShopShareManagerRpcService.class}, (proxy, method, args) -> {
                    // remove makes each answer one-shot, so a second call of the same method
                    // reaches the server unless the test stores a new answer.
                    Function<Object[], Object> answer = front.remove(method.getName());
                    Object result = answer == null ? null : answer.apply(args);
                    // An answer can block or run other side effects and still return null, which
                    // hands the call on to the server.
                    if (result != null) {
                        return result;
                    }
                    try {
                        return method.invoke(host.server, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        // Registering the proxy as the RpcService routes the app's calls through front.
        host.context.registerService(RpcService.class.getName(), new RpcService(server));
        return host;
    }

    private Host start() {
        return start(MerchantData.DEFAULT_FILE);
    }

    /**
     * Loads the default data, lets the test change it and writes it as JSON to a fresh temporary
     * file; start takes the returned path.
     */
    private String data(Consumer<MerchantData> change) throws Exception {
        MerchantData data = MerchantData.load(MerchantData.DEFAULT_FILE);
        change.accept(data);
        File file = folder.newFile();
        Files.write(file.toPath(), JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private Activity openList() {
        // An empty bundle has neither a scene nor a shop id, so it routes to the list.
        Activity list = host.startApp(new Bundle());
        assertEquals(FeedListActivity.class, list.getClass());
        return list;
    }

    private String addFeed(String content, String... shopIds) {
        FeedAddRequest request = new FeedAddRequest();
        request.content = content;
        request.shopList = Arrays.asList(shopIds);
        // Adds straight on the server, so the screen shows the feed only after its next load.
        return host.server.addFeed(request).feedId;
    }

    private static FeedDelRequest request(String feedId) {
        FeedDelRequest request = new FeedDelRequest();
        request.feedId = feedId;
        return request;
    }

    /**
     * Reads the server's feeds with an empty query, bypassing front.
     */
    private List<String> serverContents() {
        FeedQueryRequest request = new FeedQueryRequest();
        List<String> contents = new ArrayList<>();
        for (MappFeed feed : host.server.queryFeeds(request).shopCardListVO.feedList) {
            contents.add(feed.content);
        }
        return contents;
    }

    /**
     * Builds a response with status 1 and the given feeds, the form every successful answer in
     * these tests takes. hasMore tells the list whether another page follows.
     */
    private static FeedsListResponse page(boolean hasMore, MappFeed... feeds) {
        FeedsListResponse response = new FeedsListResponse();
        response.status = 1;
        response.shopCardListVO = new ShopCardListVO();
        response.shopCardListVO.feedList = new ArrayList<>(Arrays.asList(feeds));
        response.shopCardListVO.hasMore = hasMore;
        return response;
    }

    private static MappFeed feed(String id, String content) {
        MappFeed feed = new MappFeed();
        feed.feedId = id;
        feed.content = content;
        feed.shopCount = "1";
        // The fixed timestamp, action mask and user name make these rows render the same in every
        // run.
        feed.timestamp = 1765850400000L;
        feed.actionMask = 1;
        feed.userName = "王小二";
        return feed;
    }

    /**
     * The cache is kept per user, under the user id followed by _feedlist_cached.
     */
    private static String cacheKey() {
        return USER + "_feedlist_cached";
    }

    private static List<String> cachedContents() {
        List<String> contents = new ArrayList<>();
        // The cache holds the JSON of a whole FeedsListResponse. A missing entry parses to null,
        // and this then throws.
        FeedsListResponse cached = JSON.parseObject(DataManager.getInstance().get(cacheKey(), true), FeedsListResponse.class);
        for (MappFeed feed : cached.shopCardListVO.feedList) {
            contents.add(feed.content);
        }
        return contents;
    }

    // ---- the screen ----

    private static List<String> texts(View view) {
        return Host.texts(view);
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Matches whole texts of views under the window, not substrings.
     */
    private static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    private static void awaitShown(Activity activity, String text) {
        Host.await(() -> shows(activity, text));
    }

    /**
     * Depth-first search that skips any view that is not VISIBLE, together with its children, and
     * returns the first TextView whose whole text equals the given text.
     */
    private static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(activity), view);
        // performClick returns true only when a click listener ran, so this also proves the view
        // reacts to clicks.
        assertTrue(view.performClick());
    }

    /**
     * The latest dialog must be showing, and a view with exactly this text must exist in it.
     */
    private static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(viewWithText(dialog.getWindow().getDecorView(), text).performClick());
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rcv_order);
    }

    /** The row (FeedItemWidget) at the position, scrolled into view. */
    private static View row(Activity activity, int position) {
        // scrollToPosition only requests a layout, so the helper waits until a holder is bound at
        // that position before reading it.
        RecyclerView rows = list(activity);
        rows.scrollToPosition(position);
        Host.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Sends a downward drag at the horizontal centre, from y 10 to y 200 over 150 ms, which the
     * tests rely on to start a pull refresh.
     */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, 200, 0));
    }

    // ---- open the list ----

    @Test
    public void showsCachedFeedsThenTheServersAndCachesThem() {
        start();
        FeedsListResponse cached = page(false, feed("90", "上次看到的动态"));
        DataManager.getInstance().put(cacheKey(), JSON.toJSONString(cached), true);
        CountDownLatch serverHeld = new CountDownLatch(1);
        // This answer blocks the RPC thread until released and then returns null, so the server
        // still answers; meanwhile the list must already show the cache.
        front.put("queryFeeds", args -> {
            try {
                serverHeld.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });

        Activity list = openList();
        // The cached feed is on screen while the server call is still held.
        assertTrue(shows(list, "上次看到的动态"));

        serverHeld.countDown();
        awaitShown(list, "新品上市，欢迎品尝！");
        // The server's list replaces the cached one both on screen and in storage, and a row spans
        // the full width of the list.
        assertFalse(shows(list, "上次看到的动态"));
        assertEquals(Arrays.asList("新品上市，欢迎品尝！"), cachedContents());
        assertEquals(list(list).getWidth(), row(list, 0).getWidth());
    }

    @Test
    public void assistantEntryOpensTheMerchantsAssistantPage() {
        start();
        Activity list = openList();
        // The title bar logs the URL it opens when 助手 is tapped.
        tap(list, "助手");
        assertEquals(Arrays.asList("open https://assistant.example.com/merchant"), logs("MerchantMiTitleBar"));
    }

    @Test
    public void withoutUsableShopShowsNoShopPageAndOffersShopManagement() throws Exception {
        // When no shop is open for feeds, the list view stays hidden and the no-shop page shows
        // instead.
        start(data(d -> d.shops.forEach(shop -> shop.feedOpen = false)));
        Activity list = openList();
        assertTrue(shows(list, "暂无上架门店"));
        assertFalse(list(list).isShown());

        // Shop management starts another app by its appId and finishes the list.
        tap(list, "门店管理");
        assertTrue(logs("MicroApplicationContext").get(0).contains("appId=20150907154911"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void noShopPageOffersNoShopManagementWithoutTheApp() throws Exception {
        start(data(d -> {
            d.shops.forEach(shop -> shop.feedOpen = false);
            // With no apps in the data, the no-shop page has no shop-management entry.
            d.apps.clear();
        }));
        Activity list = openList();
        assertTrue(shows(list, "暂无上架门店"));
        assertFalse(shows(list, "门店管理"));
    }

    @Test
    public void withoutFeedsShowsEmptyPageWhosePublishActionAsksForThePublishApp() {
        start();
        // Deleting feed 1 empties the server, because it is the only feed in the default data.
        host.server.delFeed(request("1"));
        Activity list = openList();
        awaitShown(list, "没有门店动态");
        assertFalse(list(list).isShown());

        // The empty page's 发布 starts the publish app by its appId.
        tap(list, "发布");
        assertTrue(logs("MicroApplicationContext").get(0).contains("appId=40000998"));
    }

    // ---- refresh ----

    @Test
    public void pullDownShowsTheServersNewFeeds() {
        start();
        Activity list = openList();
        awaitShown(list, "新品上市，欢迎品尝！");
        // This feed exists only on the server until the pull below reloads, after which it shows
        // next to the old one.
        addFeed("午市套餐八折", XIHU);

        pull(list.findViewById(R.id.pull_refresh_view));
        awaitShown(list, "午市套餐八折");
        assertTrue(shows(list, "新品上市，欢迎品尝！"));
    }

    @Test
    public void refreshFailuresKeepTheListOrOfferRetry() {
        start();
        addFeed("滨江店开业", BINJIANG);
        Activity list = openList();
        awaitShown(list, "滨江店开业");

        // A status-2 refusal on a pull shows a network toast and keeps the rows already shown.
        front.put("queryFeeds", args -> refused(2));
        pull(list.findViewById(R.id.pull_refresh_view));
        Host.await(() -> "请检查网络，稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(list, "新品上市，欢迎品尝！"));

        // The same refusal right after a shop switch has no rows to keep, so a retry page replaces
        // the list.
        front.put("queryFeeds", args -> refused(2));
        pickShops(list, BINJIANG);
        awaitShown(list, "网络无法连接");
        assertFalse(list(list).isShown());

        // Retry reloads for the picked shop, so only 滨江店's feed appears.
        tap(list, "再试一次");
        awaitShown(list, "滨江店开业");
        assertFalse(shows(list, "新品上市，欢迎品尝！"));
    }

    private static FeedsListResponse refused(int status) {
        FeedsListResponse response = new FeedsListResponse();
        response.status = status;
        response.resultCode = "SYSTEM_BUSY";
        response.resultDesc = "系统繁忙";
        return response;
    }

    @Test
    public void publishBroadcastReloadsAllShopsAndTellsOnce() {
        start();
        addFeed("滨江店开业", BINJIANG);
        Activity list = openList();
        pickShops(list, BINJIANG);
        Host.await(() -> !shows(list, "新品上市，欢迎品尝！") && shows(list, "滨江店开业"));
        addFeed("午市套餐八折", XIHU);

        // The list's receiver matches this action name exactly.
        Intent published = new Intent("PUBLISH_COMPLATE_ACTION");
        LocalBroadcastManager.getInstance(list).sendBroadcast(published);
        // The broadcast resets the filter to all shops and reloads, giving three feeds: the
        // default one and the two added.
        awaitShown(list, "午市套餐八折");
        assertTrue(shows(list, "全部门店"));
        assertEquals(3, list(list).getAdapter().getItemCount());
        // The first publish shows a one-time dialog and stores public_success as 1.
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(texts(told.getWindow().getDecorView()).contains(list.getString(R.string.once_publish_success)));
        assertEquals("1", DataManager.getInstance().get("public_success", true));

        told.dismiss();
        addFeed("晚市上新", XIHU);
        LocalBroadcastManager.getInstance(list).sendBroadcast(published);
        awaitShown(list, "晚市上新");
        // A later broadcast reloads the list but shows no new dialog, because the flag is already
        // set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- next page ----

    @Test
    public void footerLoadsTheNextPage() throws Exception {
        // Twelve feeds one minute apart give a fixed order, newest first, so 动态1 is at the top.
        start(data(d -> {
            d.feeds.clear();
            for (int i = 1; i <= 12; i++) {
                MerchantData.SeedFeed seed = new MerchantData.SeedFeed();
                seed.content = "动态" + i;
                seed.shopIds.add(XIHU);
                seed.timestamp = 1765850400000L - i * 60000L;
                d.feeds.add(seed);
            }
        }));
        Activity list = openList();
        awaitShown(list, "动态1");
        RecyclerView rows = list(list);
        // The first page fills positions 0 to 9 and the footer sits at 10. Bringing the footer
        // into view loads the rest, after which the 12 feeds fill the adapter and no footer
        // remains.
        assertEquals(11, rows.getAdapter().getItemCount());

        rows.scrollToPosition(10);
        Host.await(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        awaitShown(list, "动态12");
        // Position 10, where the footer was, now holds 动态11.
        assertEquals("动态11", ((TextView) row(list, 10).findViewById(R.id.comment_content)).getText().toString());
    }

    // ---- filter by shop ----

    /** Taps the shop selector; the host's store picker picks the shops named. */
    private Intent pickShops(Activity list, String... shopIds) {
        // picked answers the shop picker for the host and returns the intent the list sent.
        list.findViewById(R.id.shop_select).performClick();
        return PublishmentTest.picked(host, shopIds);
    }

    @Test
    public void pickedShopFiltersTheListWithoutReplacingTheCache() {
        start();
        addFeed("滨江店开业", BINJIANG);
        Activity list = openList();
        awaitShown(list, "滨江店开业");

        // The list asks with current_shop all, source shopFeed and request code 100.
        Intent asked = pickShops(list, BINJIANG, XIHU);
        assertEquals("all", asked.getStringExtra("current_shop"));
        assertEquals("shopFeed", asked.getStringExtra("STORE_PARA_FROM"));
        assertEquals(100, shadowOf(list).getNextStartedActivityForResult().requestCode);
        // A filtered load replaces the rows on screen but leaves the cached all-shops list as it
        // was.
        Host.await(() -> !shows(list, "新品上市，欢迎品尝！"));
        assertTrue(shows(list, "滨江店"));
        assertTrue(shows(list, "滨江店开业"));
        assertEquals(Arrays.asList("滨江店开业", "新品上市，欢迎品尝！"), cachedContents());
    }

    @Test
    public void shopWithoutFeedsShowsSubPageAndEmptyPickShowsAllShops() {
        start();
        addFeed("滨江店开业", BINJIANG);
        Activity list = openList();
        awaitShown(list, "滨江店开业");
        host.server.delFeed(request(addFeed("临时", BINJIANG)));
        // The next query returns an empty page, which gives the no-feeds page for the picked shop
        // while the shop selector stays visible.
        front.put("queryFeeds", args -> page(false));

        pickShops(list, BINJIANG);
        awaitShown(list, "选择的门店暂无动态");
        assertTrue(list.findViewById(R.id.shop_select).isShown());
        assertTrue(shows(list, "滨江店"));

        // An empty refresh on that page brings back the list view, now with no feed rows.
        front.put("queryFeeds", args -> page(false));
        pull(list.findViewById(R.id.pull_refresh_view));
        Host.await(() -> list(list).isShown());
        assertFalse(shows(list, "新品上市，欢迎品尝！"));

        // Picking no shop returns the list to all shops.
        pickShops(list);
        awaitShown(list, "新品上市，欢迎品尝！");
        assertTrue(shows(list, "全部门店"));
        assertTrue(shows(list, "滨江店开业"));
    }

    // ---- delete ----

    private void delete(Activity list, int position) {
        // The row's control area opens a dialog whose 删除 entry deletes the feed.
        row(list, position).findViewById(R.id.control_container).performClick();
        tapDialog("删除");
    }

    @Test
    public void deletedFeedsLeaveTheListTheServerAndTheCache() {
        start();
        addFeed("午市套餐八折", XIHU);
        Activity list = openList();
        awaitShown(list, "新品上市，欢迎品尝！");

        // Position 1 is the older default feed, below the one just added.
        delete(list, 1);
        Host.await(() -> !shows(list, "新品上市，欢迎品尝！"));
        assertTrue(shows(list, "午市套餐八折"));
        assertEquals(Arrays.asList("午市套餐八折"), serverContents());
        assertEquals(Arrays.asList("午市套餐八折"), cachedContents());

        delete(list, 0);
        // Deleting the last row shows 暂无门店动态, not the 没有门店动态 page of a first load without feeds.
        awaitShown(list, "暂无门店动态");
        assertEquals(Arrays.asList(), serverContents());
        assertEquals(Arrays.asList(), cachedContents());
    }

    @Test
    public void refusedDeleteKeepsTheFeedAndSaysSo() {
        start();
        Activity list = openList();
        awaitShown(list, "新品上市，欢迎品尝！");
        // The feed is removed on the server behind the list's back, so the delete is refused and
        // both the row and the cache stay.
        host.server.delFeed(request("1"));

        delete(list, 0);
        Host.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(list, "新品上市，欢迎品尝！"));
        assertEquals(Arrays.asList("新品上市，欢迎品尝！"), cachedContents());
    }

    // ---- a feed's shops ----

    @Test
    public void shopCountOpensTheFeedsShops() {
        start();
        addFeed("两店同庆", XIHU, BINJIANG);
        Activity list = openList();
        awaitShown(list, "两店同庆");

        // The row's shop count reads 2家店; tapping it opens the shop list with both shop names and
        // the city.
        tap(list, "2家店");
        Host.await(() -> host.follow() instanceof StoreListActivity);
        Activity shops = host.top();
        assertTrue(texts(shops).containsAll(Arrays.asList("西湖店", "滨江店", "杭州市")));
    }

    @Test
    public void shopCountFailuresOpenNothing() {
        start();
        Activity list = openList();
        awaitShown(list, "新品上市，欢迎品尝！");

        // A thrown RPC failure on the related-shop query shows an error dialog.
        front.put("queryFeedRelatedShop", args -> {
            throw new RpcException(RpcException.SERVER_ERROR, "down", null);
        });
        tap(list, "1家店");
        Host.await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("获取关联门店失败,请稍后再试!"));
        ShadowDialog.getLatestDialog().dismiss();

        // Once the feed is gone the query finds nothing to show: the progress dialog closes and no
        // new screen starts.
        host.server.delFeed(request("1"));
        tap(list, "1家店");
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(list, host.follow());
    }

    // ---- publish area, publish ----

    @Test
    public void publishAreaCountsNearbyCustomers() {
        // Set before the host starts; clearLocation removes it after the test.
        System.setProperty("standin.location", "120.1551,30.2741,330100");
        start();
        Activity list = openList();
        awaitShown(list, "3公里范围内潜在顾客");
        // Idling one second lets the publish area's delayed updates run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView count = list.findViewById(R.id.people_number);
        assertTrue(count.isShown());
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void publishAreaShowsQuotaTextAndBlocksPublishingWhenEveryShopHasPublished() {
        System.setProperty("standin.location", "120.1551,30.2741,330100");
        start();
        // With three feeds already published for both shops, the area shows the quota text, hides
        // the customer count and makes publish not clickable.
        for (int i = 0; i < 3; i++) {
            addFeed("今日" + i, XIHU, BINJIANG);
        }
        Activity list = openList();
        awaitShown(list, "今日还可发布动态");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.findViewById(R.id.people_number).isShown());
        assertFalse(list.findViewById(R.id.bt_publish).isClickable());
    }

    @Test
    public void publishButtonAsksTheHostForThePublishApp() {
        start();
        Activity list = openList();
        tap(list, "发布动态");
        // The log line carries both the source id and the publish app's appId.
        assertTrue(logs("MicroApplicationContext").get(0).contains("source=30000029 appId=40000998"));
    }

    // ---- pages and apps the list asks the host for ----

    @Test
    public void listAsksTheHostForCouponHelpAndNearbyPages() throws Exception {
        start(data(d -> {
            // Marks the first seeded feed as failed review, so its row shows the audit-failure
            // link, and adds the nearby-feeds URL to the feed rules.
            d.feeds.get(0).status = "审核未通过";
            d.feedRules.extInfos.put("shopNearFeedEntranceUrl", "https://nearby.example/feeds");
        }));
        // This voucher feed is newest, so it sits at row 0 above the failed one.
        FeedAddRequest coupon = new FeedAddRequest();
        coupon.content = "满50减10";
        coupon.shopList = Arrays.asList(XIHU);
        coupon.itemType = "VOUCHER";
        coupon.item = new MappItem();
        coupon.item.itemId = "T100";
        host.server.addFeed(coupon);
        Activity list = openList();
        awaitShown(list, "满50减10");
        // Waits until the config response is stored, because the nearby button is checked on a
        // list opened after that.
        Host.await(() -> DataManager.getInstance().get("STORE_NEWS_FEED_CONFIG_RESPONSE", true) != null);

        row(list, 0).findViewById(R.id.recommend_container).performClick();
        row(list, 1).findViewById(R.id.audit_fail_info).performClick();
        list.finish();
        Activity again = openList();
        Button nearby = ((MerchantMiTitleBar) again.findViewById(R.id.main_titleBar)).getRightButton();
        assertTrue(nearby.isShown());
        nearby.performClick();
        List<String> pages = logs("MerchantH5Service");
        // The three clicks log page starts in order: coupon detail with the item id, the audit
        // help page, then the configured nearby URL.
        assertTrue(pages.get(0).startsWith("startPage u=https://merchant.example/goods/itempromo/queryItemDetail.h5?itemId=T100 "));
        assertTrue(pages.get(1).startsWith("startPage u=https://support.example/detailSolution.htm?questionId=201602072717"));
        assertTrue(pages.get(2).startsWith("startPage u=https://nearby.example/feeds "));
    }

    // ---- rules the list rests on ----

    @Test
    public void rowsShowDeleteCountersAndPanelsByTheFeed() {
        start();
        MappFeed coupon = feed("1", "满50减10");
        // Mask 3 keeps the delete control visible, while mask 2 below makes it invisible.
        coupon.actionMask = 3;
        coupon.pvCount = "12";
        // A like count of -1 and an empty reply count hide those counters, while pvCount 12 is
        // shown.
        coupon.likeCount = "-1";
        coupon.replyCount = "";
        coupon.voucherVO = new VoucherVO();
        coupon.voucherVO.subject = "满50减10券";
        coupon.voucherVO.soldNums = 3;
        MappFeed goods = feed("2", "招牌上新");
        goods.actionMask = 2;
        // A twelve-character name shows as its first ten characters, then an ellipsis and 为.
        goods.userName = "一二三四五六七八九十十一";
        goods.likeCount = "5";
        goods.itemVO = new ItemVO();
        goods.itemVO.name = "招牌牛肉面";
        // The goods panel adds 元 to the price and shows a sold count of 0 when none is set.
        goods.itemVO.price = "22.00";
        front.put("queryFeeds", args -> page(false, coupon, goods));
        Activity list = openList();
        awaitShown(list, "满50减10");

        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.control_container).getVisibility());
        assertEquals(Arrays.asList("12"), texts(first.findViewById(R.id.readtimes)));
        assertFalse(first.findViewById(R.id.praisetimes).isShown());
        assertFalse(first.findViewById(R.id.replaytimes).isShown());
        // The coupon panel shows soldNums 3 as 已领3份.
        assertTrue(texts(first.findViewById(R.id.recommend_container)).containsAll(Arrays.asList("满50减10券", "已领3份")));
        assertFalse(first.findViewById(R.id.lookdetails).isShown());
        assertFalse(first.findViewById(R.id.recommend_goods).isShown());

        View second = row(list, 1);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.control_container).getVisibility());
        assertEquals(Arrays.asList("5"), texts(second.findViewById(R.id.praisetimes)));
        assertFalse(second.findViewById(R.id.readtimes).isShown());
        assertTrue(texts(second).contains("一二三四五六七八九十...为"));
        assertEquals(Arrays.asList("招牌牛肉面", "22.00元", "已卖0份"), texts(second.findViewById(R.id.recommend_goods)));
        assertFalse(second.findViewById(R.id.recommend_container).isShown());
    }

    @Test
    public void failedLoadsShowBusyPageOrTheRefusalsReason() {
        start();
        // A thrown RPC exception gives the busy page plus a dialog with the same text and a 知道了
        // button.
        front.put("queryFeeds", args -> {
            throw new RpcException(RpcException.SERVER_ERROR, "down", null);
        });
        Activity list = openList();
        awaitShown(list, "网络繁忙，请稍候再试");
        assertEquals(Arrays.asList("网络繁忙，请稍候再试", "知道了"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(list(list).isShown());

        // Status 0 with PERMISSION_INVALIDATION shows the server's resultDesc in a dialog.
        front.put("queryFeeds", args -> {
            FeedsListResponse refusal = refused(0);
            refusal.resultCode = "PERMISSION_INVALIDATION";
            refusal.resultDesc = "你没有查看门店动态的权限";
            return refusal;
        });
        pull(list.findViewById(R.id.pull_refresh_view));
        Host.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你没有查看门店动态的权限"));

        // With no answer left in front, this pull reaches the server and the busy page goes away.
        pull(list.findViewById(R.id.pull_refresh_view));
        awaitShown(list, "新品上市，欢迎品尝！");
        assertFalse(shows(list, "网络繁忙，请稍候再试"));
    }

    @Test
    public void unreadableCacheIsReplacedByTheServersList() {
        start();
        // A cache that cannot be parsed is ignored on screen and then overwritten with the
        // server's list.
        DataManager.getInstance().put(cacheKey(), "{not json", true);
        Activity list = openList();
        awaitShown(list, "新品上市，欢迎品尝！");
        assertEquals(Arrays.asList("新品上市，欢迎品尝！"), cachedContents());
    }
}
