/*
 * Stand-in for the host list component's screen: a back button and the title above a list of the
 * provider's items, each a two-line row (title; sub title, else extra info, else search keys),
 * or the empty text when there are none.
 */
package com.alipay.m.commonlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.m.commonlist.data.IListDataLoader;
import com.alipay.m.commonlist.model.BaseListItem;
import com.alipay.m.commonlist.model.CommonListRequest;
import com.alipay.m.commonlist.model.ListViewFactory;
import com.alipay.m.commonlist.model.OnBackClickListenner;

import java.util.List;

public class CommonListFragement extends Fragment {
    private static final int PAGE_SIZE = 100;

    private CommonListRequest mRequest;

    public static CommonListFragement newInstance(CommonListRequest request) {
        CommonListFragement fragment = new CommonListFragement();
        fragment.mRequest = request;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        final OnBackClickListenner backListener = mRequest.getBackClickListenner();
        ListViewFactory factory = mRequest.getListViewFactory();

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        Button back = new Button(context);
        back.setText(backListener.getBackButtonText());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.onClick(v);
            }
        });
        header.addView(back);
        TextView title = new TextView(context);
        title.setText(factory.getTitleText());
        header.addView(title);
        page.addView(header);

        List<BaseListItem> items = mRequest.getDataProvider()
                .loadRealData(null, IListDataLoader.LoaderType.FIRST_LOAD, 1, PAGE_SIZE);
        if (items == null || items.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(factory.getEmptyViewText());
            page.addView(empty);
        } else {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<BaseListItem>(context, android.R.layout.simple_list_item_2,
                    android.R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    BaseListItem item = getItem(position);
                    ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
                    ((TextView) row.findViewById(android.R.id.text2)).setText(secondLine(item));
                    return row;
                }
            });
            page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return page;
    }

    private static String secondLine(BaseListItem item) {
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            return item.getSubTitle();
        }
        if (!TextUtils.isEmpty(item.getExtraInfo())) {
            return item.getExtraInfo();
        }
        return item.getSearchKeys();
    }
}
