/*
 * Drives the feed row widget through the app: a feed is added through the host's server, the app
 * is started on its feed list, and the first row is checked for picture taps, rebinding and text
 * copying. Picture taps are observed through the PhotoService log line. One test binds a row
 * directly, outside the list.
 */
package com.lorrezo.m.storenews.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.m.storenews.ui.FeedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedItemWidgetTest {
    /**
     * Shop id attached to the feed that the tests add.
     */
    private static final String SHOP = "2015061100077000000000012345";

    /**
     * Adds a feed with text, three picture ids and one shop, and expects status 1 from the server.
     * It then starts the app with no extras, which must land on the feed list.
     */
    private FeedItemWidget openFirstRow(Host host) {
        FeedAddRequest request = new FeedAddRequest();
        request.content = "周末满减，欢迎到店";
        request.picList = Arrays.asList("cloud-a", "cloud-b", "cloud-c");
        request.shopList = Arrays.asList(SHOP);
        assertEquals(1, host.server.addFeed(request).status);
        Activity list = host.startApp(new Bundle());
        assertTrue(list instanceof FeedListActivity);
        ViewGroup rows = list.findViewById(R.id.rcv_order);
        // The list fills asynchronously, so the wait lasts until the first row is a feed widget
        // whose picture grid is already visible. Returning earlier could hand back a missing or
        // unbound row.
        Host.await(() -> rows.getChildCount() > 0 && rows.getChildAt(0) instanceof FeedItemWidget
                && ((FeedItemWidget) rows.getChildAt(0)).findViewById(R.id.comment_img_view).getVisibility() == View.VISIBLE);
        return (FeedItemWidget) rows.getChildAt(0);
    }

    @Test
    public void tappedThumbnailOpensViewerWithAllPicturesAtItsPositionAndMark() {
        Host host = new Host();
        ViewGroup grid = openFirstRow(host).findViewById(R.id.comment_img_view);
        assertEquals(3, grid.getChildCount());
        // Logs are cleared so that entry 0 is the line written by this click.
        ShadowLog.clear();
        // Tapping the second thumbnail must pass index 1 together with all three pictures in feed
        // order, each carrying its own mark.
        grid.getChildAt(1).performClick();
        String line = ShadowLog.getLogsForTag("PhotoService").get(0).msg;
        assertTrue(line, line.startsWith("browsePhoto previewPosition=1 photos=[cloud-a mark=PhotoMark{markId=Xj1x_TXSRWCHjzk6vGl3KQAAACMAAQED"));
        assertTrue(line, line.contains(", cloud-b mark=PhotoMark{") && line.contains(", cloud-c mark=PhotoMark{"));
        assertTrue(line, line.contains("position=9, transparency=100") && line.contains("percent=20"));
    }

    @Test
    public void rebindToFeedWithoutPicturesHidesTheEarlierOnes() {
        new Host();
        FeedItemWidget row = new FeedItemWidget(Robolectric.buildActivity(Activity.class).setup().get());
        MappFeed feed = new MappFeed();
        feed.timestamp = 0L;
        feed.shopCount = "1";
        feed.actionMask = 0;
        // Six pictures make both the grid and the picture count visible. Rebinding the same row
        // with a null list must hide both, so a reused row shows no earlier pictures.
        feed.picList = Arrays.asList("a", "b", "c", "d", "e", "f");
        row.bindData(feed, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_img_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_img_num).getVisibility());
        feed.picList = null;
        row.bindData(feed, 0);
        assertEquals(View.GONE, row.findViewById(R.id.comment_img_view).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.comment_img_num).getVisibility());
    }

    @Test
    public void longPressOnFeedTextCopiesIt() {
        Host host = new Host();
        openFirstRow(host).findViewById(R.id.comment_content).performLongClick();
        // The long press opens an item list, and its first entry copies the feed text to the
        // clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) host.application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("周末满减，欢迎到店", clipboard.getText().toString());
    }
}
