/*
 * Walks the splash screen's branches by building StartupPageActivity under Robolectric and reading
 * the intents it starts, in order, through TestSupport.nextStarted. The consent flag lives in the
 * "Sp_name_xy" preferences. The first two tests start with the flag unset and drive the consent
 * dialog, the third presets it, and consentGiven reads it back. The network test makes the server
 * unreachable through JVM proxy properties and a drained OkHttp pool, then restores both before
 * tapping retry. The ad test presets a stored network state and answers the permission request to
 * reach the ad screen.
 */
package com.gw.tsw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.TestSupport;
import com.gw.tsw.bean.KpBean;
import com.gw.tsw.utils.netapi.RestApi;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The start path: splash, first-run consent, the no-network retry and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartupPageActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetApp();
    }

    /**
     * Defaults to false, so a reset app with no stored value counts as not having consented.
     */
    private static boolean consentGiven() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Sp_name_xy", Context.MODE_PRIVATE)
                .getBoolean("name_xy", false);
    }

    @Test
    public void newUserAcceptsTheConsentAndReachesTheMainScreen() {
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        // The first screen the splash starts is the consent dialog; it is launched from that
        // intent so that its buttons can be tapped.
        DialogXyActivity consent = TestSupport.launch(TestSupport.nextStarted(), DialogXyActivity.class);
        // Accepting finishes the dialog, starts the main screen, finishes the splash and stores
        // the flag, which the asserts below check in that order.
        consent.findViewById(R.id.deletefriend_canle).performClick();
        assertTrue(consent.isFinishing());
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(consentGiven());
    }

    @Test
    public void declineClosesTheSplashAndAsksAgainNextTime() {
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        DialogXyActivity consent = TestSupport.launch(TestSupport.nextStarted(), DialogXyActivity.class);
        // Declining finishes the splash without storing consent, so the next launch shows the
        // dialog again.
        consent.findViewById(R.id.deletefriend_btn).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(consentGiven());
        // No further started activity shows that declining does not open the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void returningUserGoesStraightToTheMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_name_xy", Context.MODE_PRIVATE)
                .edit().putBoolean("name_xy", true).commit();
        // With the flag already true, the consent dialog is skipped and the first started screen
        // is the main one.
        Robolectric.buildActivity(StartupPageActivity.class).setup();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTheRetryWhichGoesOnOnceItAnswers() throws Exception {
        // Every new connection of this JVM goes through a proxy on a closed port, so with the
        // kept-alive ones dropped the server is unreachable until the properties are cleared.
        dropOpenConnections();
        // Sends proxied traffic to port 9 on the loopback address; nonProxyHosts is emptied
        // because the JDK's default list exempts localhost and 127.* from the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "");
        StartupPageActivity splash;
        try {
            splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
            View noNet = splash.findViewById(R.id.no_net_layout);
            TestSupport.waitFor("the no-network layout", () -> noNet.getVisibility() == View.VISIBLE);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        // The proxy properties are gone by now, so the retry reaches the server; the splash then
        // opens the consent dialog and hides the no-network layout.
        splash.findViewById(R.id.tv_btn).performClick();
        assertEquals(DialogXyActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.no_net_layout).getVisibility());
    }

    private static void dropOpenConnections() throws Exception {
        // Reads RestApi's private client by reflection; evicting its pool closes idle connections,
        // so later requests must open new ones through the proxy.
        Field client = RestApi.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(RestApi.getInstance())).connectionPool().evictAll();
    }

    @Test
    public void splashAdOpensWhenTheServerGivesOneAndItsSkipGoesToTheMainScreen() {
        // The network state the main screen stored on an earlier run.
        RuntimeEnvironment.getApplication().getSharedPreferences("Sp_Net", Context.MODE_PRIVATE)
                .edit().putBoolean("havenet", true).commit();
        StartupPageActivity splash = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        // Skips the first intent the splash starts, so the next one read is the one that follows
        // the permission answer.
        TestSupport.nextStarted();
        // -1 is PackageManager.PERMISSION_DENIED, so the camera permission is answered as refused;
        // the splash still goes on to the ad screen and passes its KpBean as the "mKp" extra.
        splash.onRequestPermissionsResult(10111, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        Intent adIntent = TestSupport.nextStarted();
        KpBean kp = (KpBean) adIntent.getSerializableExtra("mKp");
        // The image tap below needs a non-empty jump URL to have a page to open.
        assertFalse(kp.getSplashjumpurl0().isEmpty());

        OtherAdvertisementsActivity ad = TestSupport.launch(adIntent, OtherAdvertisementsActivity.class);
        // Tapping the ad image opens the web detail screen with the KpBean's URL in the "url"
        // extra.
        ad.findViewById(R.id.img_start).performClick();
        Intent page = TestSupport.nextStarted();
        assertEquals(AdDetailsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(kp.getSplashjumpurl0(), page.getStringExtra("url"));
        // The skip control starts the main screen and finishes the ad screen.
        ad.findViewById(R.id.tv_tg).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
