/*
 * Wraps child content in a LinearLayout that can switch among loading, server-error, no-network
 * and empty overlays, each picked by an int code. The constructor resolves each overlay's layout
 * resource from the StateView styleable, falling back to bundled defaults, and prepares an
 * inflater and match-parent params. Once inflation finishes the content state is shown, and
 * showState makes the overlay for the matching code visible while hiding the rest.
 */
package com.symetec.okmaster.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.symetec.okmaster.R;
import com.symetec.okmaster.utils.ViewUtils;

public class StateLinearLayout extends LinearLayout {

    private LayoutInflater inflater;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Current state code: 0 content, 1 loading, 2 error, 3 no network, 4 empty, as matched in
     * showState.
     */
    private int state; //记录状态原因

    private int loadingLayoutId;
    private int errorLayoutId;
    private int noNetworkLayoutId;
    private int emptyLayoutId;

    private View loadingView;
    private View errorView;
    private View noNetworkView;
    private View emptyView;


    private OnErrorRefreshListener errorRefreshListener;


    public StateLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses styleStateView as the default style attribute so a theme can supply the state
        // layouts.
        this(context, attrs, R.attr.styleStateView);
    }


    public StateLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from XML first, then the theme's styleStateView, then StateView_style; any
        // id still unset falls back to the default layout passed to getResourceId.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateView,
                defStyleAttr, R.style.StateView_style);

        loadingLayoutId = typedArray.getResourceId(R.styleable.StateView_loadingView,
                R.layout.view_loading);
        errorLayoutId = typedArray.getResourceId(R.styleable.StateView_errorView,
                R.layout.view_server_error);
        noNetworkLayoutId = typedArray.getResourceId(R.styleable.StateView_noNetworkView,
                R.layout.view_no_network);
        emptyLayoutId = typedArray.getResourceId(R.styleable.StateView_emptyView,
                R.layout.view_empty);
        typedArray.recycle();

        inflater = LayoutInflater.from(context);

        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the XML children exist, so the layout starts in the content state with every
        // overlay hidden.
        showContent();
    }

    public void showContent() {
        state = 0;
        showState(state);
    }

    /**
     * Each overlay is touched only when its view is non-null; code 0 or any code outside 1 to 4
     * hides all of them.
     */
    private void showState(int state) {
        this.setVisibility(View.VISIBLE);

        if (loadingView != null) {
            if (state == 1) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.hide(loadingView);
            }
        }

        if (errorView != null) {
            if (state == 2) {
                ViewUtils.show(errorView);
            } else {
                ViewUtils.hide(errorView);
            }
        }

        if (noNetworkView != null) {
            if (state == 3) {
                ViewUtils.show(noNetworkView);
            } else {
                ViewUtils.hide(noNetworkView);
            }
        }

        if (emptyView != null) {
            if (state == 4) {
                ViewUtils.show(emptyView);
            } else {
                ViewUtils.hide(emptyView);
            }
        }
    }

    /**
     * Stores the listener; a later call replaces it.
     */
    public void setonErrorRefreshListener(OnErrorRefreshListener listener) {
        this.errorRefreshListener = listener;
    }

    /**
     * Declares no methods, so implementations receive no callbacks.
     */
    public interface OnErrorRefreshListener {
    }

}
