/*
 * Exercises the publish page under Robolectric from opening to sending. Each test starts the app
 * through a Host with a bundle, types into the edit box and picks shops through the host's store
 * picker. It then taps the title bar's right button to send, and reads back the feeds the host's
 * FeedServer stored. Server data is changed per test by writing an edited copy of the merchant
 * file with data(...). Photos, deletion in the viewer and the shops to pick reach the host through
 * system properties, which are cleared after use. Dialogs are searched for their visible text, and
 * the static helpers are shared with GoodsListActivityTest.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.comment.ClientPageInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedAddResponse;
import com.lorrezo.m.storenews.model.TicketsInfo;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;
import com.lorrezo.m.storenews.widget.PublishmentView.SubmitImageGride;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.FeedServer;
import standin.Host;
import standin.MerchantData;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishmentTest {
    /**
     * Ids of the two shops in the default merchant data, listed in the order the picker returns
     * them.
     */
    static final String WEST = "2015061100077000000000012345";
    static final String RIVER = "2015061100077000000000067890";

    private Host host;

    @After
    public void noPhotos() {
        System.clearProperty("standin.photoDir");
        System.clearProperty("standin.photoDelete");
    }

    @Test
    public void publishesTextToTheChosenShops() {
        host = new Host();
        PublishmentActivity page = open(host, "templateTitle", "#新品#");
        // Leading and trailing spaces are written to check that the sent content is trimmed.
        write(page, "  秋季新品上市，欢迎品尝 ");
        pick(host, page, WEST, RIVER);
        // With two shops chosen, the bar shows the first shop's name followed by the count.
        assertEquals("西湖店等2家门店", text(page, R.id.tv_store_list));
        send(page);
        Host.await(page::isFinishing);

        MappFeed feed = feeds(host).get(0);
        assertEquals("秋季新品上市，欢迎品尝", feed.content);
        assertEquals(asList(WEST, RIVER), feed.shopList);
        assertEquals("动态发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopOverItsQuotaIsReportedAndTheRestResent() throws IOException {
        host = new Host(data(d -> {
            // A quota of one feed per shop per day, with existing feeds cleared so only
            // publishedEarlier counts.
            d.feedRules.maxFeedNumPerDay = 1;
            d.feeds.clear();
        }));
        // WEST has used its quota before the page opens, so the send is answered with a dialog
        // naming that shop.
        publishedEarlier(WEST);
        PublishmentActivity page = open(host);
        write(page, "午市套餐八折");
        pick(host, page, WEST, RIVER);
        send(page);
        awaitAnswer(page);

        assertNotNull(find(dialog(), "以下门店今天已发布1条动态：西湖店"));
        // Continuing resends to the remaining shop only. The list then holds the earlier feed and
        // the new one, with the new one at index 0.
        tap("继续发送");
        Host.await(page::isFinishing);
        List<MappFeed> feeds = feeds(host);
        assertEquals(2, feeds.size());
        assertEquals("午市套餐八折", feeds.get(0).content);
        assertEquals(asList(RIVER), feeds.get(0).shopList);
    }

    private void publishedEarlier(String... shopIds) {
        FeedAddRequest earlier = new FeedAddRequest();
        earlier.content = "早上好";
        earlier.shopList = new ArrayList<>(asList(shopIds));
        // Adds a feed straight through the host's server, not the page, and asserts status 1 so a
        // failed setup stops here rather than later.
        assertEquals(1, host.server.addFeed(earlier).status);
    }

    @Test
    public void picturesArePickedUploadedAndSentAsCloudIds() throws IOException {
        // Writes one PNG and publishes its folder in a system property for the host's photo
        // picker.
        usePhotos(1);
        host = new Host();
        PublishmentActivity page = open(host);
        SubmitImageGride grid = page.findViewById(R.id.life_photo_list);
        addPhotos(grid, 1);
        write(page, "新装修的店面，欢迎大家周末来坐坐，环境很好");
        // Once the text is long enough and a photo is attached, the counter shows its ready text.
        assertEquals("准备就绪，完美！", text(page, R.id.tv_text_count));
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);

        // The sent picList must be exactly the cloud ids the image service logged as uploaded.
        assertEquals(uploadedCloudIds(), feeds(host).get(0).picList);
        assertEquals(1, uploadedCloudIds().size());
        // The picker's log line shows it was asked for at most 9 photos.
        assertTrue(ShadowLog.getLogsForTag("PhotoService").get(0).msg.contains("(maxSelect=9)"));
    }

    @Test
    public void pictureDeletedInTheViewerIsNotSent() throws IOException {
        usePhotos(3);
        host = new Host();
        PublishmentActivity page = open(host);
        SubmitImageGride grid = page.findViewById(R.id.life_photo_list);
        addPhotos(grid, 3);
        List<String> picked = grid.getAllImageCloudId();
        // With this property set, the viewer deletes the photo it opens.
        System.setProperty("standin.photoDelete", "1");
        // Clicking grid child 2 removes the middle photo of the three, as the next assertion
        // shows; the remaining ids keep their order.
        grid.getChildAt(2).performClick();
        assertEquals(asList(picked.get(0), picked.get(2)), grid.getAllImageCloudId());
        write(page, "新装修的店面，欢迎大家周末来坐坐");
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);
        assertEquals(asList(picked.get(0), picked.get(2)), feeds(host).get(0).picList);
    }

    @Test
    public void couponBroughtBackByARestartShowsOnTheOpenPublishPage() throws Exception {
        host = new Host();
        PublishmentActivity page = open(host);
        assertEquals(View.GONE, page.findViewById(R.id.select_coupons).getVisibility());
        // A second startApp with a DISCOUNT bundle while the page is open returns the same
        // activity, not a new one. Its coupon row then appears with the URL-decoded ticket name.
        assertSame(page, host.startApp(bundle("template", "DISCOUNT", "ticketid", "T100",
                "ticketname", URLEncoder.encode("满100减20", "utf-8"))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_coupons).getVisibility());
        assertEquals("满100减20", rowText(page, R.id.select_coupons));
    }

    @Test
    public void storePickerChoiceIsShownAndOfferedAgain() throws IOException {
        // Gives the second shop a 14-character name to test how the shop bar shortens long names.
        host = new Host(data(d -> d.shops.get(1).name = "杭州滨江高新技术开发区旗舰店"));
        PublishmentActivity page = open(host);
        // The first picker request names the source and the selection type but carries no
        // preselected shops.
        Intent first = pick(host, page, WEST, RIVER);
        assertEquals("shopFeed", first.getStringExtra("STORE_PARA_FROM"));
        assertEquals(1, first.getIntExtra("store_select_type", 0));
        assertFalse(first.hasExtra("selectedShops"));
        assertEquals("西湖店等2家门店", text(page, R.id.tv_store_list));

        // Reopening the picker offers the earlier choice; askShops cancels it, so the bar keeps
        // showing that choice.
        Intent second = askShops(host, page);
        assertEquals(asList(WEST, RIVER), second.getSerializableExtra("selectedShops"));
        assertEquals("西湖店等2家门店", text(page, R.id.tv_store_list));
        pick(host, page, RIVER);
        // A long name alone keeps its last 13 characters behind an ellipsis. Next to the count
        // suffix it keeps only its last 9, so the bar text stays the same length.
        assertEquals("...州滨江高新技术开发区旗舰店", text(page, R.id.tv_store_list));
        pick(host, page, RIVER, WEST);
        assertEquals("...新技术开发区旗舰店等2家门店", text(page, R.id.tv_store_list));
    }

    @Test
    public void unsentDraftIsKeptAndRestoredOnTheNextPublishPage() throws IOException {
        usePhotos(1);
        host = new Host();
        PublishmentActivity page = open(host);
        addPhotos((SubmitImageGride) page.findViewById(R.id.life_photo_list), 1);
        write(page, "草稿：周末活动");
        pick(host, page, WEST, RIVER);
        // Saving state and then finishing, without sending, leaves the draft stored; the next page
        // restores the text, the shops and the uploaded photo from it.
        controller(host, page).saveInstanceState(new Bundle());
        page.finish();

        PublishmentActivity again = open(host);
        assertEquals("草稿：周末活动", text(again, R.id.life_upload_edit));
        assertEquals("西湖店等2家门店", text(again, R.id.tv_store_list));
        send(again);
        Host.await(again::isFinishing);
        MappFeed feed = feeds(host).get(0);
        assertEquals("草稿：周末活动", feed.content);
        assertEquals(uploadedCloudIds(), feed.picList);
        assertEquals(1, uploadedCloudIds().size());
        assertEquals(asList(WEST, RIVER), feed.shopList);
        // A successful send clears the stored text draft.
        assertNull(LocalDataCenterHelper.getInstance().getUserUpLoadCacheToLocal("upload_text_cache"));
    }

    @Test
    public void learnMoreOpensHowOthersPublish() {
        host = new Host();
        PublishmentActivity page = open(host);
        page.findViewById(R.id.gotolearnmore).performClick();
        // Opened through the host's page service with the built-in address; the config test shows
        // that config can replace it.
        assertTrue(ShadowLog.getLogsForTag("MerchantH5Service").get(0).msg
                .startsWith("startPage u=https://render.alipay.com/p/f/fd-iwrmpkai/index.html "));
    }

    @Test
    public void noUsableShopOffersShopManagementWhenTheMerchantHasIt() throws IOException {
        // Every shop is closed for feeds, so the page shows an error panel instead of the editor.
        host = new Host(data(d -> d.shops.forEach(s -> s.feedOpen = false)));
        PublishmentActivity page = (PublishmentActivity) host.startApp(bundle());
        assertEquals("不能发动态", text(page, R.id.feed_sub_error, 1));
        assertEquals("暂无可用门店，该功能仅向可用门店开放", text(page, R.id.feed_sub_error, 2));
        // Child 3 of the error panel is an action that starts shop management as another app and
        // finishes this page.
        TextView action = (TextView) child(page, R.id.feed_sub_error, 3);
        assertEquals("门店管理", action.getText().toString());
        action.performClick();
        assertTrue(ShadowLog.getLogsForTag("MicroApplicationContext").get(0).msg
                .startsWith("startApp source=30000029 appId=20150907154911 "));
        assertTrue(page.isFinishing());

        // With the apps list emptied in the merchant data, the same panel hides the action.
        host = new Host(data(d -> {
            d.shops.forEach(s -> s.feedOpen = false);
            d.apps.clear();
        }));
        page = (PublishmentActivity) host.startApp(bundle());
        assertEquals(View.GONE, child(page, R.id.feed_sub_error, 3).getVisibility());
    }

    @Test
    public void counterAndSendChecksKeepUnfitFeedsFromTheServer() {
        host = new Host();
        PublishmentActivity page = open(host, "templateTitle", "#新品#");
        EditText edit = page.findViewById(R.id.life_upload_edit);
        TextView counter = page.findViewById(R.id.tv_text_count);
        int before = feeds(host).size();
        write(page, "新品");
        // The template title in the box is not counted: 2 characters written against a target of
        // 20 leaves 18 to go.
        assertEquals("想要更多曝光？还差18字", counter.getText().toString());
        // The content is not empty but no shop is chosen yet, so sending stops at the shop check.
        send(page);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        edit.setText("#新品#   ");
        // Content reduced to the title and spaces is refused even without a shop, so the
        // empty-content check runs before the shop check.
        send(page);
        assertEquals("写点什么再发布吧", ShadowToast.getTextOfLatestToast());

        pick(host, page, WEST);
        // 141 characters after the title is 1 over the 140 limit, and the counter turns red.
        edit.setText("#新品#" + "好".repeat(141));
        assertEquals("多写了1个字", counter.getText().toString());
        assertEquals(page.getResources().getColor(R.color.red), counter.getCurrentTextColor());
        int toasts = ShadowToast.shownToastCount();
        // Over the limit, send shows no toast, leaves the send button enabled and reaches no
        // server.
        send(page);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(page.getTitltBar().getRightButton().isEnabled());
        edit.setText("#新品#" + "好".repeat(140));
        assertEquals("字都写好了，再来几张图吧", counter.getText().toString());
        assertEquals(before, feeds(host).size());
    }

    @Test
    public void templateDecidesTheRowsShownAndWhatIsSent() throws Exception {
        host = new Host();
        // The OTHER template shows neither the coupon row nor the goods row.
        PublishmentActivity plain = open(host, "template", "OTHER");
        assertEquals(View.GONE, plain.findViewById(R.id.select_coupons).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.select_goods).getVisibility());
        plain.finish();

        PublishmentActivity page = open(host, "template", "DISCOUNT", "ticketid", "T100",
                "ticketname", URLEncoder.encode("满100减20", "utf-8"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.select_coupons).getVisibility());
        assertEquals("满100减20", rowText(page, R.id.select_coupons));
        assertEquals(View.GONE, page.findViewById(R.id.select_goods).getVisibility());
        write(page, "满100减20，本周有效");
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);
        MappFeed feed = feeds(host).get(0);
        // A DISCOUNT template sends the ticket from the bundle as a VOUCHER.
        assertEquals("VOUCHER", feed.itemType);
        assertEquals("T100", feed.voucherVO.voucherId);
    }

    @Test
    public void configLinksAndPlaceholderReplaceTheBuiltInOnes() throws IOException {
        host = new Host(data(d -> {
            // Values in feedRules.extInfos replace the built-in links and the edit box hint.
            d.feedRules.extInfos.put("othersSendLink", "https://example.com/others");
            d.feedRules.extInfos.put("rtMarketingLink", "https://example.com/coupon");
            d.feedRules.extInfos.put("shopFeedEditorPlaceholder", "说说今天的新鲜事");
        }));
        PublishmentActivity page = open(host, "template", "DISCOUNT", "ticketid", "T7");
        assertEquals("说说今天的新鲜事", ((EditText) page.findViewById(R.id.life_upload_edit)).getHint().toString());
        page.findViewById(R.id.gotolearnmore).performClick();
        page.findViewById(R.id.select_coupons).performClick();
        List<ShadowLog.LogItem> pages = ShadowLog.getLogsForTag("MerchantH5Service");
        assertTrue(pages.get(0).msg.startsWith("startPage u=https://example.com/others "));
        assertTrue(pages.get(1).msg.startsWith("startPage u=https://example.com/coupon "));
        // The coupon link gets the ticket id added. No activity is started, because both links go
        // through the page service.
        assertTrue(pages.get(1).msg.contains("ticketid=T7"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aSingleUsableShopIsPreselected() throws IOException {
        // Only WEST stays open for feeds, so it is preselected and sending needs no pick.
        host = new Host(data(d -> d.shops.get(1).feedOpen = false));
        PublishmentActivity page = open(host);
        assertEquals("西湖店", text(page, R.id.tv_store_list));
        write(page, "今日特价");
        send(page);
        Host.await(page::isFinishing);
        assertEquals(asList(WEST), feeds(host).get(0).shopList);
    }

    @Test
    public void publishPageClosedWhenEveryShopUsedItsQuota() throws IOException {
        host = new Host(data(d -> {
            d.feedRules.maxFeedNumPerDay = 1;
            d.feeds.clear();
        }));
        publishedEarlier(WEST, RIVER);
        PublishmentActivity page = (PublishmentActivity) host.startApp(bundle());
        // Waits for the message text as well as visibility, since the panel can be shown before
        // the message is set.
        Host.await(() -> child(page, R.id.feed_sub_error, 2).getVisibility() == View.VISIBLE
                && text(page, R.id.feed_sub_error, 2).length() > 0);
        assertEquals("每家门店每天只能发布1条门店动态，您的所有可用门店已使用完今天的额度，请明天再来。",
                text(page, R.id.feed_sub_error, 2));
        // With every shop over its quota, the send button is hidden and the edit fragment is never
        // added.
        assertEquals(View.GONE, page.getTitltBar().getRightButton().getVisibility());
        assertNull(fragment(page));
    }

    @Test
    public void lostAnswerOffersToSendTheSameFeedAgain() {
        host = new Host();
        // A server whose first addFeed throws, as if the answer were lost. Later calls store
        // normally, which is why the feeds are read from flaky and not from host.server.
        FeedServer flaky = new FeedServer(MerchantData.current()) {
            private boolean lost;

            @Override
            public synchronized FeedAddResponse addFeed(FeedAddRequest request) {
                if (!lost) {
                    lost = true;
                    throw new IllegalStateException("connection reset");
                }
                return super.addFeed(request);
            }
        };
        host.context.registerService(RpcService.class.getName(), new RpcService(flaky));
        PublishmentActivity page = open(host);
        write(page, "新品到店");
        pick(host, page, WEST);
        send(page);
        awaitAnswer(page);
        assertNotNull(find(dialog(), "系统繁忙，请稍后再试。"));
        tap("继续发送");
        Host.await(page::isFinishing);
        assertEquals("新品到店", feeds(flaky).get(0).content);
    }

    @Test
    public void backAsksBeforeDroppingEditsAndClearsTheDraft() {
        host = new Host();
        // A ticket saved locally before the page opens must be cleared when the page is left.
        TicketsInfo ticket = new TicketsInfo();
        ticket.title = "周末券";
        LocalDataCenterHelper.getInstance().saveSelectedTicketsToLocal(ticket);
        PublishmentActivity page = open(host);
        write(page, "还没写完");
        controller(host, page).saveInstanceState(new Bundle());
        page.getTitltBar().getBackButton().performClick();
        assertNotNull(find(dialog(), "退出后，本次编辑的内容将不会保留，确定退出吗？"));
        // The text draft saved just before is already cleared while the exit dialog is showing.
        assertNull(LocalDataCenterHelper.getInstance().getUserUpLoadCacheToLocal("upload_text_cache"));
        tap("取消");
        assertFalse(page.isFinishing());
        // The hardware back key leads to the same confirmation as the title bar's back button.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap("退出");
        assertTrue(page.isFinishing());
        assertNull(LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal());

        // With nothing edited, back finishes the page at once and opens no new dialog, so the
        // latest dialog is still the one seen before.
        PublishmentActivity empty = open(host);
        Dialog loading = dialog();
        empty.getTitltBar().getBackButton().performClick();
        assertTrue(empty.isFinishing());
        assertSame(loading, dialog());
    }

    @Test
    public void failedUploadIsReportedAndRetriedBeforeSending() throws IOException {
        usePhotos(1);
        host = new Host();
        // An image service whose first upload reports an error through the callback; later uploads
        // take the normal path.
        host.context.registerService(MultimediaImageService.class.getName(), new MultimediaImageService() {
            private boolean failed;

            @Override
            public APMultimediaTaskModel uploadImage(String path, APImageUploadCallback callback, String business) {
                if (failed) {
                    return super.uploadImage(path, callback, business);
                }
                failed = true;
                APMultimediaTaskModel task = new APMultimediaTaskModel("lost");
                callback.onError(new APImageUploadRsp(task, new APImageRetMsg(APImageRetMsg.RETCODE.FAIL, "lost")),
                        new IOException("lost"));
                return task;
            }
        });
        PublishmentActivity page = open(host);
        SubmitImageGride grid = page.findViewById(R.id.life_photo_list);
        // The last grid child opens the photo picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_upload_err_btn).getVisibility());
        write(page, "新品");
        pick(host, page, WEST);
        send(page);
        // Sending with a failed image first asks whether to drop it. Uploading again retries, and
        // the next send goes through with the one uploaded id.
        assertNotNull(find(dialog(), "有1张图片上传失败，点击“继续发布”将过滤掉这些图片？"));
        tap("重新上传");
        Host.await(() -> grid.getAllImageCloudId().size() == 1);
        send(page);
        Host.await(page::isFinishing);
        assertEquals(uploadedCloudIds(), feeds(host).get(0).picList);
    }

    static Bundle bundle(String... keyValues) {
        // Always sets scene to create. The rest are read as key/value pairs, so an odd count
        // throws on the missing value.
        Bundle bundle = new Bundle();
        bundle.putString("scene", "create");
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    static PublishmentActivity open(Host host, String... keyValues) {
        return publishPage(host.startApp(bundle(keyValues)));
    }

    static PublishmentActivity publishPage(Activity screen) {
        PublishmentActivity page = (PublishmentActivity) screen;
        // The page counts as ready only once its edit fragment is added and resumed. Tests that
        // expect an error panel cast the screen directly, since that fragment never comes.
        Host.await(() -> fragment(page) != null && fragment(page).isResumed());
        return page;
    }

    static Fragment fragment(PublishmentActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.edit_fragment);
    }

    static String data(Consumer<MerchantData> change) throws IOException {
        // Loads the default merchant file, applies the change and writes the result as JSON to a
        // temp file deleted on exit. The returned path is given to the Host constructor.
        MerchantData data = MerchantData.load(MerchantData.DEFAULT_FILE);
        change.accept(data);
        File file = File.createTempFile("merchant", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    static void write(Activity page, String text) {
        ((EditText) page.findViewById(R.id.life_upload_edit)).append(text);
    }

    /** Taps the shop bar, no shops named, so the host's store picker is cancelled; returns the intent it was asked with. */
    static Intent askShops(Host host, Activity page) {
        // Tapping the shop bar asks the host's store picker; following with no shop ids set
        // cancels it.
        page.findViewById(R.id.emotion_button_pannel).performClick();
        host.follow();
        return host.outside.get(host.outside.size() - 1);
    }

    static Intent pick(Host host, Activity page, String... ids) {
        // Tapping the shop bar asks the host's store picker, which picked then answers.
        page.findViewById(R.id.emotion_button_pannel).performClick();
        return picked(host, ids);
    }

    /** Lets the host's store picker, asked for by the last tap, pick the shops named. */
    static Intent picked(Host host, String... ids) {
        // The ids reach the picker through a system property that is cleared even if follow
        // throws, so later picks without ids see none.
        System.setProperty("standin.shops", String.join(",", ids));
        try {
            host.follow();
        } finally {
            System.clearProperty("standin.shops");
        }
        // The last intent sent outside the app is the store picker request, and its action is
        // checked.
        Intent asked = host.outside.get(host.outside.size() - 1);
        assertEquals("com.alipay.m.store.list", asked.getAction());
        return asked;
    }

    static void send(PublishmentActivity page) {
        page.getTitltBar().getRightButton().performClick();
        // Idling the main looper runs posted checks and toasts before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void awaitAnswer(PublishmentActivity page) {
        // The send button is disabled while a send is in flight, so its return to enabled is taken
        // as the server's answer.
        Host.await(() -> page.getTitltBar().getRightButton().isEnabled());
    }

    static List<MappFeed> feeds(Host host) {
        return feeds(host.server);
    }

    static List<MappFeed> feeds(FeedServer server) {
        FeedQueryRequest request = new FeedQueryRequest();
        request.pageInfo = new ClientPageInfo();
        // A page size of 100 is far more than any test adds, so one query returns every feed,
        // newest first.
        request.pageInfo.pageSize = 100;
        return server.queryFeeds(request).shopCardListVO.feedList;
    }

    static ActivityController<? extends Activity> controller(Host host, Activity screen) {
        // Finds the Robolectric controller behind a screen so lifecycle calls can be driven on it;
        // a screen not started by this host fails the test.
        for (ActivityController<? extends Activity> controller : host.screens) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("not a screen of this host: " + screen);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View child(Activity screen, int id, int index) {
        return ((ViewGroup) screen.findViewById(id)).getChildAt(index);
    }

    static String text(Activity screen, int id, int index) {
        return ((TextView) child(screen, id, index)).getText().toString();
    }

    static String rowText(Activity screen, int id) {
        // Child 1 of the table row holds its value text.
        return ((TextView) ((APTableView) screen.findViewById(id)).getChildAt(1)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(String text) {
        // Clicks the view with that text in the latest dialog; if no view has that text, find
        // returns null and the click throws a NullPointerException.
        find(dialog(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        // A depth-first search that visits children in order and returns the first TextView,
        // buttons included, whose whole text equals the given one, or null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void usePhotos(int count) throws IOException {
        File dir = Files.createTempDirectory("photos").toFile();
        dir.deleteOnExit();
        for (int i = 0; i < count; i++) {
            // Files are named a.png, b.png and so on. Each is an 8×6 image filled with a slightly
            // different color, so no two files are the same.
            File png = new File(dir, (char) ('a' + i) + ".png");
            png.deleteOnExit();
            Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3E78B3 + i);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.setProperty("standin.photoDir", dir.getPath());
    }

    static void addPhotos(SubmitImageGride grid, int count) {
        // The last grid child is the add button. Waiting on cloud ids means the photos were both
        // picked and uploaded.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Host.await(() -> grid.getAllImageCloudId().size() == count);
    }

    /** Cloud ids the image service reports having stored. */
    static List<String> uploadedCloudIds() {
        List<String> ids = new ArrayList<>();
        // Takes the text after cloudId= from each image service log line starting with uploaded,
        // in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MultimediaImageService")) {
            if (item.msg.startsWith("uploaded ")) {
                ids.add(item.msg.substring(item.msg.indexOf("cloudId=") + "cloudId=".length()));
            }
        }
        return ids;
    }
}
