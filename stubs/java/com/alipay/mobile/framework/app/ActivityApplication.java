/*
 * Stand-in for the host framework's activity application: an app whose pages are Activities.
 * The host calls the lifecycle methods (they are protected, as the subclasses override them).
 */
package com.alipay.mobile.framework.app;

import android.os.Bundle;

public abstract class ActivityApplication extends MicroApplication {

    public abstract String getEntryClassName();

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle bundle);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle bundle);
}
