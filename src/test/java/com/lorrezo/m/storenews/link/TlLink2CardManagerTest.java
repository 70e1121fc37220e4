/*
 * Tests the manager that finds a web link in typed text and turns the linked page into a card,
 * using a local HttpServer to serve the page. Listener callbacks are recorded as strings in
 * events, and result keeps the latest card. Both are written from the manager's callbacks and read
 * on the test thread, hence the copy-on-write list and the volatile field. type() feeds one edit
 * and then advances the main looper 500 ms so that any delayed parse runs.
 */
package com.lorrezo.m.storenews.link;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TlLink2CardManagerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile Link2CardInfo result;

    /**
     * A Host is built before each manager. A finish that arrives off the main looper gets a
     * suffix, so comparing event lists also checks which thread delivered it.
     */
    private TlLink2CardManager manager() {
        new Host();
        return new TlLink2CardManager(new TlLink2CardManager.LinkResultListener() {
            @Override
            public void onParseBegin(String parsingLink) {
                events.add("begin " + parsingLink);
            }

            @Override
            public void onParseFinish(boolean success, Link2CardInfo info) {
                result = info;
                events.add("finish " + success + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }

            @Override
            public void onLinkRemove() {
                events.add("remove");
            }
        });
    }

    /**
     * idleMainLooper runs whatever the edit posted to the main looper with a delay of up to 500
     * ms.
     */
    private void type(TlLink2CardManager manager, String text) {
        manager.parseTextWhenEditChanged(text);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void typedLinkIsQueriedOnceAndItsPageBecomesTheCard() throws Exception {
        // Port 0 lets the system choose a free port. The page has a title tag and also og:title,
        // description and og:image meta tags; the asserts expect og:title and the entity-decoded
        // description.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/menu", exchange -> {
            byte[] page = ("<html><head><title>ignored</title><meta property=\"og:title\" content=\"春季菜单\">"
                    + "<meta name=\"description\" content=\"新品&amp;特价\">"
                    + "<meta property=\"og:image\" content=\"http://img.example/m.png\"></head></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/menu";
            TlLink2CardManager manager = manager();
            // This edit is not idled, and the next edit replaces it before its delay passes, so
            // only one begin event is recorded.
            manager.parseTextWhenEditChanged("看 " + link + "/old");
            // The begin event names the link without the trailing 好吃 or the e-mail address, so the
            // found link ends where those characters start.
            type(manager, "看看" + link + "好吃 a@b.example.com");
            Host.await(() -> result != null);
            assertEquals("[begin " + link + ", finish true]", events.toString());
            assertEquals("春季菜单", result.title);
            assertEquals("新品&特价", result.desc);
            assertEquals("http://img.example/m.png", result.image);
            // The scheme embeds the page URL, percent-encoded, as its url parameter.
            assertEquals("alipays://platformapi/startapp?appId=20000067&url=http%3A%2F%2F127.0.0.1%3A"
                    + server.getAddress().getPort() + "%2Fmenu", result.scheme);

            // Retyping the same link starts no new query. Text without a link and empty text each
            // report one remove.
            type(manager, "仍是 " + link);
            type(manager, "没有链接");
            type(manager, "");
            assertEquals("[begin " + link + ", finish true, remove, remove]", events.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void linkThatCannotBeFetchedIsReportedNotAvailable() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port that nothing is listening on,
        // so the fetch fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String link = "http://127.0.0.1:" + port + "/gone";
        type(manager(), link);
        Host.await(() -> result != null);
        assertEquals("[begin " + link + ", finish false]", events.toString());
        // A failed fetch still yields a card: its title is the link itself and both flags are
        // false.
        assertFalse(result.linkAvailable || result.hasData);
        assertEquals(link, result.title);
    }
}
