/*
 * Drives MainActivity under Robolectric, launched through the package's launcher intent, and
 * checks its toolbar, newspaper buttons, share fallback, +1 button, ad lifecycle, rating dialog
 * and Parse push subscriptions through shadows and the fields the stubbed views record. Push
 * outcomes are observed as PRETTYLOGGER log messages, which awaitLogs polls while draining the
 * main looper. Every launch should log three subscription outcomes, and the launches counter lets
 * resetStatics wait for all of them before tearing down Parse and AppRate. One test reads the
 * installation back from the configured Parse server over REST.
 */
package be.syrenix.kranten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.google.android.gms.ads.AdView;
import com.parse.*;
import hotchemi.android.rate.AppRate;
import java.net.*;
import java.util.Scanner;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String link = app.getString(R.string.googleplaystore);
    /**
     * Counts launch() calls so resetStatics knows how many subscription logs to expect, three per
     * launch.
     */
    private int launches;

    // Between tests Robolectric keeps statics and the main looper.
    @After
    public void resetStatics() throws InterruptedException {
        // The substring matches both success and "fail" messages, so this waits until every
        // subscription has finished either way; two launches means six logs.
        awaitLogs("subscribeInBackground()", 3 * launches);
        callStaticMethod(Parse.class, "getEventuallyQueue"); // else Parse.initialize may make it later
        setStaticField(Parse.class, "eventuallyQueue", null);
        callStaticMethod(Parse.class, "destroy");
        // Clearing the singleton lets the next test's launch build a fresh AppRate.
        setStaticField(AppRate.class, "singleton", null);
    }

    private ActivityController<MainActivity> launch() {
        launches++;
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so onResume work is done
        // before the test reads anything.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // Runs what the click posted (ButterKnife re-enables clicks).
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeScreen() {
        MainActivity activity = launch().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getTitle(), toolbar.getTitle());
        assertEquals(R.mipmap.ic_launcher, shadowOf(toolbar.getLogo()).getCreatedFromResId());
    }

    @Test
    public void newspaperOpensInWebView() {
        MainActivity activity = launch().get();
        // Checks the first and last buttons, A with site1 and K with site11.
        for (int[] buttonAndSite : new int[][] {{R.id.buttonA, R.string.site1}, {R.id.buttonK, R.string.site11}}) {
            click(activity.findViewById(buttonAndSite[0]));
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own click's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Building WebViewActivity from the captured intent proves the URL extra actually
            // reaches the WebView.
            WebViewActivity paper = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(app.getString(buttonAndSite[1]), shadowOf(paper.mWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void shareGoesToFacebookOrElseItsWebSharer() {
        MainActivity activity = launch().get();
        click(activity.findViewById(R.id.shareButton));
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
        assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));
        // Without the Facebook app:
        Intent sharer = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + link));
        // Only the sharer intent resolves; with checkActivities on, starting the Facebook app's
        // intent throws ActivityNotFoundException, which forces the fallback.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sharer, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.shareButton));
        // filterEquals compares action, data and the like but not extras.
        assertTrue(sharer.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void plusOneInitializedOnResume() {
        MainActivity activity = launch().get();
        assertEquals(link, activity.mPlusOneButton.url);
        // The stub's requestCode starts at -1, so 0 shows initialize was called.
        assertEquals(0, activity.mPlusOneButton.requestCode);
    }

    @Test
    public void adFollowsTheActivity() {
        ActivityController<MainActivity> controller = launch();
        AdView ad = controller.get().findViewById(R.id.adViewMain);
        // A non-null request shows loadAd was called.
        assertNotNull(ad.request);
        assertEquals("resumed", ad.state);
        controller.pause();
        assertEquals("paused", ad.state);
        controller.stop().destroy();
        assertEquals("destroyed", ad.state);
    }

    @Test
    public void rateDialogAfterTenDaysAndTenLaunches() {
        // Install date 11 days back and 8 prior launches: the first launch below makes 9 and shows
        // nothing, the second makes 10 and shows the dialog.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 11 * 86400000L)
                .putInt("android_rate_launch_times", 8).commit();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        // Expects exactly one PRETTYLOGGER message containing MainActivity's class name after the
        // neutral button.
        assertEquals(1, countLogs(MainActivity.class.getName()));
    }

    @Test
    public void pushChannelsReachTheServer() throws Exception {
        launch();
        // Waiting for all three success logs ensures the installation is saved with its channels
        // before it is queried.
        assertEquals(3, awaitLogs("ParsePush.subscribeInBackground()", 3));
        URLConnection query = new URL(app.getString(R.string.parse_server) + "classes/_Installation/"
                + ParseInstallation.getCurrentInstallation().getObjectId()).openConnection();
        query.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
        query.setRequestProperty("X-Parse-Master-Key", "kranten-master");
        // The "\\A" delimiter makes the whole response body a single token.
        String installation = new Scanner(query.getInputStream()).useDelimiter("\\A").next();
        for (String channel : new String[] {"luxemburg", "breakingduits", "breakingfrans"}) {
            // Quoting the name matches only a whole JSON string value.
            assertTrue(installation.contains('"' + channel + '"'));
        }
    }

    @Test
    public void pushFailureIsLogged() throws Exception {
        // With no launches yet, resetStatics waits for zero logs and just drops setup's Parse so
        // it can be reinitialized against a local address where requests fail.
        resetStatics();
        Parse.initialize(new Parse.Configuration.Builder(app).applicationId("kranten").clientKey("kranten")
                .server("http://127.0.0.1:9/parse/").build());
        launch();
        // The failure logs carry code 100; resetStatics later also counts them, since they contain
        // "subscribeInBackground()".
        assertEquals(3, awaitLogs("ParsePush.subscribeInBackground() fail 100", 3));
    }

    private long awaitLogs(String message, int count) throws InterruptedException {
        // At most 1500 polls of 100 ms, about 150 s; idling the looper runs callbacks posted to
        // the main thread so they can log.
        for (int i = 0; i < 1500 && countLogs(message) < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the count even when the wait ran out, so the caller's assertEquals shows the
        // shortfall.
        return countLogs(message);
    }

    private long countLogs(String message) {
        // Only the PRETTYLOGGER tag is searched, by substring.
        return ShadowLog.getLogsForTag("PRETTYLOGGER").stream().filter(log -> log.msg.contains(message)).count();
    }
}
