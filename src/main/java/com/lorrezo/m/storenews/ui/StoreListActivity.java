/*
 * Shows a list of shops inside a CommonListFragement. onCreate reads the "localSaveKey" extra and
 * loads the saved TinyShopInfo list under that key. buildRequest wraps that list in a
 * ShopListDataProvider, turns off search and sets the callbacks and texts. The intent extras are
 * merged into the fragment's arguments, then the fragment is added to the container.
 */
package com.lorrezo.m.storenews.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.alipay.m.commonlist.CommonListFragement;
import com.alipay.m.commonlist.model.BaseListItem;
import com.alipay.m.commonlist.model.CommonListRequest;
import com.alipay.m.commonlist.model.ListViewFactory;
import com.alipay.m.commonlist.model.OnBackClickListenner;
import com.alipay.m.commonlist.model.SelectCallback;
import com.lorrezo.android.app.storenews.R;
import com.lorrezo.android.app.storenews.rpc.service.vo.model.share.TinyShopInfo;
import com.lorrezo.m.storenews.adapter.ShopListDataProvider;
import com.lorrezo.m.storenews.util.LocalDataCenterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表界面
 */
public class StoreListActivity extends BaseMerchantFragmentActivity {

    /**
     * Stays null when there is no intent or no "localSaveKey" extra; it is passed to the provider
     * unchanged.
     */
    private ArrayList<TinyShopInfo> shoplist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoplist_layout_activity);
        Intent intent = getIntent();

        if (intent != null) {
            String localSaveKey = null;
            // An absent extra leaves the key null, and no lookup happens; an exception while
            // reading it falls back to the key "shopids".
            try {
                if (intent.hasExtra("localSaveKey")) {
                    localSaveKey = intent.getStringExtra("localSaveKey");
                }
            } catch (Exception e) {
                localSaveKey = "shopids";
            }

            if (localSaveKey != null) {
                // This has to run before buildRequest, because the provider gets the list when it
                // is built.
                shoplist = LocalDataCenterHelper.getInstance().getShopIDs(localSaveKey);
            }
        }

        // 创建门店列表的fragment
        CommonListFragement fragement = CommonListFragement.newInstance(buildRequest());

        // 构造bundle
        Bundle bundle = fragement.getArguments();
        // 需要把intent的参数传递
        if (intent != null && bundle != null) {
            try {
                if (intent.getExtras() != null) {
                    // putAll overwrites any argument with the same key that newInstance set.
                    bundle.putAll(intent.getExtras());
                }
            } catch (Exception e) {
                // clear removes every entry, including the arguments newInstance placed there.
                bundle.clear();
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // 将fragment加入到fragment manager
        ft.add(R.id.contacts_fragment_container, fragement);
        ft.show(fragement);
        // The fragment is added and shown in a single transaction.
        ft.commitAllowingStateLoss();
    }


    private CommonListRequest buildRequest() {
        CommonListRequest request = new CommonListRequest();

        // 这里初始化数据，初始化列表中需要显示的对象
        request.setDataProvider(new ShopListDataProvider(shoplist));
        // 设置是否支持搜索
        request.setSupportSearch(false);
        // 设置多选回调，看具体需求（多选还是单选）
        request.setSelectCallback(new SelectCallback() {

            public int getSelectType() {
                return 2;
            }

            // Selections are received but ignored here.
            public void onItemSeclected(List<BaseListItem> selectedItems,
                                        int mustSize) {

            }
        });

        request.setBackClickListenner(new OnBackClickListenner() {

            public void onClick(View back) {
                // Closes the list without setting a result.
                finish();
            }

            public String getBackButtonText() {
                return getString(R.string.cancel);
            }
        });
        // 设置定制界面
        request.setListViewFactory(new ListViewFactory() {
            public CharSequence getTitleText() {
                return getString(R.string.list_title);
            }
            public Drawable getItemDecoration() {
                return null;
            }
            @Override
            public String getSearchEmptyViewText() {
                return null;
            }
            @Override
            public String getEmptyViewText() {
                // Text the list shows when it has no items.
                return getString(R.string.no_stores_one);
            }
        });

        return request;
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
