package cc.telnero.mhgou.miaohuigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.TestServer;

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
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsHomeTabWithProductsAndMineTab() throws Exception {
        final MainActivity activity = launch();
        TestServer.waitFor(() -> ((ListView) activity.findViewById(R.id.lv_products)).getCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_mine).getVisibility());

        activity.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_mine).getVisibility());
    }

    @Test
    public void mineTabAsksALoggedOutUserToLogIn() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.tv_username);
        assertTrue(name.isShown());
        assertEquals("点击登录", name.getText().toString());
    }
}
