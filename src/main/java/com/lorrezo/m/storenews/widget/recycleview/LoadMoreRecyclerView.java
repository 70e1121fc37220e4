/*
 * A RecyclerView that wraps the caller's adapter in one that adds a footer row at the end and
 * reports scrolling to a listener. Every scroll calls onListTop. A downward scroll, or one with no
 * vertical movement, whose last visible position is the final row then sets a loading flag,
 * records that position and calls onLoadMore, and it won't call again until the flag is cleared.
 * The caller ends a page with notifyMoreFinish, which clears the flag, updates auto-loading and
 * refreshes either every row or the recorded row plus the rows after it. setAdapter and
 * notifyClear reset the flag and the recorded position before the data is replaced.
 */
package com.lorrezo.m.storenews.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.m.infrastructure.log.LogCatLog;
import com.lorrezo.android.app.storenews.R;

/**
 * 带底部加载更多的RecyclerView。
 *
 */
public class LoadMoreRecyclerView extends RecyclerView {


    public static final int TYPE_NORMAL = 0;

    /**
     * The footer's view type is -1, so the wrapped adapter must never use -1 for its own rows.
     */
    public static  final int TYPE_FOOTER = -1;


    /**
     * When true, the item count grows by one and the last position is drawn as the footer; rows
     * only change after a notify call.
     */
    private boolean mIsFooterEnable = true;

    private boolean mIsAutoLoadMoreEnable = true;

    /**
     * Guard that keeps onLoadMore from firing again on every scroll event until notifyMoreFinish
     * or setLoadingMore(false) clears it.
     */
    private boolean mIsLoadingMore = false;

    /**
     * Final row when a load began, used by notifyMoreFinish to refresh only that row and the rows
     * added after it; NO_POSITION means all rows are refreshed.
     */
    private int mLoadMorePosition = RecyclerView.NO_POSITION;

    /**
     * An empty text leaves the footer layout's own text in place.
     */
    private String mLoadMoreText = "";


    private AutoLoadAdapter mAutoLoadAdapter;

