/*
 * Shows ItemVOEx goods rows in a ListView, reusing row views through a ContentViewHolder stored as
 * the view tag. getView rebinds every field it touches on each call: name color, price text,
 * visibility and strike-through, stock text and the selection mark. This is needed because a
 * recycled row must not keep state from the item it showed before. The item list is held by
 * reference; setListDatas swaps it and addListDatas appends to it, and both refresh the view. With
 * no list, the adapter reports zero rows.
 */
package com.lorrezo.m.storenews.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.ItemVOEx;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {
    protected Context mContext;
    private ArrayList<ItemVOEx> mListDatas;

    public GoodsListAdapter(Context c) {
        this.mContext = c;
    }

    /**
     * A list that was never set, or was set to null, counts as zero rows.
     */
    @Override
    public int getCount() {
        if (mListDatas != null) {
            return mListDatas.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list or the position is at or past its end.
        if (mListDatas != null && position < mListDatas.size()) {
            return mListDatas.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions rather than items when the
        // data changes.
        return position;
    }

    /**
     * Caches the five child views of one row, so findViewById runs only when a row is inflated.
     */
    public class ContentViewHolder {
        public APTextView goodsName;
        public APTextView originalPrice;
        public APTextView currentPrice;
        public APTextView leftsNum;
        public ImageView imageSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder contentHolder = null;
        // A view is reused only when its tag is a ContentViewHolder; otherwise a new row is
        // inflated, with no parent, and tagged.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ContentViewHolder) {
            contentHolder = (ContentViewHolder) convertView.getTag();
        } else {
            contentHolder = new ContentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, null);
            contentHolder.goodsName = (APTextView) convertView.findViewById(R.id.goods_name);
            contentHolder.originalPrice = (APTextView) convertView.findViewById(R.id.original_price);
            contentHolder.currentPrice = (APTextView) convertView.findViewById(R.id.current_price);
            contentHolder.leftsNum = (APTextView) convertView.findViewById(R.id.lefts_num);
            contentHolder.imageSelected = (ImageView) convertView.findViewById(R.id.image_selected);
            convertView.setTag(contentHolder);
        }

        // An out-of-range position returns the row unbound, so a recycled view keeps the content
        // it had before.
        if (mListDatas != null && position >= 0 && position < mListDatas.size()) {

            ItemVOEx item = mListDatas.get(position);
            // The name color is reset first, so a sold-out gray left over from a recycled row
            // doesn't carry over.
            contentHolder.goodsName.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_33));
            if (item != null) {
                if (StringUtils.isNotBlank(item.name)) {
                    contentHolder.goodsName.setText(item.name);
                    // An empty inventoryCount or a count of "0" grays the name. For example, "0"
                    // gives desc_default, while "5" keeps text_color_33.
                    if (StringUtils.isEmpty(item.inventoryCount) ||
                            StringUtils.equalsIgnoreCase(item.inventoryCount, "0")) {
                        contentHolder.goodsName.setTextColor(ContextCompat.getColor(mContext, R.color.desc_default));
                    }
                } else {
                    contentHolder.goodsName.setText("");
                }



                // Equal prices show only the original price. For example, "10" and "8" show "10元"
                // struck through next to "8元". A recycled row may still carry the strike-through.
                contentHolder.originalPrice.getPaint().setFlags(contentHolder.originalPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                if (StringUtils.equalsIgnoreCase(item.originalPrice, item.currentPrice)) {
                    contentHolder.originalPrice.setText(item.originalPrice  + "元");
                    contentHolder.originalPrice.setVisibility(View.VISIBLE);
                    contentHolder.currentPrice.setVisibility(View.GONE);
                } else {
                    // A blank price hides its view, and a blank original price hides both.
                    contentHolder.originalPrice.setVisibility(View.GONE);
                    contentHolder.currentPrice.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(item.originalPrice)) {
                        contentHolder.originalPrice.setText(item.originalPrice  + "元");
                        contentHolder.originalPrice.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotBlank(item.currentPrice)) {
                            contentHolder.currentPrice.setText(item.currentPrice  + "元");
                            contentHolder.currentPrice.setVisibility(View.VISIBLE);
                            // The strike-through is set only when both prices are shown.
                            contentHolder.originalPrice.getPaint().setFlags(contentHolder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }

                // An empty inventoryCount shows no stock count.
                if (StringUtils.isNotEmpty(item.inventoryCount)) {
                    // The count fills R.string.left_num_string, so "3" is formatted into that
                    // resource's text.
                    contentHolder.leftsNum.setText(mContext.getString(R.string.left_num_string, item.inventoryCount));
                } else {
                    contentHolder.leftsNum.setText("");
                }

                // Both branches set visibility, so a recycled row never keeps the mark of a
                // previously selected item.
                if (item.isSelected) {
                    contentHolder.imageSelected.setVisibility(View.VISIBLE);
                } else {
                    contentHolder.imageSelected.setVisibility(View.GONE);
                }


            }
        }

        return convertView;
    }

    /**
     * The old list is cleared in place before the caller's list is taken by reference, unless it
     * is that same list. A different list passed in an earlier call is emptied, and later
     * addListDatas calls append to the caller's list. A null argument leaves zero rows.
     */
    public void setListDatas(ArrayList<ItemVOEx> listDatas) {
        if (mListDatas == null) {
            mListDatas = new ArrayList<ItemVOEx>();
        }

        if (mListDatas != listDatas) {
            mListDatas.clear();
        }
        this.mListDatas = listDatas;

        notifyDataSetChanged();
    }

    /**
     * Before any setListDatas call, an empty list is created so appending works; listDatas itself
     * must not be null.
     */
    public void addListDatas(ArrayList<ItemVOEx> listDatas) {
        if (mListDatas == null) {
            mListDatas = new ArrayList<ItemVOEx>();
        }

        mListDatas.addAll(listDatas);

        notifyDataSetChanged();
    }
}
