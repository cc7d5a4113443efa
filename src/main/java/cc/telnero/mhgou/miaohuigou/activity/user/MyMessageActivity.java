/*
 * Shows a list of messages fetched with the session token. On creation the presenter is asked to
 * load them, and it answers through the view callbacks: showMessages with the result or showError
 * on failure. The received list is kept in a field that the inner adapter reads for every row, and
 * the first entry's ID is saved in the session. The loading dialog is shown and hidden when the
 * view interface calls for it, and hiding waits a short delay.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.MessagePresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.MessageView;
import cc.telnero.mhgou.miaohuigou.bean.MyMessage;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import java.util.List;

public class MyMessageActivity extends BaseMvpActivity<MessagePresenter> implements MessageView {
    @BindView(R.id.lv_msg)
    ListView mListView;
    /**
     * Set only in showMessages, and before the adapter is attached, so the adapter never reads it
     * while it is null.
     */
    private List<MyMessage> messages;

    @Override
    protected MessagePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the messages as soon as the activity is created, passing the token held by the
        // session singleton; results come back through showMessages or showError.
        getPresenter().loadMessages(SessionManager.getInstance().getToken());
    }

    @Override
    protected void initData() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismissal is posted 100 ms later on the calling thread's looper rather than done at
        // once, so the dialog stays up briefly even after a fast reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        // The failure dialog's confirm button dismisses it and closes this whole screen; its
        // cancel callback does nothing.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("信息获取失败")
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        MyMessageActivity.this.finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void showMessages(List<MyMessage> msgs) {
        // An empty list returns early, so no adapter is set and the list view keeps whatever it
        // showed before; msgs must not be null.
        if (msgs.size() == 0) {
            return;
        }
        messages = msgs;
        // Saves the ID of the first element in the session; for a list [A, B, C] this is A's ID.
        // It only happens when at least one message arrived.
        SessionManager.getInstance().setMsgId(msgs.get(0).getID());
        // A new adapter is made on each call, and it reads the messages field that was just
        // assigned.
        mListView.setAdapter(new MessageAdapter());
    }

    protected MessagePresenter newPresenter() {
        return new MessagePresenter();
    }

    /**
     * Reads the outer messages field directly instead of holding its own list; each row's item id
     * is just its position.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means there is no row to recycle, so item_msg is inflated and its
            // three text views are cached in the tag; recycled rows then skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(MyMessageActivity.this, R.layout.item_msg, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                viewHolder.contentView = convertView.findViewById(R.id.tv_content);
                viewHolder.timeView = convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binding runs for new and recycled rows alike, which overwrites any text left over
            // from an earlier position.
            MyMessage myMessage = messages.get(position);
            viewHolder.titleView.setText(myMessage.getTitle());
            viewHolder.contentView.setText(myMessage.getContent());
            viewHolder.timeView.setText(myMessage.getAddDateTime());
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView contentView;
            TextView timeView;
        }
    }
}
