/*
 * Shows a list of MappFeed items in a RecyclerView, with one FeedItemWidget per row.
 * onBindViewHolder binds the feed for each row and installs a fresh widget listener. That listener
 * forwards delete and show-shop-list events to the OnWidgetListener, along with the row position
 * captured at bind time. setData and remove refresh the view themselves, while clearData and
 * addData leave the refresh to the caller. onDestroy empties the list and drops the activity
 * reference.
 */
package com.lorrezo.m.storenews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.MappFeed;
import com.lorrezo.m.storenews.widget.FeedItemWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 微口号列表
 */
public class FeedsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected BaseMerchantFragmentActivity mActivity;
	protected List<MappFeed> mData = new ArrayList<MappFeed>();
	
	private FeedsListAdapter.OnWidgetListener onWidgetListener;

	/**
	 * Both callbacks have empty bodies, so a subclass overrides only the events it cares about.
	 */
	public abstract static class OnWidgetListener {

		public void OnDeleteFeedCallback(int position, MappFeed data) {
			
		}

		public void OnShowFeedShopListCallback(int position, MappFeed data) {
			
		}

	}

	public FeedsListAdapter(BaseMerchantFragmentActivity activity, FeedsListAdapter.OnWidgetListener onWidgetListener) {
		mActivity = activity;
		this.onWidgetListener = onWidgetListener;
	}

	/**
	 * Clears the old rows, appends every element of list, then refreshes, so list must not be
	 * null.
	 */
	public void setData(List<MappFeed> list) {
		if (mData != null && mData.size() > 0) {
			mData.clear();
		}
		mData.addAll(list);

		notifyDataSetChanged();
	}

	/**
	 * No refresh happens here, so the caller must notify the adapter before the view shows zero
	 * rows.
	 */
	public void clearData() {
		if (mData != null && mData.size() > 0) {
			mData.clear();
		}
	}

	/**
	 * Rows after index shift down by one, and the full refresh rebinds them so their captured
	 * positions are renewed.
	 */
	public void remove(int index) {
		mData.remove(index);

		notifyDataSetChanged();
	}

	/**
	 * Appends without notifying, so the caller must refresh the adapter itself.
	 */
	public void addData(List<MappFeed> list) {
		mData.addAll(list);
	}

	public boolean isEmpty() {
		return mData.size() == 0;
	}

	public void onDestroy() {
		mData.clear();
		mActivity = null;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FeedItemWidget widget = new FeedItemWidget(mActivity);
		widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CommentViewHolder(widget);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// getItemCount returns mData.size(), so the offset is zero and pos equals position, for
		// example 3 stays 3.
		final int pos = position - (getItemCount() - mData.size());
		if (mData.size() <= pos) {
			return;
		}
		final CommentViewHolder itemHolder = (CommentViewHolder) holder;
		final MappFeed data = mData.get(pos);
		// A new listener is set on every bind because a recycled holder may now show a different
		// row. setPosition stores pos in the anonymous class so callbacks report this row's index.
		itemHolder.widget.setOnCommentWidgetListener(new FeedItemWidget.OnCommentWidgetListener() {
			private int position;

			@Override
			public void OnDeleteCommentCallback(MappFeed data) {
				// Exceptions from the delete callback are caught and dropped, while the
				// show-shop-list callback below has no such wrapping.
				try {
					onWidgetListener.OnDeleteFeedCallback(position, data);
				} catch (Exception e) {
				}
			}

			@Override
			public void OnShowFeedShopListCallback(MappFeed data) {
				onWidgetListener.OnShowFeedShopListCallback(position, data);
			}

			public FeedItemWidget.OnCommentWidgetListener setPosition(int position) {
				this.position = position;
				return this;
			}

		}.setPosition(pos));
		itemHolder.widget.bindData(data, pos);
	}

	/**
	 * Keeps the widget typed, so binding needs no cast or view lookup.
	 */
	public static class CommentViewHolder extends RecyclerView.ViewHolder {
		public FeedItemWidget widget;

		public CommentViewHolder(FeedItemWidget widget) {
			super(widget);
			this.widget = widget;
		}
	}
}
