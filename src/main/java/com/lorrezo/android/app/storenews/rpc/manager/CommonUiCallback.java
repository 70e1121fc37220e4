/*
 * Base callback that receives a background RPC job's result and passes it to handleRpcResponse
 * only while the owning Activity is non-null and not finishing. For every bizType except
 * RPC_Add_Feed_BIZ, the result must also have the response type of the matching FeedRpcTaskCenter
 * job. A bizType matching no case delivers nothing. Pre-execute, progress and cancel events are
 * ignored.
 */
package com.lorrezo.android.app.storenews.rpc.manager;

import android.app.Activity;

import com.alipay.m.framework.common.asynctask.IUiCallback;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.CustomerDiscoverResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedConfigResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedDelResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.FeedsListResponse;
import com.lorrezo.android.app.storenews.rpc.service.vo.response.share.ShopInfoResponse;

public abstract class CommonUiCallback implements IUiCallback {

    private Activity mContext;
    private int mBizType = -1;
    
    public CommonUiCallback(Activity act, int bizType) {
		mContext = act;
		this.mBizType = bizType;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onProgressUpdate(int rate) {
	}

	@Override
	public void onPostExecute(Object result) {
		// Dropping results for a null or finishing Activity keeps subclasses from updating a
		// screen that is closing.
		if (mContext != null && !mContext.isFinishing()) {
			switch (mBizType) {
			// The add case has no type check, so any result object, including the fallback
			// FeedAddResponse with status -1, is forwarded.
			case FeedRpcTaskCenter.RPC_Add_Feed_BIZ:
				handleRpcResponse(result);
				break;
			case FeedRpcTaskCenter.RPC_QEARY_FEEDS_BIZ:
                if(result instanceof FeedsListResponse)
                	handleRpcResponse(result);
				break;
			case FeedRpcTaskCenter.RPC_DEL_FEED_BIZ:
                if(result instanceof FeedDelResponse)
                	handleRpcResponse(result);
				break;
			case FeedRpcTaskCenter.RPC_QUERY_FEED_REL_SHOP_BIZ:
                if(result instanceof ShopInfoResponse)
                	handleRpcResponse(result);
				break;
			case FeedRpcTaskCenter.RPC_QUERY_FEED_CONFIG:
                if(result instanceof FeedConfigResponse)
                	handleRpcResponse(result);
				break;
			case FeedRpcTaskCenter.RPC_NEARBY_DISCOVERY:
                if(result instanceof CustomerDiscoverResponse)
                	handleRpcResponse(result);
			default:
				break;
			}
		}
	}

	@Override
	public void onCancelled() {
	}

	/**
	 * Called on the delivery path above. Implementations can cast result to the response type that
	 * matches the bizType they were built with.
	 */
	abstract public void handleRpcResponse(Object result);
}
