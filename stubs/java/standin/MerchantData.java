/*
 * Stand-in data: the signed-in merchant's data that the host stand-in's services and the feed
 * server replacement answer from (operator, shops, apps, goods, nearby customers, feed rules,
 * assistant page).
 * It is read from a JSON file; stubs/data/merchant.json is the default.
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantData {
    public static final String DEFAULT_FILE = "stubs/data/merchant.json";

    private static MerchantData current;

    public static class Operator {
        public String userId;
        public String name;
    }

    public static class Shop {
        public String shopId;
        public String name;
        public String cityId;
        public String cityName;
        public double longitude;
        public double latitude;
        /** Open for feeds ("shopFeed" scene). */
        public boolean feedOpen = true;
    }

    public static class Goods {
        public String itemId;
        public String name;
        public String originalPrice;
        public String currentPrice;
        public String inventoryCount;
        public String cover;
    }

    public static class Position {
        public double longitude;
        public double latitude;
    }

    public static class FeedRules {
        public int maxFeedNumPerDay;
        public int voucherNameLength;
        public int voucherLimit;
        public int voucherValidDays;
        public boolean voucherAuth;
        public boolean itemAuth;
        /** Radius in km of the nearby-customer search. */
        public double searchDistance;
        public int goodsPageSize;
        public Map<String, String> extInfos = new HashMap<>();
    }

    public static class SeedFeed {
        public String content;
        public List<String> shopIds = new ArrayList<>();
        public List<String> picList = new ArrayList<>();
        public long timestamp;
        public String status;
    }

    public Operator operator = new Operator();
    public List<Shop> shops = new ArrayList<>();
    /** Ids of the apps the merchant has in the app center. */
    public List<String> apps = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Position> customers = new ArrayList<>();
    public FeedRules feedRules = new FeedRules();
    public List<SeedFeed> feeds = new ArrayList<>();
    /** The page the title bars' assistant menu opens; none: no assistant menu. */
    public String assistantPage;

    public static MerchantData load(String path) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return JSON.parseObject(json, MerchantData.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("can't read merchant data " + path, e);
        }
    }

    public static MerchantData current() {
        return current;
    }

    public static void setCurrent(MerchantData data) {
        current = data;
    }

    public Shop shop(String shopId) {
        for (Shop shop : shops) {
            if (shop.shopId.equals(shopId)) {
                return shop;
            }
        }
        return null;
    }
}
