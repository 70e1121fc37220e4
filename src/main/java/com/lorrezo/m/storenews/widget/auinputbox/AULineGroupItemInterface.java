/*
 * Two setters through which a group sets an item's position style and, separately, its visual
 * style.
 */
package com.lorrezo.m.storenews.widget.auinputbox;

/**
 * An item of a group of lines that draws its background by its place in the group
 * (17 = top, 18 = bottom, 19 = center).
 */
public interface AULineGroupItemInterface {

    void setItemPositionStyle(int style);

    void setVisualStyle(int style);
}
