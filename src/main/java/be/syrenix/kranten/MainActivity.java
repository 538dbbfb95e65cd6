/*
 * Main screen of a newspaper launcher. onCreate reads the share link and eleven site URLs from
 * string resources, binds the views and sets up the toolbar. It then loads a banner ad, arms the
 * rating prompt and subscribes to three push channels. Each lettered button passes its URL to
 * loadNewsPaper, which starts WebViewActivity with name and URL extras. The ad view follows the
 * activity's pause, resume and destroy steps, and the share button sends the store link to a
 * social app or its web share page.
 */
package be.syrenix.kranten;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.orhanobut.logger.Logger;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getName();

    /**
     * Request code handed to the +1 button each time it is initialized in onResume.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    @Bind(R.id.plus_one_button)
    PlusOneButton mPlusOneButton;

    /**
     * getStrings fills these from the site1 to site11 string resources, and each one is read by
     * exactly one lettered button handler.
     */
    String site1, site2, site3, site4, site5, site6, site7, site8, site9, site10, site11;
    /**
     * Store link read in getStrings and used by both the +1 button and the share action.
     */
    String urlToShare;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, since both look up
        // views in it.
        setContentView(R.layout.activity_main);

        // Strings
        getStrings();

        // ButterKnife injections
        ButterKnife.bind(this);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);
        setSupportActionBar(toolbar);

        // Ads
        mAdView = findViewById(R.id.adViewMain);
        // The ad view is looked up by id, so a layout without it leaves mAdView null, and each
        // lifecycle method checks for that.
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }

        // AppRate
        try {

            // These thresholds (10 install days, 10 launches, a 2-day remind interval) decide
            // whether the check below shows the dialog. monitor runs first so that this launch is
            // counted.
            AppRate.with(this)
                    .setInstallDays(10)
                    .setLaunchTimes(10)
                    .setRemindInterval(2)
                    .setShowLaterButton(true)
                    .setDebug(false)

                    .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                        @Override
                        public void onClickButton(int which) {
                            Logger.d(TAG, Integer.toString(which));
                        }
                    })
                    .monitor();
            AppRate.showRateDialogIfMeetsConditions(this);
        } catch (Exception e) {
            // A failure in the rating setup is only printed, so onCreate still goes on to the push
            // subscriptions.
            e.printStackTrace();
        }

        // Parse
        ParsePush.subscribeInBackground("luxemburg", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Logger.d("ParsePush.subscribeInBackground() fail " + e.getCode());
                } else {
                    Logger.d("ParsePush.subscribeInBackground()");
                }
            }
        });
        ParsePush.subscribeInBackground("breakingduits", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Logger.d("ParsePush.subscribeInBackground() fail " + e.getCode());
                } else {
                    Logger.d("ParsePush.subscribeInBackground()");
                }
            }
        });
        ParsePush.subscribeInBackground("breakingfrans", new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Logger.d("ParsePush.subscribeInBackground() fail " + e.getCode());
                } else {
                    Logger.d("ParsePush.subscribeInBackground()");
                }
            }
        });
    }

    @OnClick(R.id.shareButton)
    public void shareFacebook(View view) {
        shareAppLinkViaFacebook();
        Logger.d(TAG, "Clicked shareFacebook");
    }

    @OnClick(R.id.buttonA)
    public void load1(View view) {
        loadNewsPaper("", site1);
    }

    @OnClick(R.id.buttonB)
    public void load2(View view) {
        loadNewsPaper("", site2);
    }

    @OnClick(R.id.buttonC)
    public void load3(View view) {
        loadNewsPaper("", site3);
    }

    @OnClick(R.id.buttonD)
    public void load4(View view) {
        loadNewsPaper("", site4);
    }

    @OnClick(R.id.buttonE)
    public void load5(View view) {
        loadNewsPaper("", site5);
    }

    @OnClick(R.id.buttonF)
    public void load6(View view) {
        loadNewsPaper("", site6);
    }

    @OnClick(R.id.buttonG)
    public void load7(View view) {
        loadNewsPaper("", site7);
    }

    @OnClick(R.id.buttonH)
    public void load8(View view) {
        loadNewsPaper("", site8);
    }

    @OnClick(R.id.buttonI)
    public void load9(View view) {
        loadNewsPaper("", site9);
    }

    @OnClick(R.id.buttonJ)
    public void load10(View view) {
        loadNewsPaper("", site10);
    }

    @OnClick(R.id.buttonK)
    public void load11(View view) {
        loadNewsPaper("", site11);
    }

    /**
     * Each button handler passes an empty name, so only the URL extra differs between buttons.
     */
    private void loadNewsPaper(String newspaperName, String newspaperUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("NEWSPAPERNAME", newspaperName);
        intent.putExtra("NEWSPAPERURL", newspaperUrl);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it, mirroring the
        // activity's own pause and resume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // onCreate always runs before onResume, so the +1 button is already bound here. urlToShare
        // is null only if its lookup in getStrings failed.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // Refresh the state of the +1 button each time the activity receives focus.
        mPlusOneButton.initialize(urlToShare, PLUS_ONE_REQUEST_CODE);
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void getStrings() {

        try {
            // If this lookup throws, the stack trace is printed and urlToShare keeps its earlier
            // value, which is null on the first call.
            urlToShare = getString(R.string.googleplaystore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the store link, these lookups sit outside a try, so any exception here propagates
        // out of onCreate.
        site1 = getResources().getString(R.string.site1);
        site2 = getResources().getString(R.string.site2);
        site3 = getResources().getString(R.string.site3);
        site4 = getResources().getString(R.string.site4);
        site5 = getResources().getString(R.string.site5);
        site6 = getResources().getString(R.string.site6);
        site7 = getResources().getString(R.string.site7);
        site8 = getResources().getString(R.string.site8);
        site9 = getResources().getString(R.string.site9);
        site10 = getResources().getString(R.string.site10);
        site11 = getResources().getString(R.string.site11);

    }

    private void shareAppLinkViaFacebook() {
        try {
            Intent intent = new Intent();
            // An explicit component targets the social app's share handler. If that app or class
            // is absent, startActivity throws and the catch falls back to the web share page.
            intent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);

        } catch (Exception e) {
            Logger.d(TAG, "exception " + e.getMessage());
            // The fallback appends urlToShare as-is to the sharer address and opens it with an app
            // that handles ACTION_VIEW.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            startActivity(intent);
        }
    }
}
