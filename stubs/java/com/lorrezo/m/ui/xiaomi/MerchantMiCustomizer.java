/*
 * Stand-in for the host UI's assistant-menu customizer: the screen tells the title bar whether to
 * show the assistant menu and which page it opens.
 */
package com.lorrezo.m.ui.xiaomi;

public abstract class MerchantMiCustomizer {

    /** The app id and page spm identify the page to the host; this stand-in does not use them. */
    public MerchantMiCustomizer(String appId, String spm) {
    }

    public abstract boolean showMiMenu();

    public abstract String getMiUrlWhenClick();
}
