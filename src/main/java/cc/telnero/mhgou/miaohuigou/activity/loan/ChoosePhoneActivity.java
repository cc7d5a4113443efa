/*
 * Lets the user build a phone specification from eight rows (model, price and six attribute
 * pickers) and returns it to the caller as the "product" extra. Loading runs as a chain. onCreate
 * asks the presenter for models, and each show callback stores its list, writes the first entry
 * into the shared phone object and the matching slot of operateValues, builds a bottom-sheet
 * picker, then requests the next list. The chain ends with the fixed warranty picker.
 * operateTitles and operateValues are parallel arrays indexed by list row and read by
 * PhoneOperateAdapter. Picker clicks update both the row text and phone.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.ProductSpecPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.ProductFilterView;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductBuyChannel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductColor;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductCondition;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductMemoryCapacity;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductNetworkType;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机
 */

public class ChoosePhoneActivity extends BaseMvpActivity<ProductSpecPresenter> implements ProductFilterView {
    @BindView(R.id.lv_phone)
    ListView mListView;

    /**
     * Each sheet stays null until its list has loaded, and the row click handler checks for null,
     * so tapping a row before then does nothing.
     */
    BottomSheetDialog modelSheet, conditionSheet, colorSheet, capacitySheet, networkSheet, channelSheet, warrantySheet;
    PhoneOperateAdapter adapter;
    private List<ProductModel> phoneModels;
    private List<ProductCondition> conditions;
    private List<ProductColor> colors;
    private List<ProductMemoryCapacity> capacities;
    private List<ProductNetworkType> networkTypes;
    private List<ProductBuyChannel> buyChannels;
    /**
     * Accumulates the selection that choosePhoneDone returns; it starts as a fresh ProductModel,
     * so leaving before any list loads returns that unfilled object.
     */
    private ProductModel phone = new ProductModel();
    /**
     * Row labels; the index of each entry is the list position used by the click switch and the
     * slot used in operateValues.
     */
    private String[] operateTitles = {"机型", "价格", "成色", "颜色", "容量", "网络制式", "渠道", "保修"};
    /**
     * Display text per row, with the same indices as operateTitles; slot 1 holds the price string,
     * replaced by the formatted model price once models load.
     */
    private String[] operateValues = {"请选择", "0", "请选择", "请选择", "请选择", "请选择", "请选择", "请选择"};

