/*
 * Shows a list dialog of publishing choices and opens the matching publishing screen when one is
 * tapped. The constructor builds the item list from the config response. On the first show, the
 * dialog runs onCreate, which inflates the list and registers this dialog as its click listener;
 * show then installs that view and sizes the window. A tap maps the item's title to a template,
 * gotoPublish starts an activity or an H5 page for that template, and the dialog then dismisses
 * itself.
 */
package com.lorrezo.m.storenews.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.m.h5.api.MerchantH5Service;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.MicroApplication;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.m.storenews.model.FeedSheetItem;
import com.lorrezo.m.storenews.ui.CreateTicketsActivity;
import com.lorrezo.m.storenews.ui.GoodsListActivity;
import com.lorrezo.m.storenews.ui.PublishmentActivity;
import com.lorrezo.m.storenews.util.FeedListHandleUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedSheetDialog extends Dialog implements AdapterView.OnItemClickListener{
 
    public static final String TAG = FeedSheetDialog.class.getSimpleName();

	private final Context mContext; 
	private final MicroApplication mApp;
	private final LayoutInflater inflater;
    /**
     * Backs the adapter directly, so getCount, getView and onItemClick all read whatever list this
     * field holds at that moment.
     */
    private ArrayList<FeedSheetItem> mItemList = new ArrayList<FeedSheetItem>();
    /**
     * Kept so that gotoPublish can look up the coupon marketing link later; may be null.
     */
    private FeedConfigResponse configResponse;
    private View rootView;
    private ListView listView;
    private ListAdapter listAdapter;
    
	public FeedSheetDialog(Context context, MicroApplication app, FeedConfigResponse response) {
        super(context, R.style.dialogStyle);
        this.mContext = context;
        mApp = app;
        this.inflater = LayoutInflater.from(context);
        // The order is fixed: the picture item always comes first, then coupon, then goods. For
        // example, voucherAuth true with itemAuth false gives [PICTURE, COUPON].
        List<FeedSheetItem> sheetItems = new ArrayList<FeedSheetItem>();
        sheetItems.add(FeedSheetItem.PICTURE_ITEM);
        // A null response leaves only the picture item and is logged as an error.
        if(response == null){
            LogCatLog.e(TAG, "configresponse is null");
        }else{
            if (response.voucherAuth) {//券权限
                sheetItems.add(FeedSheetItem.COUPON_ITEM);
            }
            if (response.itemAuth) {//商品权限
                sheetItems.add(FeedSheetItem.GOODS_ITEM);
            }
        }
        mItemList.clear();
        mItemList.addAll(sheetItems);
        this.configResponse = response;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the window size comes from the setLayout call in show
        // rather than from the layout's root params.
        rootView = inflater.inflate(R.layout.feed_sheet_dialog, null);
        listView = (ListView) rootView.findViewById(R.id.dialog_listView);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }
    
    @Override
    public void show() {
        super.show();
        // This has to follow super.show(), because the dialog runs onCreate during its first show
        // and rootView is only built there.
        setContentView(rootView);
        // The width is the screen width minus a fixed margin. For example, a 1080px screen with a
        // 96px margin gives a 984px-wide window.
        int width = getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dialog_margin_window);
        int height = getHeigtStyle();
        this.getWindow().setLayout(width, height);
    }
    
    /**
     * This only works after onCreate has created the adapter; earlier calls are ignored. The given
     * list becomes the backing list itself, not a copy.
     */
    public void updateData(ArrayList<FeedSheetItem> list){
        if (listAdapter != null) {
            mItemList.clear();
            mItemList = list;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The height is always wrap-content, so the window grows with the number of rows.
     */
    private int getHeigtStyle(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView iconView;
        RelativeLayout itemBg;
        TextView nameView;
    }

    /**
     * Returns the default display's width in pixels.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private final class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no row can be recycled, so a new row is inflated and its
            // holder attached. Otherwise the holder stored earlier is reused.
            if(null == convertView){
                convertView = inflater.inflate(R.layout.feed_sheet_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            FeedSheetItem item = mItemList.get(position);
            if (item != null) {
                holder.nameView.setText(item.getTitle());
                holder.iconView.setBackgroundResource(item.getIcon());
            }
            return convertView;
        }
        
    }

    /**
     * Items are matched by title, case-insensitively, against the fixed sheet items, so two items
     * with the same title launch the same target.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mItemList != null && mItemList.get(position) != null) {
            FeedSheetItem item = mItemList.get(position);
            if (StringUtils.equalsIgnoreCase(item.getTitle(), FeedSheetItem.PICTURE_ITEM.getTitle())) {
                gotoPublish(FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT);
            } else if (StringUtils.equalsIgnoreCase(item.getTitle(), FeedSheetItem.GOODS_ITEM.getTitle())) {
                gotoPublish(FeedListHandleUtils.TEMPLATE_OF_TRADE_ITEM);
            }
            if (StringUtils.equalsIgnoreCase(item.getTitle(), FeedSheetItem.COUPON_ITEM.getTitle())) {
                gotoPublish(FeedListHandleUtils.TEMPLATE_OF_DISCOUNT);
            }
        }
        // Runs on every click, including when no title matched and nothing was launched.
        this.dismiss();
    }
    
    /**
     * Templates other than the three handled here launch nothing.
     */
    public void gotoPublish(String sourceTemplate) {
        Bundle extras = new Bundle();
        // Every launched activity receives source "entry" and the template under the shared
        // TEMPLATE key.
        extras.putString("source", "entry");
        extras.putString(FeedListHandleUtils.TEMPLATE, sourceTemplate);
        if (StringUtils.equalsIgnoreCase(sourceTemplate, FeedListHandleUtils.TEMPLATE_OF_NEW_PRODUCT)) {
            Intent intent = new Intent(mContext, PublishmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(extras);
            mContext.startActivity(intent);
        } else if (StringUtils.equalsIgnoreCase(sourceTemplate, FeedListHandleUtils.TEMPLATE_OF_TRADE_ITEM)) {
            //关联商品
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(mContext, GoodsListActivity.class);
            intent.putExtras(extras);
            mContext.startActivity(intent);
        } else if (StringUtils.equalsIgnoreCase(sourceTemplate, FeedListHandleUtils.TEMPLATE_OF_DISCOUNT)) {
            //优惠券
            if(configResponse != null && configResponse.extInfos != null && StringUtils.isNotEmpty(configResponse.extInfos.get("rtMarketingLink"))){
                // open the configured marketing link in an H5 page
                String url = configResponse.extInfos.get("rtMarketingLink");
                // This path is taken only when extInfos holds a non-empty rtMarketingLink; the H5
                // service is looked up by its interface name.
                MerchantH5Service h5Service=(MerchantH5Service) AlipayMerchantApplication.getInstance().getMicroApplicationContext().
                        findServiceByInterface(MerchantH5Service.class.getName());
                Bundle startParams = new Bundle();
                // The link goes in under "u"; "st" and "sp" are both sent as "YES".
                startParams.putString("u", url);
                startParams.putString("st", "YES");
                startParams.putString("sp", "YES");
                h5Service.startPage(mApp,startParams);
            }else{
                // no link configured: open the native coupon creation page
                Intent intent = new Intent();
                // This is the fallback when there is no config, no extInfos or an empty link.
                intent.putExtras(extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(mContext, CreateTicketsActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

}
