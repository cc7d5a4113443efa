/*
 * Shows a user's verification items in two lists, required and optional, and sends a tap on an
 * item to the screen or flow that completes it. Loading runs as a chain through the presenter.
 * onResume, a pull-to-refresh or a confirmed dialog asks for the item list. showCertList installs
 * the adapters and then asks for the status record, and showCertState writes each item's status
 * into its bean before asking for more data. The status field of each bean (getIsTiJiao) is the
 * shared state that drives the row label, the row icon, both click gates and whether the get-money
 * button is enabled.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.presenter.CertTaskPresenter;
import cc.telnero.mhgou.miaohuigou.activity.certification.view.CertListView;
import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import cn.fraudmetrix.octopus.aspirit.b.a_2;
import cn.fraudmetrix.octopus.aspirit.b.b_2;

import com.bumptech.glide.Glide;

import java.util.List;

public class AllCertListActivity extends BaseMvpActivity<CertTaskPresenter> implements CertListView {
    @BindView(R.id.lv_identity_validate)
    ListView mLvMustCert;
    @BindView(R.id.lv_choosable_cert)
    ListView mLvChoiceCert;
    @BindView(R.id.btn_get_money)
    Button mBtnGetMoney;
    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * These are the same list objects the adapters wrap. Item clicks index into them by row
     * position, and showCertState rewrites their statuses in place before notifying the adapters.
     */
    private List<CertBean> mustCerts;
    private List<CertBean> choiceCerts;
    private CertListAdapter mustAdapter;
    private CertListAdapter choiceAdapter;

    /**
     * Stays false until showCertState reads a true-name status of exactly 1, so until then every
     * tap on a required item opens the true-name dialog.
     */
    private boolean trueNameDone = false;
    /**
     * Filled by showMobileCertUrl. It stays null until that callback runs, and the "mobile" item
     * passes it as is.
     */
    private String webUrl;
    /**
     * Holds the last status record received, though it is only read inside showCertState itself.
     */
    private CertState certState;


    @Override
    protected CertTaskPresenter createPresenter() {
        return createTaskPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_validate;
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts the whole chain from the item list, not just the statuses;
                // the spinner is turned off only in hideLoading.
                getPresenter().loadCertList(SessionManager.getInstance().getToken());
            }
        });
        mBtnGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes this screen. showCertState enables it only when every
                // required item has status 1.
                finish();
            }
        });
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as -1 and hides the button, so any value the caller supplies, even
        // 0, keeps it shown. The view field is touched only after super.onCreate returns.
        int entry = getIntent().getIntExtra("is_from_get_money_page", -1);

        if (entry == -1) {
            mBtnGetMoney.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up results from the screens that openCert started once
        // the user comes back.
        getPresenter().loadCertList(SessionManager.getInstance().getToken());
    }

    /**
     * Protected, so a subclass can override it to supply another presenter, which createPresenter
     * then returns.
     */
    protected CertTaskPresenter createTaskPresenter() {
        return new CertTaskPresenter();
    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void showCertList(List<CertBean> mustList, List<CertBean> choiceList) {
        // Each call replaces the lists and adapters outright and sets both click listeners again;
        // a listener replaces the previous one, so reloads never stack handlers.
        mustCerts = mustList;
        choiceCerts = choiceList;

        mustAdapter = new CertListAdapter(mustList);
        choiceAdapter = new CertListAdapter(choiceList);

        mLvMustCert.setAdapter(mustAdapter);
        mLvChoiceCert.setAdapter(choiceAdapter);

        mLvMustCert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Required items are gated only on the true-name flag, not on their own status.
                // openCert then turns away any item already at status 1.
                if (trueNameDone) {
                    openCert(mustCerts.get(position));
                } else {
                    showTrueNameDialog();
                }
            }
        });

        mLvChoiceCert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Optional items open only when every required item has status 1, which also holds
                // when the required list is empty.
                if (!isAllMustCertDone()) {
                    Toast.makeText(AllCertListActivity.this, "必备验证项得先验证", Toast.LENGTH_SHORT).show();
                } else {
                    openCert(choiceCerts.get(position));
                }
            }
        });

        // Statuses are fetched only after the lists exist, because showCertState walks mustCerts
        // and choiceCerts and notifies both adapters.
        getPresenter().loadCertState(SessionManager.getInstance().getToken());
    }

    private void showTrueNameDialog() {
        // Confirming opens the true-name screen. When the user returns, onResume reloads the
        // chain, which may then set trueNameDone.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("实名认证")
                .setMessage("尚未实名验证，是否立即认证?")
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(AllCertListActivity.this, TrueNameCertActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Routes a bean by its code string. Status 1 stops here with a toast, while -1, 0 or any
     * failure value carries on, so an item under review can be opened again. The codes
     * "sesameletter", "learnnet" and "credit", and any unknown code, do nothing.
     */
    public void openCert(CertBean bean) {
        if (bean.getIsTiJiao() == 1) {
            Toast.makeText(AllCertListActivity.this, "已经申请过，无需重复申请", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (bean.getCode()) {
            case "social":
                startActivity(new Intent(this, SocialCertActivity.class));
                break;
            case "card":
                startActivity(new Intent(this, TrueNameCertActivity.class));
                break;
            case "taobao":
                a_2.a().a(R.drawable.ic_back_black_24dp);
                // The callback gets an int and a string. Only code 0 counts as success, and its
                // string is passed to submitTask; any other code shows a retry toast.
                a_2.a().a(this, "005003", new b_2() {
                    @Override
                    public void a(final int code, final String s) {
                        if (code == 0) {
                            getPresenter().submitTask(SessionManager.getInstance().getToken(), s);
                        } else {
                            Toast.makeText(AllCertListActivity.this, "失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case "bank":
                startActivity(new Intent(this, BankCertActivity.class));
                break;
            case "alipay":
                // Follows the same pattern as the "taobao" branch, except that a successful string
                // goes to confirmTask instead of submitTask.
                a_2.a().a(this, "005004", new b_2() {
                    @Override
                    public void a(int code, String s) {
                        if (code == 0) {
                            getPresenter().confirmTask(SessionManager.getInstance().getToken(), s);
                        } else {
                            Toast.makeText(AllCertListActivity.this, "失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case "sesameletter":
                break;
            case "mobile":
                startActivity(MyWebViewActivity.newIntent(this, "手机验证", webUrl, 34));
                break;
            case "memberinfo":
                startActivity(new Intent(this, MemberInfoActivity.class));
                break;
            case "learnnet":
                break;
            case "credit":
                break;
            default:
                break;
        }
    }

    /**
     * Wraps a list the activity owns and keeps only the reference. Status changes made in
     * showCertState therefore appear after notifyDataSetChanged, with no new adapter needed.
     */
    private class CertListAdapter extends BaseAdapter {

        private List<CertBean> certs;

        public CertListAdapter(List<CertBean> certs) {
            this.certs = certs;
        }

        @Override
        public int getCount() {
            return certs.size();
        }

        @Override
        public Object getItem(int position) {
            return certs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // View-holder reuse: a row is inflated once and its child views are cached in the tag,
            // so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(AllCertListActivity.this, R.layout.item_identity, null);

                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.subTitle = convertView.findViewById(R.id.tv_sub_title);
                holder.tips = convertView.findViewById(R.id.tv_tips);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CertBean bean = certs.get(position);

            holder.title.setText(bean.getName());
            holder.tips.setText(getStatusText(bean));
            String url = bean.getImgUrl1();
            // Status 1 switches both the label colour and the icon: imgUrl for verified items,
            // imgUrl1 for every other status. Both branches set the colour, so a recycled row
            // never keeps the previous item's colour.
            if (bean.getIsTiJiao() == 1) {
                holder.tips.setTextColor(getResources().getColor(R.color.colorPrimary));
                url = bean.getImgUrl();
            } else {
                holder.tips.setTextColor(getResources().getColor(R.color.colorTextHint));
            }
            Glide.with(AllCertListActivity.this).load(url).into(holder.icon);

            return convertView;
        }

        /**
         * Maps a status to its label: -1 means not verified, 0 under review and 1 verified. Any
         * other value, such as 2, reads as failed.
         */
        String getStatusText(CertBean bean) {
            String status;
            switch (bean.getIsTiJiao()) {
                case -1:
                    status = "未认证";
                    break;
                case 0:
                    status = "审核中";
                    break;
                case 1:
                    status = "已认证";
                    break;
                default:
                    status = "认证失败";
            }
            return status;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
            TextView subTitle;
            TextView tips;
        }
    }

    @Override
    public void showCertState(CertState state) {
        certState = state;

        // Statuses are written into the beans in place before both adapters redraw, so the rows
        // and the click gates see the same values.
        for (CertBean bean : mustCerts) {
            applyCertStatus(bean, certState);
        }

        for (CertBean bean : choiceCerts) {
            applyCertStatus(bean, certState);
        }

        mustAdapter.notifyDataSetChanged();
        choiceAdapter.notifyDataSetChanged();

        // Only a value of exactly 1 counts as done; 0 or -1 leaves required-item taps on the
        // dialog path.
        trueNameDone = state.getTrueNameStatus() == 1;

        // For example, a single required item at 0 (under review) keeps the button disabled.
        if (isAllMustCertDone()) {
            mBtnGetMoney.setEnabled(true);
        } else {
            mBtnGetMoney.setEnabled(false);
        }
        // Continues the chain with a further load once the statuses are applied.
        getPresenter().loadCertData(SessionManager.getInstance().getToken());
    }

    /**
     * Copies one field of the status record into the bean chosen by its code. An unknown code
     * leaves that bean's status unchanged.
     */
    public void applyCertStatus(CertBean bean, CertState state) {
        switch (bean.getCode()) {
            case "social":
                bean.setIsTiJiao(state.getSocialStatus());
                break;
            case "card":
                bean.setIsTiJiao(state.getCardStatus());
                break;
            case "taobao":
                bean.setIsTiJiao(state.getTaoBaoStatus());
                break;
            case "bank":
                bean.setIsTiJiao(state.getBankStatus());
                break;
            case "alipay":
                bean.setIsTiJiao(state.getAliPayStatus());
                break;
            case "sesameletter":
                bean.setIsTiJiao(state.getSesameLetterStatus());
                break;
            case "mobile":
                bean.setIsTiJiao(state.getMobileStatus());
                break;
            case "memberinfo":
                bean.setIsTiJiao(state.getMemberInfoStatus());
                break;
            case "learnnet":
                bean.setIsTiJiao(state.getLearnNetStatus());
                break;
            case "credit":
                bean.setIsTiJiao(state.getCreditStatus());
                break;
            default:
                break;
        }
    }

    public boolean isAllMustCertDone() {
        // Only status 1 counts. The loop returns at the first other value, and an empty required
        // list yields true.
        for (CertBean bean : mustCerts) {
            if (bean.getIsTiJiao() != 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showCertStateFailure(String s) {

    }

    @Override
    public void showMobileCertUrl(String url) {
        webUrl = url;
    }

    /**
     * Confirming this dialog reloads the whole chain, while cancelling leaves it open.
     * showConfirmTaskSuccess behaves the same; showSubmitTaskFailure and showConfirmTaskFailure only
     * dismiss.
     */
    @Override
    public void showSubmitTaskSuccess(String s) {
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(s)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().loadCertList(SessionManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).create().show();
    }

    @Override
    public void showSubmitTaskFailure(String s) {
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(s)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).create().show();
    }

    @Override
    public void showConfirmTaskSuccess(String s) {
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(s)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().loadCertList(SessionManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).create().show();
    }

    @Override
    public void showConfirmTaskFailure(String s) {
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(s)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).create().show();
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // The dismissal runs 100 ms later on the calling thread's looper. It also ends the
        // pull-to-refresh animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
                mRefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    @Override
    public void showError() {
        // Retrying restarts the chain from the item list, while declining closes the screen.
        getLoadingDialog().dismiss();
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("网络连接失败")
                .setMessage("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了").setConfirmText("重试")
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().loadCertList(SessionManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }
}
