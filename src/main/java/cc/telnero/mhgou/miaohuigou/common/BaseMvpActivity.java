/*
 * Base screen that wires each MVP activity to its presenter and a shared loading dialog. onCreate
 * runs a fixed order so that views are bound and the dialog and presenter exist before any
 * subclass hook runs. The BaseView calls map onto that one dialog. onDestroy undoes the wiring in
 * reverse order.
 */
package cc.telnero.mhgou.miaohuigou.common;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.telnero.mhgou.miaohuigou.widget.LoadingDialog;

/**
 * MVP 界面基类。onCreate 中依次：设置布局、绑定控件、创建加载框、创建并关联 Presenter，
 * 然后调用 initStatusBar、initViews、initListeners、initData。
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Created by the subclass and attached to this activity for its whole life; never null after
     * onCreate.
     */
    private P presenter;
    private Dialog loadingDialog;
    /**
     * Returned by ButterKnife.bind and released in onDestroy so bound view fields are cleared.
     */
    private Unbinder unbinder;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Created before the presenter so a request started from initData can already show it.
        loadingDialog = new LoadingDialog.Builder(this).create();
        presenter = createPresenter();
        // Attached before the init hooks, so presenter calls made in initViews or initData reach a
        // live view.
        presenter.attachView(this);
        initStatusBar();
        initViews();
        initListeners();
        initData();
    }

    protected void initStatusBar() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /**
     * 设置状态栏颜色，darkIcons 为 true 时状态栏使用深色图标（用于浅色背景）。
     */
    protected void setStatusBarColor(int color, boolean darkIcons) {
        // Window.setStatusBarColor exists only from API 21; on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window does not draw the status bar background, and the colour
            // set next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // The light status bar flag exists only from API 23, so below that darkIcons is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                // Current flags are read and changed bit by bit so other system UI flags keep
                // their values.
                int flags = decorView.getSystemUiVisibility();
                if (darkIcons) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public Dialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void showLoading() {
        // Same dialog as showLoadingDialog; the two entry points behave alike.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Detached first so pending requests are cancelled before views are unbound, and no late
        // callback touches cleared fields.
        presenter.detachView();
        unbinder.unbind();
        // Dismissed so the dialog does not outlive the activity's window.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
