/*
 * Shows a title and a WebView filled from the starting intent. newIntent packs "title", "url" and
 * optionally "type" into the intent. initViews enables JavaScript and keeps navigation inside the
 * view. initData reads the extras and chooses between loading a page and rendering the text as
 * HTML.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 网页界面：标题加 WebView。"url" 以 http 开头时按网址加载，否则当作 HTML 文本（页面内容）显示。
 */
public class MyWebViewActivity extends BaseMvpActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.wv_content)
    WebView mWebView;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * @param type the caller's page kind; it travels in the intent as "type".
     */
    public static Intent newIntent(Context context, String title, String url, int type) {
        // putExtra returns the same Intent, so the three-argument form builds it and this one adds
        // the type.
        return newIntent(context, title, url).putExtra("type", type);
    }

    /**
     * This screen makes no requests; the base class still wants a presenter to attach.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<BaseView>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void initViews() {
        // Scripts run both in loaded pages and in the HTML text shown by initData.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Any text starting with "http", including "https" addresses, is loaded as a URL; for
        // example, "<p>hi</p>" goes to the HTML branch.
        if (url.startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            // A null base URL leaves relative links in the text with nothing to resolve against;
            // the text is declared as UTF-8 HTML.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }
}
