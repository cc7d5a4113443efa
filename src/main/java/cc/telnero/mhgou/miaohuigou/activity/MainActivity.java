/*
 * Runs the two-tab home screen: the home panel and the MineFragment container are siblings, and
 * switchTab shows one of them and recolors the tab labels. initData asks the presenter once for
 * the banner, products and update info, while onResume reloads the order state and newest message
 * each time a logged-in user returns. The presenter answers through the HomeView callbacks below,
 * which fill the views. When the user is logged in, the last known location is turned into an
 * address on an io thread and then sent through the presenter; that pending task is disposed in
 * onDestroy.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.miaohuigou.activity.home.MineFragment;
import cc.telnero.mhgou.miaohuigou.activity.home.presenter.HomePresenter;
import cc.telnero.mhgou.miaohuigou.activity.home.view.HomeView;
import cc.telnero.mhgou.miaohuigou.activity.loan.PhonePriceActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.MyMessageActivity;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.UpdateInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.widget.UpdateDialog;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 主界面: the home tab (banner, products, order state, update check, new-message badge, location
 * upload) and the mine tab (MineFragment).
 */
public class MainActivity extends BaseMvpActivity<HomePresenter> implements HomeView {
    /**
     * Links the permission prompt in submitLocation to onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Fine and coarse are requested together; holding either one counts as granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @BindView(R.id.ll_home)
    View mLlHome;
    @BindView(R.id.fl_mine)
    View mFlMine;
    @BindView(R.id.tv_tab_home)
    TextView mTvTabHome;
    @BindView(R.id.tv_tab_mine)
    TextView mTvTabMine;
    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_msg_badge)
    TextView mTvMsgBadge;
    @BindView(R.id.lv_products)
    ListView mLvProducts;

    /**
     * Set by showProducts and read by the adapter and by item clicks; it is null until the first
     * product reply, and the adapter is installed only after that.
     */
    private List<ProductModel> products;
    /**
     * The latest geocoding subscription, kept so onDestroy can dispose it.
     */
    private Disposable addressTask;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void initViews() {
        // A recreated activity gets its MineFragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_mine) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_mine, new MineFragment()).commit();
        }
        // Starts on the home tab; switchTab looks only at the view's ID, so passing the home label
        // selects home.
        switchTab(mTvTabHome);
    }

    @Override
    protected void initListeners() {
        mLvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter draws, so the clicked row's
                // ProductModel goes to the price screen.
                startActivity(PhonePriceActivity.newIntent(MainActivity.this, products.get(position)));
            }
        });
    }

    @Override
    protected void initData() {
        // The banner's loading dialog is closed by the product list reply.
        getPresenter().loadBanner();
        getPresenter().loadProductList();
        getPresenter().loadUpdateInfo();
        // Location is sent only for a logged-in user, since the request carries the token.
        if (SessionManager.getInstance().isLoggedIn()) {
            submitLocation();
        }
    }

    /**
     * The order state and the newest message belong to the user, so they load only with a token,
     * on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both are hidden first so no stale marker remains; the order and message replies show
        // them again when due, and a logged-out user never gets them.
        mTvEmpty.setVisibility(View.GONE);
        mTvMsgBadge.setVisibility(View.GONE);
        if (SessionManager.getInstance().isLoggedIn()) {
            getPresenter().loadOrderStatus(SessionManager.getInstance().getToken());
            getPresenter().loadLatestMessage(SessionManager.getInstance().getToken());
        }
    }

    /**
     * Bound to both tab labels; any view whose ID is not tv_tab_home selects the mine tab.
     */
    @OnClick({R.id.tv_tab_home, R.id.tv_tab_mine})
    public void switchTab(View view) {
        boolean home = view.getId() == R.id.tv_tab_home;
        mLlHome.setVisibility(home ? View.VISIBLE : View.GONE);
        mFlMine.setVisibility(home ? View.GONE : View.VISIBLE);
        mTvTabHome.setTextColor(getResources().getColor(home ? R.color.colorPrimary : R.color.colorTextHint));
        mTvTabMine.setTextColor(getResources().getColor(home ? R.color.colorTextHint : R.color.colorPrimary));
    }

    @OnClick(R.id.tv_msg_badge)
    public void openMessages() {
        startActivity(new Intent(this, MyMessageActivity.class));
    }

    /**
     * Sends the last known location, named through Geocoder, once location access is granted.
     */
    private void submitLocation() {
        // One granted permission is enough; only when neither is held does it prompt and return,
        // and onRequestPermissionsResult calls back in here.
        boolean granted = false;
        for (String permission : LOCATION_PERMISSIONS) {
            granted |= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Enabled providers are tried in the manager's order, and the first non-null cached fix
        // wins; no fresh fix is requested, so with no cached location nothing is sent.
        for (String provider : manager.getProviders(true)) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            return;
        }
        // A final copy so the anonymous callbacks can read the fix's coordinates.
        final Location last = location;
        // Geocoder may go to the network, so it runs off the main thread.
        addressTask = Observable.fromCallable(new Callable<Address>() {
            @Override
            public Address call() throws Exception {
                // Only one match is requested; an empty result makes get(0) throw, which lands in
                // the error consumer below.
                return new Geocoder(MainActivity.this, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1).get(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Address>() {
            @Override
            public void accept(Address address) throws Exception {
                // Runs on the main thread; longitude is passed before latitude, and the token is
                // read at this moment.
                getPresenter().submitAddress(SessionManager.getInstance().getToken(), address.getAdminArea(),
                        address.getLocality(), address.getSubLocality(), address.getAddressLine(0),
                        last.getLongitude(), last.getLatitude());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // No address for this place: nothing is sent.
                Logger.log("geocoder: " + throwable);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted result counts, matching the either-permission rule in submitLocation; an
        // empty grantResults, as when the prompt is interrupted, means no retry.
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == REQUEST_LOCATION && granted) {
            submitLocation();
        }
    }

    @Override
    public void showProducts(List<ProductModel> productModels) {
        products = productModels;
        // A new adapter on each reply rebuilds the whole list from the new data.
        mLvProducts.setAdapter(new ProductAdapter());
    }

    /**
     * The badge shows while the newest message's ID is newer than the one last read.
     */
    @Override
    public void showLatestMessageId(int messageId) {
        // getMsgId holds the last read ID; for example, 7 against a stored 5 shows the badge, and
        // 5 against 5 hides it.
        mTvMsgBadge.setVisibility(messageId > SessionManager.getInstance().getMsgId() ? View.VISIBLE : View.GONE);
    }

    /**
     * A forced update has no cancel button and cannot be dismissed; confirming opens the download
     * page.
     */
    @Override
    public void showUpdateInfo(final UpdateInfo updateInfo) {
        // An isForce of 1 marks a forced update; any other value, including 0, makes it optional.
        final boolean force = updateInfo.getIsForce() == 1;
        Dialog dialog = new UpdateDialog.Builder(this)
                .setTitle(updateInfo.getTitle())
                .setContent(updateInfo.getContent())
                .setForceUpdate(force)
                .setListener(new UpdateDialog.UpdateListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // A forced dialog stays open after confirming, so it is still there when
                        // the user returns from the download page.
                        if (!force) {
                            dialog.dismiss();
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create();
        // With force, the back key cannot close the dialog either, so confirm remains the only
        // button that acts.
        dialog.setCancelable(!force);
        dialog.show();
    }

    @Override
    public void showBanner(String imageUrl) {
        // Glide ties the load to this activity, so the load is dropped if the activity is
        // destroyed first.
        Glide.with(this).load(imageUrl).into(mIvBanner);
    }

    /**
     * The user has an order under way (status 0, 1 or 2).
     */
    @Override
    public void showOrderInProgress() {
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the callback from reaching the presenter after the screen is gone; the
        // field is null when no location was looked up.
        if (addressTask != null) {
            addressTask.dispose();
        }
        super.onDestroy();
    }

    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the activity's current list, which showProducts set before creating this
            // adapter.
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every field of a recycled row, including its image, is refilled
            // below, so no old content stays.
            if (convertView == null) {
                convertView = View.inflate(MainActivity.this, R.layout.item_home_product, null);
            }
            ProductModel product = products.get(position);
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getModel());
            ((TextView) convertView.findViewById(R.id.tv_product_price)).setText(MoneyFormatter.format(product.getMoney()));
            Glide.with(MainActivity.this).load(product.getImgUrl()).into((ImageView) convertView.findViewById(R.id.iv_product));
            return convertView;
        }
    }
}
