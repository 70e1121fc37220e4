/*
 * Robolectric test that starts the app through Host with different launch bundles. It checks which
 * activity each bundle opens and which extras that activity receives. One Host serves the whole
 * test, so every startApp after the first reaches an app that is already running.
 */
package com.lorrezo.m.storenews.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorrezo.android.app.storenews.R;
import com.lorrezo.m.storenews.ui.CreateTicketsActivity;
import com.lorrezo.m.storenews.ui.FeedListActivity;
import com.lorrezo.m.storenews.ui.GoodsListActivity;
import com.lorrezo.m.storenews.ui.PublishmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StoreNewsAppTest {

    /**
     * Arguments alternate key and value. An odd count makes the last key read past the array and
     * throw ArrayIndexOutOfBoundsException.
     */
    private static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    @Test
    public void routesEachBundleToItsScreen() {
        Host host = new Host();
        // A null bundle gives the first screen the host holds.
        assertSame(host.screens.get(0).get(), host.startApp(null));

        // Later starts reach the running app through onRestart, which must route the new bundle.
        Activity goods = host.startApp(bundle("scene", "create", "template", "TRADE_ITEM"));
        assertEquals(GoodsListActivity.class, goods.getClass());
        assertEquals("entry", goods.getIntent().getStringExtra("source"));

        Activity tickets = host.startApp(bundle("scene", "create", "template", "DISCOUNT"));
        assertEquals(CreateTicketsActivity.class, tickets.getClass());
        assertEquals("entry", tickets.getIntent().getStringExtra("source"));

        // Adding ticketid sends the same DISCOUNT template to the publish page instead of the
        // coupon form, and that route sets no source extra.
        Activity publish = host.startApp(bundle("scene", "create", "template", "DISCOUNT", "ticketid", "T1"));
        assertEquals(PublishmentActivity.class, publish.getClass());
        assertEquals("T1", publish.getIntent().getStringExtra("ticketid"));
        assertNull(publish.getIntent().getStringExtra("source"));

        // A bundle holding only a shop id opens the list, titled with that shop's name.
        Activity list = host.startApp(bundle("shopId", "2015061100077000000000067890"));
        assertEquals(FeedListActivity.class, list.getClass());
        assertEquals("滨江店", ((TextView) list.findViewById(R.id.m_title_center_title)).getText().toString());

        // A create scene with no template also ends on the publish page.
        assertEquals(PublishmentActivity.class, host.startApp(bundle("scene", "create")).getClass());
    }
}