    private TopAndButtomListener mListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setItemAnimator(null);
        setHasFixedSize(true);
        // onListTop fires on every scroll, up or down; the load check runs only when dy is zero or
        // positive.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogCatLog.d("LoadMoreRecyclerView", "listener->onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifyListTop();
                LogCatLog.d("LoadMoreRecyclerView", "listener->onScrolled:" + dy);
                if (dy < 0) {
                    return;
                }
                loadMore();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // mAutoLoadAdapter is read without a null check, so setAdapter must have been called with
        // a non-null adapter before any scroll reaches this point.
        if (mListener != null && mIsAutoLoadMoreEnable && !mIsLoadingMore) {
            int lastVisibleItem = getLastVisiblePosition();
            // Example: 10 rows plus the footer give a count of 11, so the load starts when
            // position 10, the footer, becomes visible; with the footer off it starts when row 9
            // is visible.
            if ((lastVisibleItem + 1) == mAutoLoadAdapter.getItemCount()) {
                LogCatLog.d("LoadMoreRecyclerView", "loadMore: " + lastVisibleItem);
                setLoadingMore(true);
                // A position that is already recorded is kept, so the earliest final row of an
                // unfinished load wins.
                if (RecyclerView.NO_POSITION == mLoadMorePosition){
                    mLoadMorePosition = lastVisibleItem;
                }
                mListener.onLoadMore();
            }
        }
    }

    private void notifyListTop() {
        if (mListener != null) {
            mListener.onListTop();
        }
    }

    /**
     * With no listener, neither onListTop nor onLoadMore is ever called.
     */
    public void setOnTopAndButtomListener(TopAndButtomListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置是否正在加载更多的状态
     *
     * @param isLoadingMore 是否正在加载更多
     */
    public void setLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }


    /**
     * 设置底部加载文字提示
     *
     * @param footerText 底部提示文字
     */
    public void setLoadMoreText(String footerText) {
        mLoadMoreText = footerText;
    }

    /**
     * 获取当前RecyclerView中item的最后出现的position
     *
     * @return 返回最后出现的position
     */
    public int getLastVisiblePosition() {
        int lastVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A staggered layout reports one last position per span; the largest one is the lowest
            // visible row.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            lastVisibleItemPosition = getMaxPosition(lastVisiblePositions);
        } else {
            // Other layout managers are treated as if the last item is always visible.
            lastVisibleItemPosition = getLayoutManager().getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    //获取当前RecyclerView中item的最先出现的position
    public int getFirstVisiblePosition() {
        int firstVisibleItemPosition;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            int[] firstVisiblePositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            firstVisibleItemPosition = getMinPosition(firstVisiblePositions);
        } else {
            firstVisibleItemPosition = 0;
        }
        return firstVisibleItemPosition;
    }


    //获得数组之中的最大值
    private int getMaxPosition(int[] positions) {
        // Example: spans reporting {4, 7} give 7.
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }

    //获得数组之中的最小值
    private int getMinPosition(int[] positions) {
        // Example: spans reporting {3, 5} give 3.
        int minPosition = Integer.MAX_VALUE;
        for (int pos : positions) {
            minPosition = Math.min(minPosition, pos);
        }
        return minPosition;
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(Adapter adapter) {
        // Reset so that a position recorded against the old data is not used for the new adapter's
        // rows.
        mLoadMorePosition = RecyclerView.NO_POSITION;
        mIsLoadingMore = false;
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        }
        // swapAdapter with true removes and recycles the views already shown, so holders from the
        // old adapter are not reused.
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * 获取设置的Adapter
     */
    public Adapter getInternalAdapter() {
        return mAutoLoadAdapter == null ? null : mAutoLoadAdapter.getInternalAdapter();
    }

    /**
     * 设置致能自动加载更多
     *
     * @param isAutoLoadEnable 设置是否自动加载更多
     */
    public void setAutoLoadMoreEnable(boolean isAutoLoadEnable) {
        mIsAutoLoadMoreEnable = isAutoLoadEnable;
    }

    /**
     * 是否显示底部，用于处理列表分页完成后
     *
     * @param isFooterEnable 设置是否显示底部
     */
    public void setFooterEnable(boolean isFooterEnable) {
        mIsFooterEnable = isFooterEnable;
    }


    /**
     * 使用notifyDataSetChanged刷新前，必须先进行调用
     */
    public void notifyClear(){
        // Clearing the recorded position makes the next notifyMoreFinish refresh every row, not
        // insert a range based on stale positions.
        mLoadMorePosition = RecyclerView.NO_POSITION;
        mIsLoadingMore = false;
    }

    /**
     * 移除单个 item，除了要调用该方法外，还需调用 **RecyclerView.Adapter的removeItem**，否则会出问题
     * @param deletePosition 要移除的 item的position
     */
    public void notifyItemRemoved(int deletePosition) {
        // After a full refresh, loadMore runs again, so a removal that leaves the final row on
        // screen can request the next page without a scroll.
        mAutoLoadAdapter.notifyDataSetChanged();
        LogCatLog.d("LoadMoreRecyclerView", "notifyItemRemoved: deletePosition:" + deletePosition);
        loadMore();
    }

    /**
     * 记载完成后刷新数据
     *
     * @param enableAutoLoad 是否能够自动加载更多
     */
    public void notifyMoreFinish(boolean enableAutoLoad) {
        mIsLoadingMore = false;
        setAutoLoadMoreEnable(enableAutoLoad);
        LogCatLog.d("LoadMoreRecyclerView", "notifyMoreFinish: loadPosition:" + mLoadMorePosition);
        // No position was recorded, for example when the caller finishes a load it started itself,
        // so every row is refreshed.
        if (RecyclerView.NO_POSITION ==  mLoadMorePosition) {
            mAutoLoadAdapter.notifyDataSetChanged();
        } else {
            // Clamp: if the recorded position was 20 and the data shrank to 15 rows, position 14
            // is used.
            if (mLoadMorePosition >= mAutoLoadAdapter.getItemCount()) {
                mLoadMorePosition = mAutoLoadAdapter.getItemCount() - 1;
            }
            // Example: footer recorded at 10, and the new count is 21 (20 rows plus footer): row
            // 10 is refreshed and 21-1-10 = 10 rows are inserted starting at 11.
            mAutoLoadAdapter.notifyItemChanged(mLoadMorePosition);
            // The rows after the old footer's place are the new page.
            mAutoLoadAdapter.notifyItemRangeInserted(mLoadMorePosition + 1, mAutoLoadAdapter.getItemCount() - 1 - mLoadMorePosition);
        }
        // Until the next load-more records the footer's place, a finish refreshes every row.
        mLoadMorePosition = RecyclerView.NO_POSITION;
    }

    /**
     * 数据刷新
     */
    public void notifyDataSetChanged() {
        mAutoLoadAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新特点item
     */
    public void notifyItemChanged(int position) {
        // The position counts in the wrapper's terms, where the footer, if enabled, is the last
        // position.
        mAutoLoadAdapter.notifyItemChanged(position);
    }

    /**
     * A non-static inner class, so it reads the outer view's footer flag and footer text each time
     * it is asked for counts, types or bindings.
     */
    public class AutoLoadAdapter extends Adapter<ViewHolder> {


        private Adapter mInternalAdapter;

        public AutoLoadAdapter(Adapter internalAdapter) {
            mInternalAdapter = internalAdapter;
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NORMAL;
            // Example: with 10 rows and the footer enabled, the count is 11 and only position 10
            // is the footer; every other position takes its type from the wrapped adapter.
            if (((getItemCount() - 1) == position) && mIsFooterEnable) {
                type = TYPE_FOOTER;
                LogCatLog.d("LoadMoreRecyclerView", "getItemViewType: footer:" + (getItemCount() - 1));
            } else if (mInternalAdapter != null) {
                type = mInternalAdapter.getItemViewType(position);
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            // The footer holder comes from list_foot_loading; every other type is created by the
            // wrapped adapter, and with none, the result is null.
            if (TYPE_FOOTER == viewType) {
                LogCatLog.d("LoadMoreRecyclerView", "onCreateViewHolder: footer:" + viewType);
                holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_foot_loading, parent, false));
            } else if (mInternalAdapter != null) {
                holder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The type is checked again at bind time, so a footer position is always bound through
            // FooterViewHolder and is never passed to the wrapped adapter.
            if (TYPE_FOOTER == getItemViewType(position)) {
                LogCatLog.d("LoadMoreRecyclerView", "onBindViewHolder: footer:" + position);
                if (!TextUtils.isEmpty(mLoadMoreText)) {
                    ((FooterViewHolder) holder).mLoadMoreText.setText(mLoadMoreText);
                }
            } else if (mInternalAdapter != null) {
                mInternalAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // With no wrapped adapter, the count is 0, or 1 when only the footer is shown.
            if (null != mInternalAdapter) {
                count = mInternalAdapter.getItemCount();
            }
            if (mIsFooterEnable) {
                count++;
            }
            return count;
        }


        public Adapter getInternalAdapter() {
            return mInternalAdapter;
        }


        public class FooterViewHolder extends ViewHolder {

            private TextView mLoadMoreText;

            public FooterViewHolder(View itemView) {
                super(itemView);
                // The footer layout must contain a TextView with the id loading_text for
                // setLoadMoreText to take effect.
                mLoadMoreText = (TextView) itemView.findViewById(R.id.loading_text);
            }
        }
    }

    /**
     * 上下加载更多的监听器
     */
    public interface TopAndButtomListener {
        /**
         * 加载更多
         */
        void onLoadMore();

        /**
         * item处于列表的顶端
         */
        void onListTop();
    }
}
