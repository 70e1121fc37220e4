/*
 * Robolectric tests of the coupon form opened with template DISCOUNT. A valid submit stores the
 * form as a local draft; the publish page picks it up and sends it inside the feed, and the draft
 * is then cleared. The tests also cover the count and validity limits with and without config, the
 * input filters, reopening a saved draft and the exit prompt on back. The helpers at the bottom
 * work by view id, while the bundle, page, dialog and publish helpers come from PublishmentTest by
 * static import.
 */
package com.lorrezo.m.storenews.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.m.storenews.model.TicketsInfo;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;
import com.lorrezo.m.ui.xiaomi.MerchantMiTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

import static com.lorrezo.m.storenews.ui.PublishmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketsActivityTest {
    private Host host;

    @Test
    public void couponCreatedFromTheEntryIsSentWithTheFeed() {
        host = new Host();
        // Started from the app entry without ticketid, the form opens directly.
        CreateTicketsActivity tickets = (CreateTicketsActivity) host.startApp(bundle("template", "DISCOUNT"));
        fill(tickets, "到店立减10元", "20", "5");
        set(tickets, R.id.ext_dt, "周末可用");
        submit(tickets);
        // Submitting stores the draft in LocalDataCenterHelper, with the count and the days kept
        // as numbers.
        TicketsInfo draft = LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal();
        assertEquals(20, draft.maxNumber);
        assertEquals(5, draft.validate);

        // follow() returns the activity started next: here the publish page, whose coupon row
        // shows the draft's name.
        PublishmentActivity page = publishPage(host.follow());
        assertEquals("到店立减10元", rowText(page, R.id.select_coupons));
        write(page, "新店开业，到店立减");
        pick(host, page, WEST);
        send(page);
        Host.await(page::isFinishing);
        // The sent feed has item type VOUCHER and carries the form's name and extra text.
        MappFeed feed = feeds(host).get(0);
        assertEquals("VOUCHER", feed.itemType);
        assertEquals("到店立减10元", feed.voucherVO.subject);
        assertEquals("周末可用", feed.voucherVO.desc);
        // Sending the feed clears the stored draft.
        assertNull(LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal());
    }

    @Test
    public void limitsDefaultTo30And7WithoutConfig() {
        host = new Host();
        CreateTicketsActivity tickets = (CreateTicketsActivity) host.startApp(bundle("template", "DISCOUNT"));
        // Before any input, the fields hold 10 copies and 3 days.
        assertEquals("10", text(tickets, R.id.limit_times));
        assertEquals("3", text(tickets, R.id.date));
        assertSubmitRefused(tickets, "", "10", "3", "请填写券名称");
        assertSubmitRefused(tickets, "周末券", "31", "3", "发券份数最多30份");
        assertSubmitRefused(tickets, "周末券", "", "3", "发券份数不能为空");
        // An 11-digit count gets the same limit message as 31, not a number-format error.
        assertSubmitRefused(tickets, "周末券", "99999999999", "3", "发券份数最多30份");
        // Without config the limits are 30 copies and 7 days.
        assertSubmitRefused(tickets, "周末券", "30", "8", "动态发布后券有效期最多7天");
        assertSubmitRefused(tickets, "周末券", "30", "", "券有效期不能为空");
        // No refused submit leaves a draft behind.
        assertNull(LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal());
    }

    @Test
    public void configLimitsAndFiltersApplyAndTheDraftReopensForEditing() {
        host = new Host();
        // Reached from the publish page with ticketid T1, the form shows limits of 100 copies and
        // 30 days as hints, and its checks use those limits.
        PublishmentActivity page = open(host, "template", "DISCOUNT", "ticketid", "T1");
        page.findViewById(R.id.select_coupons).performClick();
        CreateTicketsActivity tickets = (CreateTicketsActivity) host.follow();
        assertEquals("最多100份", hint(tickets, R.id.limit_times));
        assertEquals("最多30天", hint(tickets, R.id.date));
        set(tickets, R.id.limit_times, "0");
        // Typing 0 leaves the count empty, so a zero count is filtered out as it is entered.
        assertEquals("", text(tickets, R.id.limit_times));
        set(tickets, R.id.ext_dt, "须".repeat(120));
        // Extra text longer than 100 characters is cut to 100: 120 characters typed leaves 100.
        assertEquals(100, text(tickets, R.id.ext_dt).length());
        assertEquals("0", text(tickets, R.id.text_amount));
        assertSubmitRefused(tickets, "周末券", "101", "30", "发券份数最多100份");
        assertSubmitRefused(tickets, "周末券", "100", "31", "动态发布后券有效期最多30天");
        fill(tickets, "周末券", "100", "30");
        submit(tickets);
        assertTrue(tickets.isFinishing());
        // A valid submit finishes the form with RESULT_OK and keeps a draft with 100 copies.
        assertEquals(Activity.RESULT_OK, shadowOf(tickets).getResultCode());
        assertEquals(100, LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal().maxNumber);

        // The result is handed back to the page and the page resumed, as the framework would do
        // when the form closes.
        shadowOf(page).receiveResult(tickets.getIntent(), Activity.RESULT_OK, shadowOf(tickets).getResultIntent());
        controller(host, page).resume();
        page.findViewById(R.id.select_coupons).performClick();
        // Clicking the coupon row again reopens the form filled from the draft.
        CreateTicketsActivity edit = (CreateTicketsActivity) host.follow();
        assertEquals("周末券", text(edit, R.id.ticket_name));
        assertEquals("100", text(edit, R.id.limit_times));
        assertEquals("30", text(edit, R.id.date));
        // Confirming the reopened form unchanged also finishes with RESULT_OK, after which no
        // draft remains.
        edit.findViewById(R.id.confirmButton).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNull(LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal());
    }

    @Test
    public void backAsksOnlyWhenAFieldChanged() {
        host = new Host();
        CreateTicketsActivity untouched = (CreateTicketsActivity) host.startApp(bundle("template", "DISCOUNT"));
        // An untouched form closes on back without any dialog.
        titleBar(untouched).getBackButton().performClick();
        assertTrue(untouched.isFinishing());
        assertNull(dialog());

        CreateTicketsActivity named = (CreateTicketsActivity) host.startApp(bundle("template", "DISCOUNT"));
        set(named, R.id.ticket_name, "周末券");
        titleBar(named).getBackButton().performClick();
        // A changed name or a changed number makes back ask first. Cancel keeps the form open.
        assertNotNull(find(dialog(), "退出此次编辑？"));
        assertFalse(named.isFinishing());

        CreateTicketsActivity changed = (CreateTicketsActivity) host.startApp(bundle("template", "DISCOUNT"));
        set(changed, R.id.limit_times, "20");
        titleBar(changed).getBackButton().performClick();
        assertNotNull(find(dialog(), "退出此次编辑？"));
        tap("取消");
        assertFalse(changed.isFinishing());
        // The hardware back key asks the same question, and 退出 closes the form without storing a
        // draft.
        changed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap("退出");
        assertTrue(changed.isFinishing());
        assertNull(LocalDataCenterHelper.getInstance().getSelectedTicketsFromLocal());
    }

    private static MerchantMiTitleBar titleBar(Activity tickets) {
        return tickets.findViewById(R.id.main_titleBar);
    }

    /**
     * setText runs the field's input filters and text watchers just as typing would.
     */
    private static void set(Activity tickets, int id, String value) {
        ((EditText) tickets.findViewById(id)).setText(value);
    }

    private static String hint(Activity tickets, int id) {
        return ((EditText) tickets.findViewById(id)).getHint().toString();
    }

    private static void fill(Activity tickets, String name, String count, String days) {
        set(tickets, R.id.ticket_name, name);
        set(tickets, R.id.limit_times, count);
        set(tickets, R.id.date, days);
    }

    /**
     * The title bar's right button submits the form.
     */
    private static void submit(Activity tickets) {
        titleBar(tickets).getRightButton().performClick();
    }

    /**
     * Fills all three fields and submits, then expects the given toast and a form that is still
     * open.
     */
    private static void assertSubmitRefused(Activity tickets, String name, String count, String days, String toast) {
        fill(tickets, name, count, days);
        submit(tickets);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(tickets.isFinishing());
    }
}
