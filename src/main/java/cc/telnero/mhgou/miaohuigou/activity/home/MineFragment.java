/*
 * Shows the personal-center screen: the user's nickname and avatar, the app version and a six-row
 * menu that opens other screens. Login state comes from the SessionManager singleton. On every
 * resume, and whenever a local "login_succeed" broadcast arrives, a logged-in user's profile is
 * fetched through a lazily created UserInfoPresenter, which calls back into showUserInfo or
 * showError. Views are bound by ButterKnife in onActivityCreated, and initView must run before
 * anything that reads userManager. When logged out, every menu row except the help center answers
 * a tap with a dialog leading to LoginActivity.
 */
package cc.telnero.mhgou.miaohuigou.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.base.NestedListView;
import cc.telnero.mhgou.common.utils.AppInfoUtil;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.MyApplication;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.activity.SettingActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.AllCertListActivity;
import cc.telnero.mhgou.miaohuigou.activity.home.presenter.UserInfoPresenter;
import cc.telnero.mhgou.miaohuigou.activity.home.view.UserView;
import cc.telnero.mhgou.miaohuigou.activity.loan.RecycleRecordActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.FeedbackActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.HelpCenterActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.LoginActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.UserInfoActivity;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 个人中心界面
 */

public class MineFragment extends Fragment implements AdapterView.OnItemClickListener, UserView {
    @BindView(R.id.tv_version)
    TextView mTvAppVersion;
    @BindView(R.id.iv_mine_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.lv_operate)
    NestedListView mLvOperate;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;

    /**
     * Parallel arrays read at the same index. List rows do not map one-to-one onto them, because
     * the adapter inserts a spacer row at position 3.
     */
    private String[] menuTitles = {"我的资料", "回收记录", "信用认证", "帮助中心", "意见反馈"};
    private int[] menuIcons = {R.mipmap.m1, R.mipmap.m2, R.mipmap.m3, R.mipmap.m4, R.mipmap.m5};
    private SessionManager userManager;
    private LoginReceiver loginReceiver;
    UserInfoPresenter userInfoPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the receiver alive for the
        // fragment's whole life, so a broadcast sent while another activity covers this screen is
        // still received.
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter("login_succeed");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs the view inflated by onCreateView. The bound fields stay null until this
        // runs, so initView must come after it.
        ButterKnife.bind(this, getView());
        initView();
    }

    private void initView() {
        mLvOperate.setAdapter(new MenuAdapter());
        mLvOperate.setOnItemClickListener(this);
        // userManager is assigned only here. refreshLoginState, doLogin and onItemClick all read
        // it, so they rely on initView having run first.
        userManager = SessionManager.getInstance();
        if (userManager.isLoggedIn()) {
            mTvUserName.setText(userManager.getNickName());
        } else {
            mTvUserName.setText("点击登录");
        }
        mTvAppVersion.setText("- 软件版本:" + AppInfoUtil.getVersionName(getActivity()) + " -");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from login or any other screen refetches
        // the profile, or resets the label once the user has logged out.
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (userManager.isLoggedIn()) {
            // Created and attached once, then reused on later refreshes.
            if (userInfoPresenter == null) {
                userInfoPresenter = new UserInfoPresenter();
                userInfoPresenter.attachView(this);
            }
            // The answer arrives through showUserInfo on success or showError otherwise.
            userInfoPresenter.loadUserInfo(SessionManager.getInstance().getToken());
        } else {
            mTvUserName.setText("点击登录");
        }
    }

    @OnClick({R.id.iv_mine_avatar, R.id.tv_username})
    public void doLogin() {
        // For a logged-in user the tap does nothing.
        if (!userManager.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mTvUserName.setText(userInfo.getNickName());
        // Storing the fetched nickname lets initView show it at once the next time the view is
        // built, before a new fetch returns.
        userManager.setNickName(userInfo.getNickName());
        // The default avatar shows while the image loads and if the load fails.
        Glide.with(this).load(userInfo.getHeadImg())
                .apply(new RequestOptions().placeholder(R.mipmap.avatar).error(R.mipmap.avatar))
                .into(mIvAvatar);
    }

    @Override
    public void showError(String message) {
        // Any failed profile fetch is handled as a lost session. The stored user is cleared and
        // the login screen opened, and the server's message is shown as a toast through the
        // application context.
        SessionManager.getInstance().clearUserInfo();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }


    @OnClick(R.id.iv_setting)
    public void gotoSetting(View view) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is a list row, not an array index. Row 4 is the help center (array index 3
        // after the spacer shift), the one row usable without login. When logged out, the spacer
        // at row 3 also passes this check and shows the dialog.
        if (position != 4 && !userManager.isLoggedIn()) {
            ConfirmDialog.MessageDialogBuilder builder = new ConfirmDialog.MessageDialogBuilder(getActivity());
            builder.setTitle("需要登录")
                    .setMessage("您尚未登录，现在是否立即登录？")
                    .setListener(new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            Intent intent = null;
            // Cases follow list rows: rows 0 to 2 match the arrays directly, the spacer row 3
            // falls to default, and rows 4 and 5 open help and feedback.
            switch (position) {
                case 0:
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(getActivity(), RecycleRecordActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getActivity(), AllCertListActivity.class);
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(getActivity(), HelpCenterActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Five menu entries plus one spacer row give 6 rows.
            return menuTitles.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the layout and keeps its child views in a holder stored as the
            // tag. A recycled row reads the holder back instead of searching again.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_my_operate, null);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.iconView = convertView.findViewById(R.id.iv_icon);
                holder.blockView = convertView.findViewById(R.id.v_block);
                holder.lineView = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置背景间隔
            if (position == 3) {
                holder.iconView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                holder.blockView.setVisibility(View.VISIBLE);
            } else {
                if (position > 3) {
                    // Rows after the spacer step back one index: row 4 reads index 3 ("帮助中心") and
                    // row 5 reads index 4 ("意见反馈"), the last array entry.
                    position--;
                }
                holder.blockView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.titleView.setText(menuTitles[position]);
                holder.iconView.setImageResource(menuIcons[position]);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            ImageView iconView;
            View blockView;
            View lineView;
        }
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to a login broadcast, so the name and avatar update without waiting for the
            // next resume.
            refreshLoginState();
        }
    }
}
