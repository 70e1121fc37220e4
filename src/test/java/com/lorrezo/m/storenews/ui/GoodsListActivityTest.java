/*
 * Drives the goods picker screen under Robolectric and checks what each tap leads to. Each test
 * starts the app through a Host with a TRADE_ITEM template bundle and waits for rows to load. It
 * then taps rows, the list footer or the title button, and checks what reaches the publish page
 * and, after sending, the feed stored by the host's server. The static helpers from
 * PublishmentTest handle writing, picking shops, sending and finding dialogs. The local helpers
 * read the ListView by asking its adapter for fresh views, and the last test works on
 * GoodsListAdapter alone without a host.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedGoodsListRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedGoodsListResponse;
import com.lorrezo.m.storenews.adapter.GoodsListAdapter;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import standin.FeedServer;
import standin.Host;
import standin.MerchantData;

import static com.lorrezo.m.storenews.ui.PublishmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    /**
     * Given a new Host at the start of each test that needs one, so no server data or screens
     * carry over; the adapter test uses none.
     */
    private Host host;

    @Test
    public void goodsArePickedAfterLoadingMoreAndSentWithTheFeed() {
        host = new Host();
        // goodsList waits until at least one row has loaded, so the footer read below reflects the
        // first page.
        GoodsListActivity goods = goodsList(host.startApp(bundle("template", "TRADE_ITEM")));
        ListView list = goods.findViewById(R.id.content_list);
        assertEquals("点击加载更多", footer(list).getText().toString());
        // The first page holds 3 rows (as the failed load-more test shows), so waiting for 4 means
        // the footer click fetched one more item, after which the footer switches to its no-more
        // text.
        footer(list).performClick();
        Host.await(() -> rows(list) == 4);
        assertEquals("红烧排骨饭", name(list, 3));
        assertEquals("没有更多内容了", footer(list).getText().toString());

        // Row 1 is out of stock in the default data: the tap only shows a toast, the picker stays
        // open and nothing is stored as the selected goods.
        tapRow(list, 1);
        assertEquals("该商品已无库存，不能选择", ShadowToast.getTextOfLatestToast());
        assertFalse(goods.isFinishing());
        assertNull(LocalDataCenterHelper.getInstance().getSelectedGoodsFromLocal());
        // An in-stock row closes the picker and opens the publish page with the item in its goods
        // row.
        tapRow(list, 0);
        PublishmentActivity page = publishPage(host.follow());
        assertEquals("招牌牛肉面", rowText(page, R.id.select_goods));
        write(page, "招牌牛肉面今日特价");
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);
        // The feed carries the goods as an ITEM with its id, and the locally kept selection is
        // cleared once sending has finished.
        MappFeed feed = feeds(host).get(0);
        assertEquals("ITEM", feed.itemType);
        assertEquals("G1001", feed.itemVO.itemId);
        assertNull(LocalDataCenterHelper.getInstance().getSelectedGoodsFromLocal());
    }

    @Test
    public void earlierChoiceIsPinnedOnceAndTheGoodsRowCanDropIt() {
        host = new Host();
        ListView entryList = goodsList(host.startApp(bundle("template", "TRADE_ITEM"))).findViewById(R.id.content_list);
        // Choosing row 2 first makes that item the earlier choice the picker must pin when it is
        // reopened from the publish page.
        tapRow(entryList, 2);
        PublishmentActivity page = publishPage(host.follow());
        assertEquals("葱油拌面", rowText(page, R.id.select_goods));

        page.findViewById(R.id.select_goods).performClick();
        GoodsListActivity goods = goodsList(host.follow());
        ListView list = goods.findViewById(R.id.content_list);
        // Still 3 rows: the earlier choice is moved to position 0 and marked selected rather than
        // shown twice, and the item that was row 0 drops to row 1 unmarked.
        assertEquals(3, rows(list));
        assertEquals("葱油拌面", name(list, 0));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.image_selected).getVisibility());
        assertEquals("招牌牛肉面", name(list, 1));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image_selected).getVisibility());

        // The title bar button drops the choice and finishes the picker with RESULT_OK.
        findTitleButton(goods).performClick();
        assertTrue(goods.isFinishing());
        // Robolectric does not hand the result back by itself, so it is passed to the page with
        // receiveResult and the page is resumed, as on a real return.
        shadowOf(page).receiveResult(goods.getIntent(), shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        controller(host, page).resume();
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        // With no goods chosen the row falls back to its prompt text, and the feed is sent without
        // an itemType.
        assertEquals("可免费推荐一件商品", rowText(page, R.id.select_goods));
        write(page, "本周新品");
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);
        assertNull(feeds(host).get(0).itemType);
    }

    @Test
    public void goodsGoneFromTheServerIsRefusedWithANotice() {
        host = new Host();
        tapRow(goodsList(host.startApp(bundle("template", "TRADE_ITEM"))).findViewById(R.id.content_list), 0);
        PublishmentActivity page = publishPage(host.follow());
        // Removing the chosen goods from the merchant data after it was picked makes the server
        // refuse the send.
        MerchantData.current().goods.remove(0);
        int before = feeds(host).size();
        write(page, "招牌牛肉面今日特价");
        pick(host, page, WEST);
        send(page);
        // The notice has a single button; dismissing it leaves the page open and adds no feed.
        awaitAnswer(page);
        assertNotNull(find(dialog(), "商品不存在"));
        assertNull(find(dialog(), "取消"));
        tap("知道了");
        assertFalse(page.isFinishing());
        assertEquals(before, feeds(host).size());
    }

    @Test
    public void emptyListAndFailedLoadMoreAreShown() throws IOException {
        // The merchant data has no goods, so the screen shows its error panel instead of rows.
        host = new Host(data(d -> d.goods.clear()));
        // Cast directly, because goodsList would wait for rows that never appear.
        GoodsListActivity empty = (GoodsListActivity) host.startApp(bundle("template", "TRADE_ITEM"));
        Host.await(() -> empty.findViewById(R.id.feed_sub_error).getVisibility() == View.VISIBLE);
        assertEquals("无可用商品", text(empty, R.id.feed_sub_error, 1));
        assertEquals(0, rows(empty.findViewById(R.id.content_list)));

        host = new Host();
        // Replaces the host's server with one where only page 1 succeeds; any later page throws,
        // standing for a lost connection.
        host.context.registerService(RpcService.class.getName(), new RpcService(new FeedServer(MerchantData.current()) {
            @Override
            public synchronized FeedGoodsListResponse queryFeedGoodslist(FeedGoodsListRequest request) {
                if (request.pageIndex > 1) {
                    throw new IllegalStateException("connection reset");
                }
                return super.queryFeedGoodslist(request);
            }
        }));
        ListView list = goodsList(host.startApp(bundle("template", "TRADE_ITEM"))).findViewById(R.id.content_list);
        footer(list).performClick();
        Host.await(() -> "网络繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure keeps the 3 rows already shown and resets the footer, so load-more can be
        // tried again.
        assertEquals(3, rows(list));
        assertEquals("点击加载更多", footer(list).getText().toString());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnGoodsAndTheListSurvivesBeingSetAgain() {
        GoodsListAdapter adapter = new GoodsListAdapter(RuntimeEnvironment.getApplication());
        ArrayList<ItemVOEx> items = new ArrayList<>(Arrays.asList(item("28.00", "22.00", "50"), item("12.00", "12.00", "")));
        // Set twice with the same list to check that rows are replaced, not appended.
        adapter.setListDatas(items);
        adapter.setListDatas(items);
        assertEquals(2, adapter.getCount());

        // A null convertView inflates a new row. Item 0 has a lower current price than its
        // original, so the original price is struck through, and the anti-alias flag must stay set
        // alongside the strike flag.
        View row = adapter.getView(0, null, null);
        TextView original = row.findViewById(R.id.original_price);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(Paint.ANTI_ALIAS_FLAG, original.getPaintFlags() & Paint.ANTI_ALIAS_FLAG);
        // Passing the row back as convertView for item 1 must reuse it. Equal prices must clear
        // the strike flag and an empty inventory must blank the count, so nothing of item 0 is
        // left in the recycled row.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("12.00元", original.getText().toString());
        assertEquals(0, original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("", ((TextView) row.findViewById(R.id.lefts_num)).getText().toString());
    }

    /**
     * The name is built from the original price so the two test items differ; all other fields
     * stay unset.
     */
    private static ItemVOEx item(String originalPrice, String currentPrice, String inventoryCount) {
        ItemVOEx item = new ItemVOEx();
        item.name = "商品" + originalPrice;
        item.originalPrice = originalPrice;
        item.currentPrice = currentPrice;
        item.inventoryCount = inventoryCount;
        return item;
    }

    private static GoodsListActivity goodsList(Activity screen) {
        GoodsListActivity goods = (GoodsListActivity) screen;
        ListView list = goods.findViewById(R.id.content_list);
        Host.await(() -> rows(list) > 0);
        return goods;
    }

    /**
     * The adapter of a ListView with a footer counts the footer as a position, so it is
     * subtracted.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Asks the adapter for a new view instead of using ListView children, so rows not laid out on
     * screen can be read too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.goods_name)).getText().toString();
    }

    /**
     * The footer is the adapter's last position and is read as a TextView.
     */
    private static TextView footer(ListView list) {
        return (TextView) row(list, list.getAdapter().getCount() - 1);
    }

    private static void tapRow(ListView list, int position) {
        // Goes to the list's item click listener with the row view, its position, and the position
        // again as the id.
        list.performItemClick(row(list, position), position, position);
    }

    private static View findTitleButton(GoodsListActivity goods) {
        // Searches the title bar's view tree for the view whose text is the no-goods button label.
        return find(goods.findViewById(R.id.main_titleBar), "不选商品");
    }
}
