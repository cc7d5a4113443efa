/*
 * Shows the help center. On start it asks HelpPresenter for the categories and lists their titles.
 * On a tap it asks for the tapped item's page and opens it in MyWebViewActivity. The presenter
 * answers through the HelpCenterView callbacks, so the screen keeps the category list and the
 * tapped title between each request and its reply.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.HelpPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.HelpCenterView;
import cc.telnero.mhgou.miaohuigou.bean.HelpItem;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心：列出帮助分类的标题，点一项加载它的页面（HelpItem 的 ID 即页面 ID）并打开显示。
 */
public class HelpCenterActivity extends BaseMvpActivity<HelpPresenter> implements HelpCenterView, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_help)
    ListView mLvHelp;

    /**
     * Set by showCategories and null until the first reply arrives. List positions map one to one
     * onto it, because the adapter's titles are built from it in the same order.
     */
    private List<HelpItem> categories;
    /**
     * Title of the tapped item; the page opened by showContent carries it.
     */
    private String contentTitle;

    @Override
    protected HelpPresenter createPresenter() {
        return new HelpPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void initListeners() {
        mLvHelp.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getPresenter().loadHelpCategories();
    }

    @Override
    public void showCategories(List<HelpItem> categories) {
        this.categories = categories;
        List<String> titles = new ArrayList<>();
        for (HelpItem item : categories) {
            titles.add(item.getTitle());
        }
        // Each title fills the tv_title view of an item_help row; every reply builds a new adapter
        // that replaces the whole list.
        mLvHelp.setAdapter(new ArrayAdapter<>(this, R.layout.item_help, R.id.tv_title, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the stored list directly; for example, a tap on the third row
        // reads categories.get(2).
        HelpItem item = categories.get(position);
        // Stored before the request so showContent can title the page. A second tap before the
        // first reply overwrites it, and the page then carries the later title.
        contentTitle = item.getTitle();
        getPresenter().loadHelpContent(item.getID());
    }

    @Override
    public void showContent(String content) {
        startActivity(MyWebViewActivity.newIntent(this, contentTitle, content));
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        // hideLoading comes first so the indicator does not stay on screen after a failed request.
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
