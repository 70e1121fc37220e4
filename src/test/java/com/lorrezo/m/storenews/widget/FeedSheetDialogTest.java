/*
 * Tests the sheet of create entries shown over the feed list: which entries a feed config grants,
 * and which screen each entry opens with which extras. JUnit makes a new instance for every test,
 * so each test gets a fresh host with the app started on the list activity. choose() clicks an
 * entry and asks the host for the activity that follows.
 */
package com.lorrezo.m.storenews.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.m.storenews.ui.CreateTicketsActivity;
import com.lorrezo.m.storenews.ui.GoodsListActivity;
import com.lorrezo.m.storenews.ui.PublishmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedSheetDialogTest {
    private final Host host = new Host();
    private final Activity list = host.startApp(new Bundle());
    private FeedSheetDialog dialog;

    /**
     * Builds and shows a new dialog on every call and replaces the field. populateItems makes the
     * ListView create its rows without a layout pass, so titles are read in display order.
     */
    private List<String> show(FeedConfigResponse config) {
        dialog = new FeedSheetDialog(list, host.context.getTopApplication(), config);
        dialog.show();
        ListView entries = dialog.findViewById(R.id.dialog_listView);
        shadowOf(entries).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            titles.add(((TextView) entries.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the entry with the given title at its list position and returns the activity the host
     * reports next.
     */
    private Activity choose(FeedConfigResponse config, String title) {
        int position = show(config).indexOf(title);
        ListView entries = dialog.findViewById(R.id.dialog_listView);
        entries.performItemClick(entries.getChildAt(position), position, position);
        // The click must dismiss the sheet before the next activity is taken from the host.
        assertFalse(dialog.isShowing());
        return host.follow();
    }

    private static void assertOpened(Activity screen, Class<?> type, String template) {
        assertSame(type, screen.getClass());
        assertEquals("entry", screen.getIntent().getStringExtra("source"));
        assertEquals(template, screen.getIntent().getStringExtra("template"));
    }

    @Test
    public void listsEntriesGrantedByConfigAndOpensTheChosenScreen() {
        FeedConfigResponse config = host.server.queryFeedConfig(new FeedConfigRequest());
        assertEquals(Arrays.asList("发布图文", "推荐优惠券", "关联商品"), show(config));
        // Dismissed here because choose() shows a new dialog for every pick.
        dialog.dismiss();
        assertOpened(choose(config, "发布图文"), PublishmentActivity.class, "NEW_PRODUCT");
        assertOpened(choose(config, "关联商品"), GoodsListActivity.class, "TRADE_ITEM");
        assertOpened(choose(config, "推荐优惠券"), CreateTicketsActivity.class, "DISCOUNT");
    }

    @Test
    public void rightsDecideEntriesAndMarketingLinkReplacesCouponScreen() {
        FeedConfigResponse config = host.server.queryFeedConfig(new FeedConfigRequest());
        // The two flags gate the goods and coupon entries independently. A null config leaves only
        // the publish entry.
        config.itemAuth = false;
        assertEquals(Arrays.asList("发布图文", "推荐优惠券"), show(config));
        config.itemAuth = true;
        config.voucherAuth = false;
        assertEquals(Arrays.asList("发布图文", "关联商品"), show(config));
        assertEquals(Arrays.asList("发布图文"), show(null));

        config.voucherAuth = true;
        // With a marketing link in extInfos, the coupon entry opens that page through
        // MerchantH5Service instead of the coupon screen. No new activity follows, so the list
        // stays on top.
        config.extInfos.put("rtMarketingLink", "https://market.example/coupon");
        ShadowLog.clear();
        assertSame(list, choose(config, "推荐优惠券"));
        assertTrue(ShadowLog.getLogsForTag("MerchantH5Service").get(0).msg
                .startsWith("startPage u=https://market.example/coupon "));
    }
}
