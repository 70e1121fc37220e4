/*
 * Constant strings for SPM analytics ids on the store news pages. Each page has a two-segment id,
 * and its controls extend it with a third and fourth segment: every send-page id, for example,
 * begins with STORENEWS_SEND_PAGE's "a123.b1305". Several controls share a third segment and
 * differ only in the fourth, as the text input, picture, coupon and store ids do with c2238.
 */
package com.lorrezo.android.app.storenews.rpc;

/**
 * 口碑APPSPM
 */
public class StoreNewsSpmID {
	
	/**
	 * This value is not a dotted id. It follows the uppercase SHOPFEED_ pattern of the error names
	 * that FeedRpcTaskCenter passes to MonitorHelper.monitorError.
	 */
	public static final String IMAGE_UPLOAD_FAIL = "SHOPFEED_IMAGE_UPLOAD_FAIL";
	
	//动态使用详情页		
	public static final String STORENEWS_LIST_PAGE = "a123.b1304";									//动态列表
	public static final String STORENEWS_LIST_PAGE_TITLE_WENHAO_FOR_USEINFO = "a123.b1304.c2234.d3135";	//右上角 问号
	public static final String STORENEWS_LIST_PAGE_SEND_BUTTON = "a123.b1304.c2234.d3136";				//发消息按钮
	/**
	 * The caller appends the feed's position.
	 */
	public static final String STORENEWS_LIST_PAGE_DELETE_BUTTON = "a123.b1304.c2236.";			//删除一条动态按钮

	//发送页面
	public static final String STORENEWS_SEND_PAGE 	= "a123.b1305";									//消息编辑页面
	public static final String STORENEWS_SEND_PAGE_SEND						= "a123.b1305.c2237.d3137";					//发送页面 发送按钮
	public static final String STORENEWS_SEND_PAGE_SEND_TXT_INPUT			= "a123.b1305.c2238.d3138";					//发送页面 输入文字区域
	public static final String STORENEWS_SEND_PAGE_PIC_SELECD				= "a123.b1305.c2238.d3139";					//发送页面 选择图片
	public static final String STORENEWS_SEND_PAGE_SELECT_COUPONS			= "a123.b1305.c2238.d3140";					//发送页面 关联优惠券	
	public static final String STORENEWS_SEND_PAGE_STORE_SELECD				= "a123.b1305.c2238.d3141";					//发送页面 选择关联门店
	public static final String STORENEWS_SEND_PAGE_SEE_OTHER_HOW_TO_SEND	= "a123.b1305.c2239.d3142";					//发送页面 看看怎么发消息
	public static final String STORENEWS_SEND_PAGE_SELECT_GOODS				= "a123.b1305.c2238.d3258";					//发送页面 关联商品
	
	//优惠券
	public static final String STORENEWS_CREATE_COUPON_PAGE 	 			= "a123.b1306";							//动态创建优惠券						
	public static final String STORENEWS_CREATE_COUPON_PAGE_QUEDING			= "a123.b1306.c2240.d3143";				//动态创建优惠券 确定按钮			
	public static final String STORENEWS_CREATE_COUPON_PAGE_COUPON_USER_INFO = "a123.b1306.c2241.d3144";				//使用细则			
	
	//关联商品页面
	public static final String STORENEWS_GOODS_LIST_PAGE 	 			= "a123.b1347";							
	/**
	 * This value ends with a dot after the third segment, as the delete-button id does. It is only
	 * a prefix, and a suffix must be appended to form a full four-segment id like the ones above.
	 */
	public static final String STORENEWS_GOODS_LIST_PAGE_ITEM_CLICK			= "a123.b1347.c2318.";	

}
