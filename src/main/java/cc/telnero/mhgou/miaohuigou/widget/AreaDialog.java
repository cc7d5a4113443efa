/*
 * Shows a bottom-anchored dialog with three linked lists of province, city and county names, and
 * reports the chosen combination to a listener. The Builder flattens the ProvinceInfo tree into
 * three name lists, and each RecyclerView adapter keeps a reference to the same list object that
 * the builder later clears and refills. Tapping a province rebuilds the city and county lists, and
 * tapping a city rebuilds the county list. The confirm button reads the stored indices back out of
 * the tree. The index fields live on the Builder and are shared by every click handler of the
 * dialog made by create().
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog {
    public AreaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window across the full screen width and pins it to the bottom edge, so the
        // picker sits along the bottom of the screen.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    public static class Builder {
        private Context context;
        private List<ProvinceInfo> provinces;
        private OnAreaSelectedListener listener;
        private AreaDialog dialog;
        private List<String> provinceNames, cityNames, countyNames;
        private RecyclerView provinceView, cityView, countyView;
        /**
         * Stays false until a province row is tapped. Confirming with the initial lists is refused
         * even though province 0's cities are already shown.
         */
        private boolean provinceSelected = false;
        /**
         * These are positions into provinces, into the chosen province's cities and into that
         * city's counties. A city or county index of -1 means that list was empty, and that level
         * is left out of the confirmed result.
         */
        private int provinceIndex = 0, cityIndex = 0, countyIndex = 0;
        AreaAdapter provinceAdapter, cityAdapter, countyAdapter;

        /**
         * Preloads the province names, the cities of the first province and the counties of its
         * first city, so all three lists have rows before any tap. provinces must hold at least
         * one province with at least one city, or get(0) throws.
         */
        public Builder(Context context, List<ProvinceInfo> provinces) {
            this.context = context;
            this.provinces = provinces;
            this.provinceNames = new ArrayList<>();
            this.cityNames = new ArrayList<>();
            this.countyNames = new ArrayList<>();

            for (ProvinceInfo provinceInfo : this.provinces) {
                this.provinceNames.add(provinceInfo.getName());
            }
            cityNames = new ArrayList<>();
            for (ProvinceInfo.CityBean cityBean : this.provinces.get(0).getCity()) {
                this.cityNames.add(cityBean.getName());
            }
            countyNames = new ArrayList<>();
            for (ProvinceInfo.CityBean.CountyBean countyBean : this.provinces.get(0).getCity().get(0).getCounty()) {
                this.countyNames.add(countyBean.getName());
            }


        }

        /**
         * Builds a new dialog on each call and wires the three adapters. Their click handlers
         * write the index fields that updateCities, updateCounties and the confirm button read.
         */
        public AreaDialog create() {
            dialog = new AreaDialog(context, R.style.CustomDialog_Bottom);
            View view = View.inflate(context, R.layout.layout_choose_area, null);
            provinceView = view.findViewById(R.id.rv_province);//省
            cityView = view.findViewById(R.id.rv_city);//市
            countyView = view.findViewById(R.id.rv_country);//县

            //省
            provinceAdapter = new AreaAdapter(context, this.provinceNames);
            provinceView.setAdapter(provinceAdapter);
            provinceView.setLayoutManager(new LinearLayoutManager(context));
            provinceAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    //选择某一省份时,更新市和县的列表
                    provinceIndex = i;
                    // Records that a province was actively picked. provinceIndex is assigned just
                    // above, so updateCities and any later updateCounties read the new province.
                    provinceSelected = true;
                    // Resets city and county to the first entries of the new province, or to -1
                    // when those lists are empty.
                    updateCities(i);
                }
            });
            //市
            cityAdapter = new AreaAdapter(context, cityNames);
            cityView.setAdapter(cityAdapter);
            cityView.setLayoutManager(new LinearLayoutManager(context));
            cityAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // cityIndex must be assigned before this call, because updateCounties looks up
                    // the counties through provinceIndex and cityIndex.
                    cityIndex = i;
                    updateCounties(i);
                }
            });
            //县
            countyAdapter = new AreaAdapter(context, countyNames);
            countyAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Choosing a county only records the index; nothing reads it until confirm.
                    countyIndex = i;
                }
            });
            countyView.setAdapter(countyAdapter);
            countyView.setLayoutManager(new LinearLayoutManager(context));
            //确定按钮
            TextView okText = view.findViewById(R.id.btn_ok);

            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择的结果
                    String name = "";
                    // cityId and countyId start at -1, so a level with no entries is reported as
                    // -1, as the listener contract describes.
                    int provinceId, cityId = -1, countyId = -1;
                    if (!provinceSelected) {
                        Toast.makeText(context, "你尚未选择省份", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The guard above ensures a province was tapped, so provinceIndex refers to an
                    // actual choice.
                    ProvinceInfo provinceInfo = provinces.get(provinceIndex);
                    provinceId = provinceInfo.getID();
                    name = provinceInfo.getName();

                    // Names are joined with no separator. Example: tap province 2, which has three
                    // cities whose first has no counties. This leaves cityIndex 0 and countyIndex
                    // -1, so the result is the province name plus the first city name, with
                    // countyId -1.
                    if (cityIndex != -1) {
                        ProvinceInfo.CityBean cityBean = provinceInfo.getCity().get(cityIndex);
                        cityId = cityBean.getID();
                        name += cityBean.getName();
                        if (countyIndex != -1) {
                            ProvinceInfo.CityBean.CountyBean countyBean = cityBean.getCounty().get(countyIndex);
                            countyId = countyBean.getID();
                            name += countyBean.getName();
                        }
                    }
                    // The dialog is not dismissed here; the listener receives it and decides
                    // whether to close it.
                    if (listener != null) {
                        listener.onAreaSelected(name, provinceId, cityId, countyId, dialog);
                    }
                }
            });

            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Refills countyNames in place for the current provinceIndex and cityIndex. countyIndex
         * drops to -1 first. It becomes 0 only when the city has counties, in which case the first
         * row is highlighted and scrolled into view.
         */
        private void updateCounties(int i) {
            countyNames.clear();
            countyIndex = -1;
            List<ProvinceInfo.CityBean.CountyBean> county = provinces.get(provinceIndex).getCity().get(cityIndex).getCounty();
            // A null or empty county list leaves countyNames empty and countyIndex -1. The adapter
            // is still notified in the else branch so stale rows disappear.
            if (county != null && county.size() != 0) {
                for (ProvinceInfo.CityBean.CountyBean countyBean : county) {
                    countyNames.add(countyBean.getName());
                }
                countyIndex = 0;
                countyView.smoothScrollToPosition(0);
                countyAdapter.setSelectedPosition(0);
                countyAdapter.notifyDataSetChanged();
            } else
                countyAdapter.notifyDataSetChanged();
        }

        /**
         * Clears both lower lists and sets both indices to -1 before refilling them. A province
         * without cities therefore confirms with only its own name and ID.
         */
        private void updateCities(int position) {
            cityNames.clear();
            countyNames.clear();

            cityIndex = -1;
            countyIndex = -1;

            List<ProvinceInfo.CityBean> city = provinces.get(position).getCity();
            if (city != null && city.size() != 0) {
                for (ProvinceInfo.CityBean cityBean : city) {
                    cityNames.add(cityBean.getName());
                }
                // Defaults to the first city, so confirming without a city tap still includes a
                // city.
                cityIndex = 0;
                cityView.smoothScrollToPosition(0);
                cityAdapter.setSelectedPosition(0);
                cityAdapter.notifyDataSetChanged();
                //还要更新市下面的县 城
                List<ProvinceInfo.CityBean.CountyBean> county = city.get(0).getCounty();
                if (county != null && county.size() != 0) {
                    for (ProvinceInfo.CityBean.CountyBean countyBean : county) {
                        countyNames.add(countyBean.getName());
                    }
                    countyIndex = 0;
                    countyView.smoothScrollToPosition(0);
                    countyAdapter.setSelectedPosition(0);
                    countyAdapter.notifyDataSetChanged();
                } else {
                    countyAdapter.notifyDataSetChanged();
                }
            } else {
                // Both lists are now empty, so both adapters redraw with no rows.
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
            }
        }

        public Builder setOnAreaSelectedListener(OnAreaSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Single-selection list of names. It shares its list with the Builder, and a
         * selectedPosition of -1 means no row is highlighted.
         */
        private static class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {
            private List<String> items;
            private Context context;
            private int selectedPosition = -1;
            private OnItemClickListener listener;

            public AreaAdapter(Context context, List<String> items) {
                this.context = context;
                this.items = items;
            }

            public void setOnItemClickListener(OnItemClickListener listener) {
                this.listener = listener;
            }

            /**
             * Only stores the value; the caller redraws with notifyDataSetChanged.
             */
            public void setSelectedPosition(int selectedPosition) {
                this.selectedPosition = selectedPosition;
            }

            @Override
            public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
                return new AreaViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final AreaViewHolder holder, int position) {
                holder.nameText.setText(items.get(position));
                // The handler is attached at each bind. holder.getAdapterPosition is read at click
                // time, so the reported index is the row's current position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holder.getAdapterPosition();
                        if (listener != null)
                            listener.onItemClick(holder.getAdapterPosition());
                        // Full redraw so the previously highlighted row loses its background and
                        // the tapped one gains it. This runs after the listener, which may already
                        // have refilled the other adapters.
                        notifyDataSetChanged();
                    }
                });
                // Both branches set the background and the text colour, because recycled views
                // keep the styling of the row they last showed.
                if (position == selectedPosition) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_choose_area);
                    holder.nameText.setTextColor(Color.WHITE);
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    holder.nameText.setTextColor(Color.BLACK);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            class AreaViewHolder extends RecyclerView.ViewHolder {
                TextView nameText;

                AreaViewHolder(View itemView) {
                    super(itemView);
                    nameText = itemView.findViewById(R.id.tv_area);
                }
            }

            public interface OnItemClickListener {
                void onItemClick(int index);
            }


        }
    }

    public interface OnAreaSelectedListener {
        /**
         * 当进行区域选择后,完成时处理
         *
         * @param area       完整的区域信息
         * @param provinceId 省份的ID
         * @param cityId     市的ID,-1则没有
         * @param countyId   县区的ID,-1则没有
         * @param dialog     回调的dialog
         */
        void onAreaSelected(String area, int provinceId, int cityId, int countyId, Dialog dialog);
    }
}