    @Override
    protected ProductSpecPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_phone;
    }

    @Override
    protected void initViews() {
        adapter = new PhoneOperateAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1, the price row, has no case: the price follows the chosen model and
                // has no picker of its own.
                switch (position) {
                    case 0:
                        if (modelSheet != null) {
                            modelSheet.show();
                        }
                        break;
                    case 2:
                        if (conditionSheet != null) {
                            conditionSheet.show();
                        }
                        break;
                    case 3:
                        if (colorSheet != null) {
                            colorSheet.show();
                        }
                        break;
                    case 4:
                        if (capacitySheet != null) {
                            capacitySheet.show();
                        }
                        break;
                    case 5:
                        if (networkSheet != null) {
                            networkSheet.show();
                        }
                        break;
                    case 6:
                        if (channelSheet != null) {
                            channelSheet.show();
                        }
                        break;
                    case 7:
                        if (warrantySheet != null) {
                            warrantySheet.show();
                        }
                        break;
                }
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

        // Starts the load chain; the later lists are requested one at a time from the show
        // callbacks, not here.
        getPresenter().loadProductModels();
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().hide();
    }

    @Override
    public void showModels(List<ProductModel> models) {
        phoneModels = models;
        // The first model becomes the default selection through cloneEntity; the list must be
        // non-empty, or get(0) throws IndexOutOfBoundsException.
        phone = phoneModels.get(0).cloneEntity();
        operateValues[0] = phone.getModel();
        operateValues[1] = MoneyFormatter.format(phone.getMoney());

        List<String> items = new ArrayList<>();
        for (ProductModel item : models) {
            items.add(item.getModel());
        }
        modelSheet = DialogUtils.createChooseDialog(this, "请选择手机", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductModel selected = phoneModels.get(position);
                operateValues[0] = selected.getModel();
                operateValues[1] = MoneyFormatter.format(selected.getMoney());
                adapter.notifyDataSetChanged();
                // Fields are copied one by one into the existing phone rather than replacing it,
                // so ids already set by the other pickers (ChengSeId, YanSeId and so on) are kept.
                phone.setModel(selected.getModel());
                phone.setID(selected.getID());
                phone.setImgUrl(selected.getImgUrl());
                phone.setDJMoney(selected.getDJMoney());
                phone.setYFKMoney(selected.getYFKMoney());
                phone.setMoney(selected.getMoney());
                modelSheet.dismiss();
            }
        });

        // Conditions are requested only after the model picker exists, which keeps the order
        // models, conditions, colors, capacities, network types, channels.
        getPresenter().loadProductConditions();
    }

    @Override
    public void showConditions(List<ProductCondition> conditions) {
        this.conditions = conditions;

        // Same default-first pattern as models: the first entry's id goes into phone and its name
        // into row 2; an empty list throws here.
        ProductCondition first = this.conditions.get(0);
        phone.setChengSeId(first.getID());
        operateValues[2] = first.getName();

        List<String> items = new ArrayList<>();
        for (ProductCondition item : this.conditions) {
            items.add(item.getName());
        }
        conditionSheet = DialogUtils.createChooseDialog(this, "请选择成色", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductCondition selected = ChoosePhoneActivity.this.conditions.get(position);
                operateValues[2] = selected.getName();
                adapter.notifyDataSetChanged();
                phone.setChengSeId(selected.getID());
                conditionSheet.dismiss();
            }
        });

        getPresenter().loadProductColors();
    }

    @Override
    public void showColors(List<ProductColor> colors) {
        this.colors = colors;

        // Default color is the first entry; its id goes into phone and its name into row 3, and an
        // empty list makes get(0) throw.
        ProductColor first = this.colors.get(0);
        phone.setYanSeId(first.getID());
        operateValues[3] = first.getName();

        List<String> items = new ArrayList<>();
        for (ProductColor color : this.colors) {
            items.add(color.getName());
        }
        colorSheet = DialogUtils.createChooseDialog(this, "请选择颜色", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductColor color = ChoosePhoneActivity.this.colors.get(position);
                operateValues[3] = color.getName();
                adapter.notifyDataSetChanged();
                phone.setYanSeId(color.getID());
                colorSheet.dismiss();
            }
        });

        getPresenter().loadProductMemoryCapacities();
    }

    @Override
    public void showMemoryCapacities(List<ProductMemoryCapacity> memoryCapacities) {
        this.capacities = memoryCapacities;

        // Default capacity is the first entry, shown in row 4; an empty list throws at get(0).
        ProductMemoryCapacity first = this.capacities.get(0);
        phone.setRongLiangId(first.getID());
        operateValues[4] = first.getName();

        List<String> items = new ArrayList<>();
        for (ProductMemoryCapacity item : this.capacities) {
            items.add(item.getName());
        }
        capacitySheet = DialogUtils.createChooseDialog(this, "请选择容量", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductMemoryCapacity memoryCapacity = capacities.get(position);
                operateValues[4] = memoryCapacity.getName();
                phone.setRongLiangId(memoryCapacity.getID());
                adapter.notifyDataSetChanged();
                capacitySheet.dismiss();
            }
        });

        getPresenter().loadProductNetworkTypes();
    }

    @Override
    public void showNetworkTypes(List<ProductNetworkType> networkTypes) {
        this.networkTypes = networkTypes;

        // Default network type is the first entry, shown in row 5; an empty list throws at get(0).
        ProductNetworkType first = this.networkTypes.get(0);
        phone.setWangLuoId(first.getID());
        operateValues[5] = first.getName();

        List<String> items = new ArrayList<>();
        for (ProductNetworkType item : this.networkTypes) {
            items.add(item.getName());
        }
        networkSheet = DialogUtils.createChooseDialog(this, "选择网络制式", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductNetworkType networkType = ChoosePhoneActivity.this.networkTypes.get(position);
                operateValues[5] = networkType.getName();
                phone.setWangLuoId(networkType.getID());
                adapter.notifyDataSetChanged();
                networkSheet.dismiss();
            }
        });

        getPresenter().loadProductBuyChannels();
    }

    @Override
    public void showBuyChannels(List<ProductBuyChannel> buyChannels) {
        this.buyChannels = buyChannels;

        // Default channel is the first entry, shown in row 6; an empty list throws at get(0).
        ProductBuyChannel first = this.buyChannels.get(0);
        phone.setQuDaoId(first.getID());
        operateValues[6] = first.getName();

        List<String> items = new ArrayList<>();
        for (ProductBuyChannel item : this.buyChannels) {
            items.add(item.getName());
        }
        channelSheet = DialogUtils.createChooseDialog(this, "请选择渠道", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProductBuyChannel buyChannel = ChoosePhoneActivity.this.buyChannels.get(position);
                operateValues[6] = buyChannel.getName();
                phone.setQuDaoId(buyChannel.getID());
                adapter.notifyDataSetChanged();
                channelSheet.dismiss();
            }
        });

        // Channels are the last list requested from the presenter; the warranty picker is built
        // locally and makes no request.
        setupWarrantyPicker();
    }

    private void setupWarrantyPicker() {
        // The show callbacks above write operateValues without notifying the adapter, so the
        // notifyDataSetChanged call here redraws all eight rows and makes every default visible at
        // once.
        phone.setIsBaoXiu(0);
        operateValues[7] = "在保";
        adapter.notifyDataSetChanged();

        List<String> items = new ArrayList<>();
        items.add("在保");
        items.add("无保");
        warrantySheet = DialogUtils.createChooseDialog(this, "请选择保修", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The picker position is stored directly as the IsBaoXiu value: the first item
                // stores 0 and the second stores 1, matching the order of items.
                operateValues[7] = (position == 0 ? "在保" : "无保");
                phone.setIsBaoXiu(position);
                adapter.notifyDataSetChanged();
                warrantySheet.dismiss();
            }
        });
    }

    /**
     * Both the confirm button and the back icon end here, and so does onBackPressed, so every exit
     * returns RESULT_OK with the current phone under the "product" key.
     */
    @OnClick({R.id.btn_ok, R.id.iv_back})
    public void choosePhoneDone() {
        Intent data = new Intent();
        data.putExtra("product", phone);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        choosePhoneDone();
    }

    /**
     * createPresenter delegates to this protected method, so a subclass can override it to supply
     * another presenter.
     */
    protected ProductSpecPresenter newPresenter() {
        return new ProductSpecPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError() {
        // Dismisses the loading dialog before prompting. Confirming closes the screen, while
        // cancelling leaves it open with whatever lists loaded before the failure.
        getLoadingDialog().dismiss();
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("连接失败")
                .setMessage("连接网络失败")
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                })
                .create().show();
    }

    /**
     * Adapter over the parallel title and value arrays; its count is fixed at the eight titles and
     * getItem returns null, so rows are addressed by position only.
     */
    private class PhoneOperateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return operateTitles.length;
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
            PhoneOperateAdapter.ViewHolder holder;
            // Inflates the row once and caches its three views in a ViewHolder tag, so recycled
            // rows skip the lookups.
            if (convertView == null) {
                convertView = View.inflate(ChoosePhoneActivity.this, R.layout.item_phone_operate, null);
                holder = new PhoneOperateAdapter.ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.subTitleView = convertView.findViewById(R.id.tv_sub_title);
                holder.dividerView = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (PhoneOperateAdapter.ViewHolder) convertView.getTag();
            }
            // Visibility is set in both branches because a recycled view may come from the last
            // row, with its divider already hidden.
            if (position == operateTitles.length - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(operateTitles[position]);
            holder.subTitleView.setText(operateValues[position]);

            return convertView;
        }

        private class ViewHolder {
            TextView titleView, subTitleView;
            View dividerView;
        }
    }
}
