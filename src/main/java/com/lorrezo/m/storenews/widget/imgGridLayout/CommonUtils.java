/*
 * Static helpers, most of them reading display metrics through the application singleton to
 * convert sizes and measure the screen, plus score rounding and list and view checks. The only
 * shared state is the last accepted click time behind isFastClick, which is guarded by the class
 * lock.
 */
package com.lorrezo.m.storenews.widget.imgGridLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alipay.m.infrastructure.AlipayMerchantApplication;

import java.math.BigDecimal;
import java.util.List;

/**
 * 通用方法工具类
 */
public class CommonUtils {

    //上次单击的时间
    private static long lastClickTime = 0;

    /**
     * 按照指定的DPI单位计算像素值
     *
     * @param dipvalue
     * @return
     */
    public static int dp2Px(float dipvalue) {
        // Density comes from the application's resources, and 0 falls back to 1.5. Adding 0.5
        // before truncation rounds to the nearest pixel: 10 dp at 1.75 gives 17.5 + 0.5 = 18.
        float scale = AlipayMerchantApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        // 屏幕密度值获取为0时使用默认值
        if (scale == 0) {
            scale = 1.5f;
        }
        return (int) (dipvalue * scale + 0.5f);
    }

    /**
     * Full pixel width of the default display, read from WindowManager metrics.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) AlipayMerchantApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) AlipayMerchantApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 按照评分规则适配
     *
     * @param score
     * @return
     */
    public static float fitCommentScoreRule(String score) {
        float ret = 0.0f;
        // Rounds to the nearest half point by doubling, rounding with Math.rint and halving: "3.7"
        // gives 7.4, then 7, then 3.5. Ties go to the even integer, so "2.25" gives 4.5, then 4,
        // then 2.0. Blank or null input gives 0, and text that is not a number makes BigDecimal
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(score) && !TextUtils.isEmpty(score.trim())) {
            BigDecimal sdb = new BigDecimal(score.trim());
            BigDecimal sdv = sdb.multiply(new BigDecimal(2));
            ret = new BigDecimal(Math.rint(sdv.doubleValue())).divide(new BigDecimal(2)).floatValue();
        }
        return ret;
    }

    public static <V> boolean isEmpty(List<V> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * 判断快速点击
     * @return
     */
    public static synchronized boolean isFastClick() {
        // A call within 500 ms of the last accepted one returns true without moving the timestamp.
        // With an accept at 1000 ms, a call at 1400 is fast, and a call at 1600 is accepted and
        // becomes the new mark.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取view的宽度
     * @param view
     * @return
     */
    public static int getViewWidth(View view){
        // Measures with no size limit on either axis, so the result is the width the view wants;
        // this also replaces the view's current measured size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return  view.getMeasuredWidth();
    }
}
