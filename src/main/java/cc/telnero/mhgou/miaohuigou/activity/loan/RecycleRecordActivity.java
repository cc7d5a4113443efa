/*
 * Lists the user's recycle loan records in a pull-to-refresh ListView, each row showing amounts,
 * term, product name and a colored status, and a tap on a row opens its detail page. Records load
 * on every resume and on each pull; the records reply installs a fresh adapter over the stored
 * list and then asks for tips, and the tips reply keeps one tip text and ends the refresh spinner.
 * Tapping a row's term title shows that tip in a dialog.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.LoanRecordPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.LoanRecordView;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.widget.TipsDialog;

import java.util.List;

public class RecycleRecordActivity extends BaseMvpActivity<LoanRecordPresenter> implements SwipeRefreshLayout.OnRefreshListener,LoanRecordView {
    @BindView(R.id.lv_recycle_record)
    ListView mListView;
    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list for RecordAdapter and for row clicks; only a non-empty reply replaces it.
     */
    private List<LoanRecord> records;
    /**
     * Tip text shown by the term-title dialog; null until showTips runs.
     */
    String tipMessage;
    @Override
    protected LoanRecordPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle_record;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first launch, so the list shows
        // records changed on other pages.
        getPresenter().loadLoanRecords(SessionManager.getInstance().getToken());
    }

    @Override
    protected void initData() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
        // The empty layout is added to the list's parent because setEmptyView only toggles
        // visibility and does not attach the view itself.
        View view = View.inflate(this,R.layout.layout_recycle_empty,null);
        ((ViewGroup)mListView.getParent()).addView(view);
        mListView.setEmptyView(view);
        // Each pull calls this activity's onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismisses the loading dialog 100 ms later on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        // Confirming the error dialog finishes the page; this screen offers no retry.
        hideLoading();
        Dialog dialog = new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("连接失败").setMessage("连接网络失败").setSingleButton(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    public void onCancel(Dialog dialog) {
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void showRecords(List<LoanRecord> data) {
        // An empty reply leaves any earlier adapter and records in place; before the first
        // non-empty reply no adapter exists, so the empty view shows.
        if (data.size() != 0) {
            this.records = data;
            mListView.setAdapter(new RecordAdapter());
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes records directly, since this list has no header views
                    // added.
                    Intent intent = RecycleRecordDetailsActivity.newIntent(RecycleRecordActivity.this, records.get(position));
                    startActivity(intent);
                }
            });
        }
        // Tips are requested after every records reply, empty or not, and the tips reply is what
        // stops the refresh spinner.
        getPresenter().loadTips();
    }

    @Override
    public void showMessage(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTips(TipsBean bean) {
        // FHCX is the only tip text kept.
        tipMessage = bean.getFHCX();
        // Ends the spinner that a pull starts before onRefresh runs.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    protected LoanRecordPresenter newPresenter() {
        return new LoanRecordPresenter();
    }

    @Override
    public void onRefresh() {
        getPresenter().loadLoanRecords(SessionManager.getInstance().getToken());
    }

    /**
     * Reads the activity's records field on every call, so it always reflects the list that
     * showRecords stored last; it also serves as the click listener for every row's term title.
     */
    private class RecordAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated once and its views are cached in a ViewHolder tag; recycled rows
            // reuse the holder and have every text and the status color set again below, so no old
            // values remain.
            if (convertView == null) {
                convertView = View.inflate(RecycleRecordActivity.this, R.layout.item_recycle, null);
                holder = new ViewHolder();
                holder.estimateView = convertView.findViewById(R.id.tv_gujia);
                holder.depositView = convertView.findViewById(R.id.tv_dingjin_yufukuan);
                holder.termView = convertView.findViewById(R.id.tv_lvyueqi);
                holder.statusView = convertView.findViewById(R.id.tv_status);
                holder.termTitleView = convertView.findViewById(R.id.tv_lvyueqi_title);
                holder.productNameView = convertView.findViewById(R.id.tv_product_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LoanRecord record = records.get(position);
            holder.estimateView.setText(MoneyFormatter.format(record.getApplyMoney()) + "元");
            holder.depositView.setText(MoneyFormatter.format(record.getAdoptMoney()) + "元");
            holder.termView.setText(record.getApplyDay() + "天");
            holder.productNameView.setText(TextUtils.isEmpty(record.getProductInfo()) ? "暂无产品信息" : record.getProductInfo());
            holder.statusView.setText(getStatusText(record.getLoanStatus()));
            // Statuses 3 to 5 show gray and 0 to 2 the primary color; status 2, for example, reads
            // 待履约 in the primary color. Unknown codes above 5 are gray, and negative ones use the
            // primary color.
            if (record.getLoanStatus() > 2) {
                holder.statusView.setTextColor(ContextCompat.getColor(RecycleRecordActivity.this, R.color.colorLightGray));
            } else {
                holder.statusView.setTextColor(ContextCompat.getColor(RecycleRecordActivity.this, R.color.colorPrimary));
            }
            holder.termTitleView.setOnClickListener(this);
            return convertView;
        }

        /**
         * Maps status codes 0 to 5 to labels; any other code gets 未知.
         */
        String getStatusText(int status) {
            String statusText = "未知";
            switch (status) {
                case 0:
                    statusText = "申请中";
                    break;
                case 3:
                    statusText = "已履约";
                    break;
                case 1:
                    statusText = "待放款";
                    break;
                case 2:
                    statusText = "待履约";
                    break;
                case 4:
                    statusText = "已取消";
                    break;
                case 5:
                    statusText = "已拒绝";
                    break;
            }
            return statusText;
        }

        @Override
        public void onClick(View v) {
            // Shows tipMessage as it is at click time, which is null if tips have not arrived.
            new TipsDialog.Builder(RecycleRecordActivity.this)
                    .setTitle("温馨提示")
                    .setContent(tipMessage)
                    .create().show();
        }

        /**
         * Caches one row's six text views so they are not looked up again on reuse.
         */
        private class ViewHolder {
            TextView estimateView;
            TextView productNameView;
            TextView depositView;
            TextView termView;
            TextView statusView;
            TextView termTitleView;
        }
    }
}
