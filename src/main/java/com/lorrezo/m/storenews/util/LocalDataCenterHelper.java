/*
 * Caches store-news data on disk as fastjson strings: each save method serializes an object under
 * a key, and the matching get method reads the string back and parses it into the same type. Most
 * methods go through DataManager, while getShopVO reads from the SecurityShareStore captured by
 * the singleton and prefixes its key with the current user's identifier. Read methods catch any
 * storage or parsing exception, log it and return null. Several also return null when the parsed
 * object lacks the field that makes it usable, so callers must null-check every result. Three
 * entries use fixed keys; the rest use keys the caller supplies.
 */
package com.lorrezo.m.storenews.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.m.common.security.SecurityShareStore;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.store.rpc.vo.model.ShopVO;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.app.storenews.rpc.Constant;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.UserUpLoadCache;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.bizcommon.basedatamng.service.GlobalCommonDataService;
import com.lorrezo.android.bizcommon.basedatamng.service.utils.MicroServiceUtil;
import com.lorrezo.m.basedatacore.data.DataManager;
import com.lorrezo.m.storenews.model.TicketsInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalDataCenterHelper {

    public final String TAG = this.getClass().getSimpleName();
    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls cannot
     * build two helpers.
     */
    private static LocalDataCenterHelper mInstance = null;
    /**
     * Captured once in the constructor and read only by getShopVO.
     */
    private SecurityShareStore dbService = null;

    private LocalDataCenterHelper(){
        dbService = SecurityShareStore.getInstance();
    }
    public synchronized static LocalDataCenterHelper getInstance(){
        if(mInstance == null){
            mInstance = new LocalDataCenterHelper();
        }
        return mInstance;
    }
	
    /**
     * Returns the current user's identifier from GlobalCommonDataService, or an empty string when
     * that service cannot be found, in which case callers fall back to the bare key.
     */
    private String getOperatorIdForCache(){
		GlobalCommonDataService dataService = (GlobalCommonDataService)MicroServiceUtil.getExtServiceByInterface(GlobalCommonDataService.class);
		//缓存key的前缀
		return dataService != null ? dataService.getCurrentUserIdentifyId() : "";
    }
    
    /*
     * 支付宝的门店ID
     */
    public List<ShopVO> getShopVO(String key){

		String curIdentityId = getOperatorIdForCache();
		// Namespaces the key per user, e.g. identifier "u1" and key "shops" read entry "u1shops";
		// whatever wrote this entry must have used the same prefix.
		key = curIdentityId + key;

    	List<ShopVO> shopVO = new ArrayList<>();
    	try {
            String result = this.dbService.getString(key);
            // The initial empty list is replaced by whatever the parse returns, so the result
            // follows the stored text rather than defaulting to empty.
            shopVO = JSON.parseObject(result, new TypeReference<List<ShopVO>>() {});
        } catch (Exception e) {
            LogCatLog.e(this.TAG, "get disk cache data error", e);
            // Any failure yields null rather than an empty list.
            shopVO = null;
        }
    	
    	return shopVO;
    }
    
    /*
     * 
     *   lorrezo 的门店ID
     *   List<TinyShopInfo> shopIDs
     */
    public void saveShopIDs(String key,List<TinyShopInfo> shopIDs){
    	// Stored under the raw key with no user prefix, unlike the key getShopVO builds.
    	DataManager.getInstance().put(key,JSON.toJSONString(shopIDs),true);
    	LogCatLog.i(this.TAG,"saveUserUpLoadCacheToLocal --"+key+" data, to disk");
    }
    
    
    public ArrayList<TinyShopInfo> getShopIDs(String key){
    	ArrayList<TinyShopInfo> shopIDs = new ArrayList<>();
    	try {
    		String result = DataManager.getInstance().get(key,true);
            shopIDs = JSON.parseObject(result, new TypeReference<ArrayList<TinyShopInfo>>() {});
        } catch (Exception e) {
            LogCatLog.e(this.TAG, "get disk cache data error", e);
            shopIDs = null;
        }
    	
    	return shopIDs;
    }
    
    /**
     * 照片上传的遮罩开关，根据isOn来判断
     * @param key
     * @param isOn
     */
     public void putMaskSwitch(String key,String isOn){
    	// The switch is stored as a plain string, not JSON, so getMaskSwitch returns exactly what
    	// was put here.
    	DataManager.getInstance().put(key,isOn,true);
     }
    
     /**
      * 照片上传的遮罩开关，根据isOn来判断
      * @param key
      * @return
      */
     public String getMaskSwitch(String key){
     	return DataManager.getInstance().get(key,true);
     }
     
     public void saveUserUpLoadCacheToLocal(String latestPublishTime, UserUpLoadCache userUpLoadCache){
     	// The publish-time string itself is the storage key, so a later save with the same time
     	// overwrites the earlier cache.
     	DataManager.getInstance().put(latestPublishTime,JSON.toJSONString(userUpLoadCache),true);
     	LogCatLog.i(this.TAG,"saveUserUpLoadCacheToLocal --"+latestPublishTime+" data, to disk");
     }
     
     public UserUpLoadCache getUserUpLoadCacheToLocal(String latestPublishTime){
     	UserUpLoadCache userUpLoadCache = new UserUpLoadCache();
     	try {
     		String result = DataManager.getInstance().get(latestPublishTime,true);
     		userUpLoadCache = JSON.parseObject(result, new TypeReference<UserUpLoadCache>() {});
         } catch (Exception e) {
             LogCatLog.e(this.TAG, "get disk cache data error", e);
             userUpLoadCache = null;
         }
     	return userUpLoadCache;
     }
     
     
     /*
      * 从本地缓存的feed列表中移除指定的feed
      */
     public void updateFeedsListResToLocal(String key,MappFeed mappFeed){
     	// Reads through getFeedsListResLocal, which already returns null for an unreadable
     	// response or an empty feed list.
     	FeedsListResponse feedsListResponse = getFeedsListResLocal(key);
    	 if(null !=feedsListResponse && null!=feedsListResponse.shopCardListVO && null!=feedsListResponse.shopCardListVO.feedList){
  		  
  		  int index=0;
  		  for(; index <feedsListResponse.shopCardListVO.feedList.size();index++) {
  			  // Matches entries by feedId with StringUtils.equals.
  			  if(StringUtils.equals(feedsListResponse.shopCardListVO.feedList.get(index).feedId, mappFeed.feedId)){
  				 feedsListResponse.shopCardListVO.feedList.remove(index);
  				  
  			  }
  		  }
  		  
    	 }
     	
     	// The possibly trimmed response is written back under the same key, replacing the cached
     	// list.
     	DataManager.getInstance().put(key,JSON.toJSONString(feedsListResponse),true);
     }
    
    public FeedsListResponse getFeedsListResLocal(String key){
    	FeedsListResponse feedsListResponse = new FeedsListResponse();
    	try {
    		String result = DataManager.getInstance().get(key,true);
    		feedsListResponse = JSON.parseObject(result, new TypeReference<FeedsListResponse>() {});
    		// A response without a non-empty feed list counts as no cache.
    		if( feedsListResponse == null || feedsListResponse.shopCardListVO == null || 
    				feedsListResponse.shopCardListVO.feedList == null || feedsListResponse.shopCardListVO.feedList.size() <= 0 ){
    			feedsListResponse = null;
    		}
         } catch (Exception e) {
             LogCatLog.e(this.TAG, "get disk cache data error", e);
             feedsListResponse = null;
         }
     	return feedsListResponse;
    }
    
    public ItemVOEx getSelectedGoodsFromLocal(){
    	ItemVOEx itemVOEx = new ItemVOEx();
    	try {
    		// Fixed key shared with saveSelectedGoodsToLocal.
    		String result = DataManager.getInstance().get("STORE_NEWS_SELECTED_GOODS_INFO",true);
    		itemVOEx = JSON.parseObject(result, new TypeReference<ItemVOEx>() {});
    		// An item with an empty itemId is treated as nothing selected.
    		if( (itemVOEx == null || StringUtils.isEmpty(itemVOEx.itemId)) ){
    			itemVOEx = null;
    		}
         } catch (Exception e) {
             LogCatLog.e(this.TAG, "get disk cache data error", e);
             itemVOEx = null;
         }
     	return itemVOEx;
    }
    public void saveSelectedGoodsToLocal(ItemVOEx selectedItemVOEx){
    	DataManager.getInstance().put("STORE_NEWS_SELECTED_GOODS_INFO",JSON.toJSONString(selectedItemVOEx),true);
    	LogCatLog.i(this.TAG,"saveSelectedGoodsToLocal --STORE_NEWS_SELECTED_GOODS_INFO data, to disk");
    	
    }
    
    
    public TicketsInfo getSelectedTicketsFromLocal(){
    	TicketsInfo ticketsInfo = new TicketsInfo();
    	try {
    		String result = DataManager.getInstance().get("STORE_NEWS_SELECTED_TICKETS_INFO",true);
    		ticketsInfo = JSON.parseObject(result, new TypeReference<TicketsInfo>() {});
    		// Tickets with an empty title are treated as nothing selected.
    		if( (ticketsInfo == null || StringUtils.isEmpty(ticketsInfo.title)) ){
    			ticketsInfo = null;
    		}
         } catch (Exception e) {
             LogCatLog.e(this.TAG, "get disk cache data error", e);
             ticketsInfo = null;
         }
     	return ticketsInfo;
    }
    
    public void saveSelectedTicketsToLocal(TicketsInfo ticketsInfo){
    	DataManager.getInstance().put("STORE_NEWS_SELECTED_TICKETS_INFO",JSON.toJSONString(ticketsInfo),true);
    	LogCatLog.i(this.TAG,"saveSelectedGoodsToLocal  --STORE_NEWS_SELECTED_TICKETS_INFO data, to disk");
    }
    
    public FeedConfigResponse getDefaultConfigFromLocal(){
    	FeedConfigResponse feedConfigResponse = new FeedConfigResponse();
    	try {
    		// The key comes from Constant and must match the one saveDefaultConfigToLocal writes.
    		String result = DataManager.getInstance().get(Constant.STORE_NEWS_FEED_CONFIG_RESPONSE,true);
    		feedConfigResponse = JSON.parseObject(result, new TypeReference<FeedConfigResponse>() {});
    		if( (feedConfigResponse == null) ){
    			feedConfigResponse = null;
    		}
         } catch (Exception e) {
             LogCatLog.e(this.TAG, "getDefaultConfigFromLocal disk cache data error", e);
             feedConfigResponse = null;
         }
     	return feedConfigResponse;
    }
    
    public void saveDefaultConfigToLocal(FeedConfigResponse feedConfigResponse){
    	DataManager.getInstance().put(Constant.STORE_NEWS_FEED_CONFIG_RESPONSE,JSON.toJSONString(feedConfigResponse),true);
    	LogCatLog.i(this.TAG,"saveDefaultConfigToLocal --STORE_NEWS_FEED_CONFIG_RESPONSE data, to disk");
    }
}
