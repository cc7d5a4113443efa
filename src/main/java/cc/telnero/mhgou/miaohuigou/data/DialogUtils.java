/*
 * Builds a bottom sheet that shows a title over a scrolling list of strings. The sheet's
 * RecyclerView uses ChooseAdapter, which reports the tapped row index to the caller's listener.
 * Closing the sheet and mapping the index back to data are left to the caller.
 */
package cc.telnero.mhgou.miaohuigou.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.telnero.mhgou.R;

import java.util.List;

/**
 * 底部选择框。
 */
public class DialogUtils {

    /**
     * 创建一个带标题和选项列表的底部选择框。点击选项回调 onItemClick(position)，不会自动关闭，由调用者关闭。
     */
    public static BottomSheetDialog createChooseDialog(Context context, String title, List<String> items,
                                                       ChooseAdapter.OnItemClickListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Inflated with no parent, so the root layout params in the XML are not applied and the
        // sheet sizes the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_sheet, null);
        TextView titleView = view.findViewById(R.id.tv_choose_title);
        titleView.setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_choose_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener goes to the adapter; the index it receives matches positions in items.
        recyclerView.setAdapter(new ChooseAdapter(items, listener));
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 选项列表的适配器。
     */
    public static class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ItemHolder> {
        /**
         * The caller's list is referenced, not copied; it must be non-null, and a change to it
         * shows only after the adapter is notified.
         */
        private List<String> items;
        private OnItemClickListener listener;

        public ChooseAdapter(List<String> items, OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds item views itself; passing parent
            // still applies the item layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
            holder.textView.setText(items.get(position));
            // A new click listener is set on each bind, so a recycled row reports its new
            // position, not an old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than from the bound position,
                    // which may be stale; it is RecyclerView.NO_POSITION (-1) while a pending data
                    // change has not been laid out.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fails if items is null, since size is called with no check.
            return items.size();
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            TextView textView;

            ItemHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_choose_item);
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
