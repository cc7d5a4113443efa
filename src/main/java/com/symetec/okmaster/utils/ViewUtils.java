/*
 * Static helpers that switch a view between VISIBLE and GONE; a GONE view takes no layout space.
 */
package com.symetec.okmaster.utils;

import android.view.View;

/**
 * 显示/隐藏视图的小工具。
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
