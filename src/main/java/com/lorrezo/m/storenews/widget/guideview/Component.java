/*
 * Interface a guide queries for each bubble. The bubble inflates its own view from the inflater it
 * is given and reports its anchor, its fit position and its x and y offsets.
 */
package com.lorrezo.m.storenews.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One bubble of a guide: its view, where it sits against the target and by how much it is moved.
 * Anchors: 2 = above the target, 4 = below it; fit position 16 = aligned to the target's start.
 */
public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
