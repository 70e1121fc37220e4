/*
 * Replacement of the feed server (ShopShareManagerRpcService): keeps the feeds in memory, seeded
 * from the merchant's data, and answers every call from that data. Status 1 is success; a
 * refusal is status 0 with a result code and description. A shop's daily quota counts the stored
 * feeds of that shop dated today.
 */
package standin;

import android.text.Html;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.app.storenews.rpc.service.service.share.ShopShareManagerRpcService;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.comment.ClientPageInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ImageInfoVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ShopCardListVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.VoucherVO;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.CustomerDiscoverRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedAddRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedConfigRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedDelRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedGoodsListRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.FeedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.LinkCardReq;
import com.lorrezo.android.app.storenews.rpc.service.vo.request.share.ShopSelectedQueryRequest;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedAddResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedGoodsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.LinkCardResult;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer implements ShopShareManagerRpcService {
    private static final String TAG = "FeedServer";
    private static final int SUCCESS = 1;
    private static final int REFUSED = 0;
    /** actionMask bit 0: the feed may be deleted. */
    private static final int DELETE_ALLOWED = 1;
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final int LINK_OK = 100;
    private static final int LINK_UNAVAILABLE = 7101;
    private static final int LINK_TIMEOUT_MS = 5000;
    private static final int LINK_MAX_BYTES = 512 * 1024;
    private static final int LINK_MAX_REDIRECTS = 5;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    private final MerchantData data;
    /** Newest first. */
    private final List<MappFeed> feeds = new ArrayList<MappFeed>();
    private int lastId;

    public FeedServer(MerchantData data) {
        this.data = data;
        for (MerchantData.SeedFeed seed : data.feeds) {
            MappFeed feed = newFeed(seed.content, seed.picList, seed.shopIds, seed.timestamp);
            feed.status = seed.status;
            feeds.add(feed);
        }
        Collections.sort(feeds, new Comparator<MappFeed>() {
            @Override
            public int compare(MappFeed a, MappFeed b) {
                return Long.compare(b.timestamp, a.timestamp);
            }
        });
    }

    @Override
    public synchronized FeedAddResponse addFeed(FeedAddRequest request) {
        FeedAddResponse response = new FeedAddResponse();
        response.status = REFUSED;
        List<String> shopIds = request.shopList == null ? new ArrayList<String>() : request.shopList;
        if (request.content == null || request.content.trim().isEmpty()) {
            response.resultCode = "CONTENT_EMPTY";
            response.resultDesc = "动态内容不能为空";
            return response;
        }
        if (shopIds.isEmpty()) {
            response.resultCode = "SHOP_EMPTY";
            response.resultDesc = "请选择门店";
            return response;
        }
        List<String> unauthorized = new ArrayList<String>();
        List<String> noBalance = new ArrayList<String>();
        for (String shopId : shopIds) {
            MerchantData.Shop shop = data.shop(shopId);
            if (shop == null || !shop.feedOpen) {
                unauthorized.add(shopId);
            } else if (feedsToday(shopId) >= data.feedRules.maxFeedNumPerDay) {
                noBalance.add(shopId);
            }
        }
        if (!unauthorized.isEmpty()) {
            response.failShopId = unauthorized;
            response.resultCode = "SHOP_WITHOUT_AUTHORIZATION";
            response.resultDesc = "以下门店不能发布动态：" + shopNames(unauthorized);
            return response;
        }
        if (!noBalance.isEmpty()) {
            response.failShopId = noBalance;
            response.resultCode = "SHOP_WITHOUT_FEED_BALANCE";
            response.resultDesc = "以下门店今天已发布" + data.feedRules.maxFeedNumPerDay + "条动态：" + shopNames(noBalance);
            return response;
        }
        ItemVO itemVO = null;
        if ("ITEM".equals(request.itemType) && request.item != null) {
            MerchantData.Goods goods = goods(request.item.itemId);
            if (goods == null) {
                response.resultCode = "ITEM_NOT_EXIST";
                response.resultDesc = "商品不存在";
                return response;
            }
            itemVO = new ItemVO();
            itemVO.itemId = goods.itemId;
            itemVO.name = goods.name;
            itemVO.originalPrice = goods.originalPrice;
            itemVO.price = goods.currentPrice;
            itemVO.cover = image(goods.cover);
        }
        MappFeed feed = newFeed(request.content, request.picList, shopIds, System.currentTimeMillis());
        feed.itemType = request.itemType;
        feed.itemVO = itemVO;
        if ("VOUCHER".equals(request.itemType) && request.voucher != null) {
            feed.voucherVO = new VoucherVO();
            feed.voucherVO.voucherId = "V" + feed.feedId;
            feed.voucherVO.subject = request.voucher.name;
            feed.voucherVO.desc = request.voucher.desc;
        } else if ("VOUCHER".equals(request.itemType) && request.item != null) {
            feed.voucherVO = new VoucherVO();
            feed.voucherVO.voucherId = request.item.itemId;
        }
        feeds.add(0, feed);
        response.status = SUCCESS;
        response.feedId = feed.feedId;
        return response;
    }

    @Override
    public synchronized FeedDelResponse delFeed(FeedDelRequest request) {
        FeedDelResponse response = new FeedDelResponse();
        MappFeed feed = feed(request.feedId);
        if (feed != null) {
            feeds.remove(feed);
            response.status = SUCCESS;
            return response;
        }
        response.status = REFUSED;
        response.resultCode = "FEED_NOT_EXIST";
        response.resultDesc = "动态不存在或已删除";
        return response;
    }

    @Override
    public synchronized FeedsListResponse queryFeeds(FeedQueryRequest request) {
        List<MappFeed> matched = new ArrayList<MappFeed>();
        for (MappFeed feed : feeds) {
            if (request.shopIds == null || request.shopIds.isEmpty()
                    || !Collections.disjoint(feed.shopList, request.shopIds)) {
                matched.add(feed);
            }
        }
        ClientPageInfo page = request.pageInfo != null ? request.pageInfo : new ClientPageInfo();
        int from = page.index == null || page.index.isEmpty() ? 0 : Integer.parseInt(page.index);
        int to = Math.min(from + page.pageSize, matched.size());
        ShopCardListVO list = new ShopCardListVO();
        list.feedList = new ArrayList<MappFeed>();
        for (int i = from; i < to; i++) {
            list.feedList.add(JSON.parseObject(JSON.toJSONString(matched.get(i)), MappFeed.class));
        }
        list.hasMore = to < matched.size();
        list.pageInfoIndex = String.valueOf(to);
        FeedsListResponse response = new FeedsListResponse();
        response.status = SUCCESS;
        response.shopCardListVO = list;
        return response;
    }

    @Override
    public synchronized CustomerDiscoverResponse nearbyCustomerDiscovery(CustomerDiscoverRequest request) {
        String[] lngLat = request.location.split(",");
        double longitude = Double.parseDouble(lngLat[0].trim());
        double latitude = Double.parseDouble(lngLat[1].trim());
        int count = 0;
        for (MerchantData.Position customer : data.customers) {
            if (distanceKm(latitude, longitude, customer.latitude, customer.longitude) <= data.feedRules.searchDistance) {
                count++;
            }
        }
        CustomerDiscoverResponse response = new CustomerDiscoverResponse();
        response.status = SUCCESS;
        response.customerNum = String.valueOf(count);
        response.distance = BigDecimal.valueOf(data.feedRules.searchDistance).stripTrailingZeros().toPlainString();
        return response;
    }

    @Override
    public synchronized FeedConfigResponse queryFeedConfig(FeedConfigRequest request) {
        MerchantData.FeedRules rules = data.feedRules;
        FeedConfigResponse response = new FeedConfigResponse();
        response.status = SUCCESS;
        response.extInfos = new HashMap<String, String>(rules.extInfos);
        response.voucherNameLength = rules.voucherNameLength;
        response.voucherLimit = rules.voucherLimit;
        response.voucherValidDays = rules.voucherValidDays;
        response.voucherAuth = rules.voucherAuth;
        response.itemAuth = rules.itemAuth;
        response.maxFeedNumPerDay = rules.maxFeedNumPerDay;
        for (MerchantData.Shop shop : data.shops) {
            if (shop.feedOpen && feedsToday(shop.shopId) < rules.maxFeedNumPerDay) {
                response.validFeedShop = true;
            }
        }
        return response;
    }

    @Override
    public synchronized ShopInfoResponse queryFeedRelatedShop(ShopSelectedQueryRequest request) {
        ShopInfoResponse response = new ShopInfoResponse();
        MappFeed feed = feed(request.feedId);
        if (feed != null) {
            response.status = SUCCESS;
            response.shopIds = new ArrayList<TinyShopInfo>();
            for (String shopId : feed.shopList) {
                MerchantData.Shop shop = data.shop(shopId);
                if (shop != null) {
                    TinyShopInfo info = new TinyShopInfo();
                    info.shopId = shop.shopId;
                    info.shopName = shop.name;
                    info.cityId = shop.cityId;
                    info.cityName = shop.cityName;
                    response.shopIds.add(info);
                }
            }
            return response;
        }
        response.status = REFUSED;
        response.resultCode = "FEED_NOT_EXIST";
        response.resultDesc = "动态不存在或已删除";
        return response;
    }

    /** Pages start at 1; the answered pageIndex is the page to ask for next. */
    @Override
    public synchronized FeedGoodsListResponse queryFeedGoodslist(FeedGoodsListRequest request) {
        int pageSize = request.pageSize > 0 ? request.pageSize : data.feedRules.goodsPageSize;
        int page = request.pageIndex > 0 ? request.pageIndex : 1;
        int total = data.goods.size();
        int from = Math.min((page - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        ArrayList<ItemVOEx> list = new ArrayList<ItemVOEx>();
        for (MerchantData.Goods goods : data.goods.subList(from, to)) {
            ItemVOEx item = new ItemVOEx();
            item.itemId = goods.itemId;
            item.name = goods.name;
            item.originalPrice = goods.originalPrice;
            item.price = goods.currentPrice;
            item.currentPrice = goods.currentPrice;
            item.inventoryCount = goods.inventoryCount;
            item.cover = image(goods.cover);
            list.add(item);
        }
        FeedGoodsListResponse response = new FeedGoodsListResponse();
        response.status = SUCCESS;
        response.setGoodslist(list);
        response.totalSize = total;
        response.hasMore = to < total;
        response.pageIndex = page + 1;
        return response;
    }

    @Override
    public LinkCardResult queryLinkCard(LinkCardReq request) {
        LinkCardResult result = new LinkCardResult();
        String html;
        try {
            html = fetch(request.link);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "can't fetch " + request.link + ": " + e);
            result.success = false;
            result.resultCode = LINK_UNAVAILABLE;
            result.resultDesc = "链接无法访问";
            return result;
        }
        String title = meta(html, "og:title");
        if (title == null) {
            Matcher matcher = TITLE.matcher(html);
            title = matcher.find() ? text(matcher.group(1)) : null;
        }
        String desc = meta(html, "og:description");
        if (desc == null) {
            desc = meta(html, "description");
        }
        JSONObject card = new JSONObject();
        card.put("title", title);
        card.put("desc", desc);
        card.put("image", meta(html, "og:image"));
        result.success = true;
        result.resultCode = LINK_OK;
        result.templateData = card.toString();
        return result;
    }

    private MappFeed newFeed(String content, List<String> picList, List<String> shopIds, long timestamp) {
        MappFeed feed = new MappFeed();
        feed.feedId = String.valueOf(++lastId);
        feed.content = content;
        feed.picList = picList == null ? new ArrayList<String>() : new ArrayList<String>(picList);
        feed.shopList = new ArrayList<String>(shopIds);
        MerchantData.Shop first = shopIds.isEmpty() ? null : data.shop(shopIds.get(0));
        feed.shopName = first == null ? null : first.name;
        feed.shopCount = String.valueOf(shopIds.size());
        feed.timestamp = timestamp;
        feed.actionMask = DELETE_ALLOWED;
        feed.userName = data.operator.name;
        return feed;
    }

    private MappFeed feed(String feedId) {
        for (MappFeed feed : feeds) {
            if (feed.feedId.equals(feedId)) {
                return feed;
            }
        }
        return null;
    }

    private int feedsToday(String shopId) {
        int today = day(System.currentTimeMillis());
        int count = 0;
        for (MappFeed feed : feeds) {
            if (feed.shopList.contains(shopId) && day(feed.timestamp) == today) {
                count++;
            }
        }
        return count;
    }

    private static int day(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private String shopNames(List<String> shopIds) {
        StringBuilder names = new StringBuilder();
        for (String shopId : shopIds) {
            MerchantData.Shop shop = data.shop(shopId);
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(shop == null ? shopId : shop.name);
        }
        return names.toString();
    }

    private MerchantData.Goods goods(String itemId) {
        for (MerchantData.Goods goods : data.goods) {
            if (goods.itemId.equals(itemId)) {
                return goods;
            }
        }
        return null;
    }

    private static ImageInfoVO image(String url) {
        if (url == null) {
            return null;
        }
        ImageInfoVO image = new ImageInfoVO();
        image.url = url;
        return image;
    }

    /** Great-circle distance. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /** The page of an HTTP(S) link (a link without a scheme is taken as http), following redirects. */
    private static String fetch(String link) throws IOException {
        URL url = new URL(link.contains("://") ? link : "http://" + link);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(LINK_TIMEOUT_MS);
            connection.setReadTimeout(LINK_TIMEOUT_MS);
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code / 100 == 3 && location != null && redirects < LINK_MAX_REDIRECTS) {
                    url = new URL(url, location);
                    continue;
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                Matcher charset = CHARSET.matcher(String.valueOf(connection.getContentType()));
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; page.size() < LINK_MAX_BYTES && (n = in.read(buffer)) != -1; ) {
                    page.write(buffer, 0, n);
                }
                in.close();
                return new String(page.toByteArray(), charset.find() ? Charset.forName(charset.group(1)) : Charset.forName("UTF-8"));
            } finally {
                connection.disconnect();
            }
        }
    }

    /** The content of the page's meta tag whose property or name is {@code name}. */
    private static String meta(String html, String name) {
        Matcher tag = META.matcher(html);
        while (tag.find()) {
            String key = null;
            String content = null;
            Matcher attribute = ATTRIBUTE.matcher(tag.group());
            while (attribute.find()) {
                String attributeName = attribute.group(1).toLowerCase(Locale.ROOT);
                String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                if (attributeName.equals("property") || attributeName.equals("name")) {
                    key = value;
                } else if (attributeName.equals("content")) {
                    content = value;
                }
            }
            if (name.equalsIgnoreCase(key) && content != null) {
                return text(content);
            }
        }
        return null;
    }

    /** HTML text with its entities decoded. */
    private static String text(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
