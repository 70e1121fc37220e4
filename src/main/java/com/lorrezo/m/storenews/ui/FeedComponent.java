/*
 * Supplies a guide-view component. It inflates a layout with two text slots, putting the hint in
 * the upper slot for type 0 and in the lower slot otherwise. The anchor also follows type, while
 * fit position and offsets are the same for every instance.
 */
package com.lorrezo.m.storenews.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrezo.android.app.storenews.R;
import com.lorrezo.m.storenews.widget.guideview.Component;

public class FeedComponent implements Component {

    private String hint;
    private int type = 0;

    public FeedComponent(int type, String hint) {
        this.type = type;
        this.hint = hint;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layer_frends, null);
        TextView textUp = (TextView) ll.findViewById(R.id.hint_up);
        TextView textDown = (TextView) ll.findViewById(R.id.hint_down);
        if (type == 0) {
            textUp.setText(hint);
        } else {
            textDown.setText(hint);
        }
        return ll;
    }

    @Override
    public int getAnchor() {
        // 2 for type 0 and 4 for any other type.
        return type == 0 ? 2 : 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 30;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
