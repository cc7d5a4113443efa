/*
 * Checks the launcher screen against the local API server. The manifest must name MainActivity as
 * launcher, and the home tab must fill its product list and banner from the server. A product row
 * must open the quote screen with that product, and the mine tab must swap the visible panel. The
 * server is started before each test, and leftover main-looper work is drained after it.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;
import cc.telnero.mhgou.miaohuigou.activity.loan.PhonePriceActivity;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @After
    public void flushMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsHomeTabWithBannerAndProductsAndMineTab() throws Exception {
        final MainActivity activity = launch();
        final ListView products = activity.findViewById(R.id.lv_products);
        final ImageView banner = activity.findViewById(R.id.iv_banner);
        // The list and the banner both fill from server replies, so the test waits for both
        // instead of asserting right after setup.
        TestServer.waitFor(() -> products.getCount() > 0 && banner.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_mine).getVisibility());

        // Position 1 is the second adapter row; the server's product data must put this model
        // there for the check below.
        products.performItemClick(null, 1, 1);
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhonePriceActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("iPhone 8 Plus", ((ProductModel) quote.getSerializableExtra("product")).getModel());

        // Tapping the tab flips which of the home and mine containers is GONE.
        activity.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_mine).getVisibility());
    }
}
