/* Stand-in for the host's base fragment: a plain support Fragment. */
package com.alipay.m.common.component;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
