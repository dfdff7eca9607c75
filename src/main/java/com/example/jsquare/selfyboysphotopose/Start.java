/*
 * Splash screen that, on creation, fetches ad unit keys in the background by posting the app's
 * package name, then loads a native ad into its layout and creates the shared interstitial. When
 * the user taps the button while a network is active, a second background task fetches five JSON
 * arrays of image URLs and copies them into the static lists that the category fragments read. It
 * then calls checkads, which polls the interstitial until it is loaded or has failed before
 * opening MainActivity. The static key, interstitial and ads fields are shared with VideoAdapter,
 * which reuses the same interstitial and flag.
 */
package com.example.jsquare.selfyboysphotopose;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start extends AppCompatActivity {
    /**
     * Log tag for the native ad callbacks.
     */
    final private String TAG = Start.class.getSimpleName();
    /**
     * Row inflated from native_ad_layout by inflateAd and added to the native ad container.
     */
    private LinearLayout adView;
    ProgressDialog dialog;

    private NativeAdLayout nativeAdLayout;
    /**
     * Kept in a field so the listener's onAdLoaded can hand this same instance to inflateAd.
     */
    private NativeAd nativeAd;

    /**
     * Filled from the banner_key and interstitial_key fields of the ad-key reply; they stay null
     * if that request or its parsing fails.
     */
    public static String ginter, gbanner;
    /**
     * Filled from fb_banner, fb_interstitial and fb_native; finter and fnative are the placement
     * ids used for the interstitial and native ads built once the fetch ends.
     */
    public static String finter, fbanner, fnative;

    /**
     * One interstitial shared across the app: created in fads.onPostExecute, shown by checkads
     * here and by VideoAdapter, and reloaded by its listener after each dismissal.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Polling flag: while true, checkads keeps waiting for the interstitial; the interstitial
     * listener sets it false on error and true again on load, so waiting ends once loading has
     * failed.
     */
    public static Boolean ads = true;

    /**
     * Raw arrays parsed from the category reply; each stays null until its key is parsed, which
     * loadvideos.onPostExecute uses as its failure signal.
     */
    public static JSONArray allselfieboys, mirrorboys, bicycleboy, carboy, landscapeboy;


    /**
     * String copies of the arrays, handed to VideoAdapter by the category fragments; loadvideos
     * replaces each with a new list object rather than refilling the old one, so an adapter keeps
     * the list it was given.
     */
    public static ArrayList<String> selfielist = new ArrayList<String>();
    public static ArrayList<String> mirrorlist = new ArrayList<String>();
    public static ArrayList<String> bicyclelist = new ArrayList<String>();
    public static ArrayList<String> carlist = new ArrayList<String>();
    public static ArrayList<String> landscapelist = new ArrayList<String>();


    /**
     * Drives the progress bar while the category request runs; started from the button handler.
     */
    ObjectAnimator objectAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();

        // Ad keys are fetched off the main thread; the ad objects are only built in
        // fads.onPostExecute, after finter and fnative are set.
        new fads().execute();

        // Runs before any ad object exists, because fads.onPostExecute is delivered on the main
        // thread and cannot run until onCreate returns.
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

        final ProgressBar progressBar = findViewById(R.id.progress_bar);

        // Animates from the bar's current value to 100 over 3000 * 5 = 15000 ms, i.e. 15 seconds,
        // as a visual wait indicator that does not track the request itself.
        objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), 100).
                setDuration(3000 * 5);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressBar.setProgress((int) valueAnimator.getAnimatedValue());

            }

        });
        final TextView btn = findViewById(R.id.text_view_button);
        // Vertical gradient from white at y = 0 to colorPrimaryDark at y = 100 pixels, repeating
        // beyond that, painted into the button text.
        Shader textShader = new LinearGradient(0, 0, 0, 100,
                Color.WHITE, getResources().getColor(R.color.colorPrimaryDark), Shader.TileMode.REPEAT);
        btn.getPaint().setShader(textShader);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ConnectivityManager cm = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo is null when no network is active; then only an alert is
                // shown and the button stays usable.
                if (cm.getActiveNetworkInfo() == null) {
                    new AlertDialog.Builder(Start.this)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage("please check internet connection")
                            .setPositiveButton("OK", null)
                            .show();
                } else {
                    // Disabling the button keeps a second tap from starting another load;
                    // loadvideos enables it again only when the request fails.
                    btn.setText("Please wait...");
                    btn.setEnabled(false);
                    objectAnimator.start();
                    new loadvideos().execute();

                }

            }
        });
    }
    /**
     * Waits for the interstitial before leaving the splash: if it is loaded, MainActivity starts
     * and the ad is shown; while ads is true it re-checks every 500 ms; once ads is false it
     * starts MainActivity without an ad. Example: an ad that finishes loading 1.2 s after the
     * first call is found on the third re-check, at about 1.5 s. Needs interstitialAd to have been
     * created by fads.onPostExecute.
     */
    public void checkads() {

        // Stops polling once the user has left this screen.
        if (isFinishing()) {
            return;
        }
        if (interstitialAd.isAdLoaded()) {
            Intent intent = new Intent(Start.this, MainActivity.class);
            // If a MainActivity already sits in this task, the activities above it are closed
            // instead of a copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Shown after startActivity, so the ad is launched on top of MainActivity.
            interstitialAd.show();
        } else if (ads) {

            // Ad still loading: check again shortly
            Handler h = new Handler();
            // A Handler made with no arguments is bound to the current thread's looper, here the
            // main thread, so every re-check runs on the UI thread.
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    checkads();
                }
            }, 500);
        } else {
            // Reached when ads is false, that is after the interstitial reported an error and has
            // not loaded since.
            Intent intent = new Intent(Start.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Shows a non-cancelable dialog, requests the native ad for the fnative placement and
     * dismisses the dialog from whichever of onError or onAdLoaded fires; on success inflateAd
     * fills the container before the dismissal.
     */
    private void loadNativeAd() {

        final ProgressDialog pDialogs = new ProgressDialog(this);
        pDialogs.setMessage("Please waiting...");
        pDialogs.setCancelable(false);
        pDialogs.show();

        nativeAd = new NativeAd(this, fnative);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                pDialogs.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                inflateAd(nativeAd);
                pDialogs.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        nativeAd.setAdListener(nativeAdListener);

        nativeAd.loadAd();
    }

    /**
     * Binds a loaded native ad to views: inflates native_ad_layout into native_ad_container, puts
     * an AdOptionsView into ad_choices_container, copies the ad's texts into the views and
     * registers the title and call-to-action for clicks.
     */
    private void inflateAd(NativeAd nativeAd) {

        // Detaches the ad from any views it was registered with before binding it again.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first leaves exactly one options view in the container, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Fetches ad unit keys: onPreExecute shows a blocking dialog, doInBackground posts
     * package_name and reads five keys from the JSON reply, and onPostExecute dismisses the dialog
     * and starts the native and interstitial ad loads.
     */
    private class fads extends AsyncTask<String, String, String> {

        private ProgressDialog pDialogs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogs = new ProgressDialog(Start.this);
            pDialogs.setMessage("Please wait...");
            pDialogs.setCancelable(false);
            pDialogs.show();
        }

        @Override
        public String doInBackground(String... args) {

            HttpResponse response = null;
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://backend.example/addmob_admin/api.php");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            // The backend is keyed by this app's package name, sent as a URL-encoded form field.
            nameValuePairs.add(new BasicNameValuePair("package_name", getApplicationContext().getPackageName()));
            Log.e("api Currect=", "http://backend.example/addmob_admin/api.php" + nameValuePairs);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // On an IOException response stays null, the parsing block is skipped and all five
                // keys keep their earlier values.
                response = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                try {
                    String result = EntityUtils.toString(entity).trim();
                    JSONObject jsonObj = new JSONObject(result);
                    // getString throws JSONException for a missing key, so keys after a missing
                    // one stay unset while earlier ones keep their new values.
                    gbanner = jsonObj.getString("banner_key");
                    ginter = jsonObj.getString("interstitial_key");
                    fbanner = jsonObj.getString("fb_banner");
                    finter = jsonObj.getString("fb_interstitial");
                    fnative = jsonObj.getString("fb_native");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result is not read; data reaches the activity through the static fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Null and isShowing checks so the dialog is dismissed at most once.
            if (pDialogs != null && pDialogs.isShowing()) {
                pDialogs.dismiss();
                pDialogs = null;
            }

            // Runs on the main thread after doInBackground has stored the keys, so fnative and
            // finter here hold whatever the fetch stored.
            loadNativeAd();

            // Replaces the shared static interstitial; its listener below keeps ads in step with
            // its load state.
            interstitialAd = new InterstitialAd(Start.this, finter);
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Requests a fresh ad after each dismissal so a later checkads, here or in
                    // VideoAdapter, can find one loaded.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    ads = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    ads = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();

        }

    }
    /**
     * Fetches the image lists for the five categories after the button tap, turns them into the
     * static string lists and then hands control to checkads.
     */
    private class loadvideos extends AsyncTask<String, String, String> {

        private ProgressDialog pDialogs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... args) {

            HttpResponse response = null;
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Posts with no body; the reply is expected to be a JSON object holding the five named
            // arrays.
            HttpPost httpPost = new HttpPost("http://backend.example/desi_girl/selfieposewithcat.php");
            try {
                response = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                mirrorlist.clear();
                try {
                    String result = EntityUtils.toString(entity).trim();
                    JSONObject jsonObj = new JSONObject(result);
                    // getJSONArray throws on a missing or non-array key, which skips the remaining
                    // assignments and leaves those arrays as they were.
                    allselfieboys = jsonObj.getJSONArray("allselfieboys");
                    mirrorboys = jsonObj.getJSONArray("mirrorboys");
                    bicycleboy = jsonObj.getJSONArray("bicycleboy");
                    carboy = jsonObj.getJSONArray("carboy");
                    landscapeboy = jsonObj.getJSONArray("landscapeboy");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed or malformed list call leaves the arrays null: say so, unless the user has
            // left this screen, and let the user retry.
            if (allselfieboys == null || mirrorboys == null || bicycleboy == null || carboy == null || landscapeboy == null) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(Start.this)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setMessage("please check internet connection")
                            .setPositiveButton("OK", null)
                            .show();
                }
                // Enabling the button again lets the user tap it to retry the whole request.
                findViewById(R.id.text_view_button).setEnabled(true);
                return;
            }
            // Each list is rebuilt from its array in the same order, so element i of a list is
            // element i of its array; the position VideoAdapter passes on depends on this.
            selfielist = new ArrayList<String>();
            mirrorlist = new ArrayList<String>();
            bicyclelist = new ArrayList<String>();
            carlist = new ArrayList<String>();
            landscapelist = new ArrayList<String>();

            String selfie = null;
            for (int i = 0; i < allselfieboys.length(); i++) {

                try {
                    // get(i).toString() turns any element into its text; if get throws, null is
                    // added in that slot so list positions stay aligned with the array.
                    selfie = allselfieboys.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    selfie = null;
                }
                selfielist.add(selfie);
                Log.e("ok", selfie);
            }

            String mirror = null;
            for (int i = 0; i < mirrorboys.length(); i++) {

                try {
                    mirror = mirrorboys.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mirror = null;
                }
                mirrorlist.add(mirror);
                Log.e("ok", mirror);
            }    String bicycle = null;
            for (int i = 0; i < bicycleboy.length(); i++) {

                try {
                    bicycle = bicycleboy.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    bicycle = null;
                }
                bicyclelist.add(bicycle);
                Log.e("ok", bicycle);
            }    String car = null;
            for (int i = 0; i < carboy.length(); i++) {

                try {
                    car = carboy.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    car = null;
                }
                carlist.add(car);
                Log.e("ok", car);
            }

            String landscape = null;
            for (int i = 0; i < landscapeboy.length(); i++) {

                try {
                    landscape = landscapeboy.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    landscape = null;
                }
                landscapelist.add(landscape);
                Log.e("ok", landscape);
            }

            // Navigation waits on the interstitial; checkads chooses between showing it and going
            // straight to MainActivity.
            checkads();

        }

    }

}
