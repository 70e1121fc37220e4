package com.lorrezo.android.app.storenews.rpc;

/**   
 *  
 * 在常量中能快速定位到App的定义,常量作用域范围还是按功能模块,partner层级进行区分
 * 
 */
public class Constant {
	
	/**
	 * 全局的本地的 Action
	 */
	public static final String SAVE_FEED_LIST_TO_LOCAL = "FEED_LIST_FROM_LOCAL";
	/**
	 * 添加商铺后发通知刷新动态列表
	 */
	public static final String STORE_NEWS_FEED_CONFIG_RESPONSE = "STORE_NEWS_FEED_CONFIG_RESPONSE";
	
	/**
	 * 高频低频切换发放优惠券的定制设置开关
	 */
	public static final String MASK_SWITCH = "mask_switch2";  

	/**
	 * 全局的intent key
	 */
	public static final String GOODS_GLOBAL_INTENT = "GOODS_GLOBAL_INTENT";
	
	/**
	 * 商品列表
	 */
	public static final String SELECTED_GOODS = "selected_goods";
	/**
	 * 存储选择的shopid
	 */
	public static String SELECTED_SHOP = "";
	/**
	 * 选择状态的商品
	 */
	public static final int SELECTED_SHOP_GOODS = 0;
	
	/**
	 * 非选择状态的商品
	 */
	public static final int UNSELECTED_SHOP_GOODS = 1;
	
	/**
	 * 上次夺取文字的起始时间
	 */
	public static final String PUBLISH_TIME = "publish_time";
	
	/**
	 * 判断首页的onceTextView 是否为需要上传的文字
	 */
	public static final String ONCE_PUBLISH_SUCCESS = "public_success";
	
	/**
	 * 非图片上传失败的通知
	 */
	public static final String PUBLISH_COMPLATE_ACTION = "PUBLISH_COMPLATE_ACTION";
	
	/**
	 * 如果图片上传失败时候，则持久化存储文本。
	 */
	public static final String UPLOAD_TEXT_CACHE = "upload_text_cache";
	
}
