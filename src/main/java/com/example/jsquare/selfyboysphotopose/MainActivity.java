/*
 * Drives the app's main screen: a five-tab strip kept in step with a ViewPager whose pages come
 * from PagerAdapter, a gradient header and a status bar recoloured for each tab, a bottom banner
 * ad, and a like button whose icon shows whether the "userwall" string set in the "fvritwall"
 * preferences is empty. The tab index is held in tabpos as a string. It starts from the "cur_tab"
 * intent extra, changes on each tab selection, and is passed on to FavoriteActivity and to the
 * alert dialog. Moving to FavoriteActivity or ExitActivity goes through a progress dialog and then
 * checkads or checkad, which poll Start.interstitialAd before starting the next activity.
 */
package com.example.jsquare.selfyboysphotopose;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import java.util.Set;

public class MainActivity extends AppCompatActivity {
    /**
     * Reassigned on every onCreate, so each instance points at its own views.
     */
    public TextView txtheader;
    /**
     * Like/favourites button; its icon is set from preferences in onCreate and set again in
     * onRestart.
     */
    public ImageView like;
    /**
     * Progress dialogs shared with the polling methods: dialog is created by the like click before
     * checkads runs, and dialog1 by the exit dialog's Yes button before checkad runs. Each method
     * dismisses its own dialog, so neither method may be called before its dialog has been
     * assigned.
     */
    ProgressDialog dialog,dialog1;
    /**
     * Current tab index as a decimal string, or null when the launching intent carried no
     * "cur_tab" extra and no tab has been selected since.
     */
    String tabpos;
    /**
     * Lollipop is needed for Window.setStatusBarColor, which this method calls when it restores a
     * tab.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RelativeLayout rtab_layout = findViewById(R.id.rtab_layout);
        getSupportActionBar().hide();
      final TabLayout tabLayout = findViewById(R.id.tab_layout);

        txtheader=findViewById(R.id.textheder);
        // The gradient runs vertically, because both x coordinates are 0, from white at y=0 to
        // blue at y=100 pixels; REPEAT starts it again every 100 pixels.
        Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, Color.BLUE, Shader.TileMode.REPEAT);
        txtheader.getPaint().setShader(textShader);
        like=findViewById(R.id.img_like);

// Instantiate an AdView view
        AdView adView = new AdView(this, Start.fbanner, AdSize.BANNER_HEIGHT_50);
// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

// Request an ad
        adView.loadAd();
            // Holds whatever the previous screen passed, for example "2" to reopen on the Bicycle
            // tab.
            tabpos=getIntent().getStringExtra("cur_tab");
        if(tabpos!=null){
if(tabpos.equals("")){

}
        }


        // The five tab titles are in the same order as the fragments in PagerAdapter.getItem, and
        // tabLayout.getTabCount() below passes 5 as the page count.
        tabLayout.addTab(tabLayout.newTab().setText("Selfie"));
        tabLayout.addTab(tabLayout.newTab().setText("Mirror"));
        tabLayout.addTab(tabLayout.newTab().setText("Bicycle"));
        tabLayout.addTab(tabLayout.newTab().setText("Car"));
        tabLayout.addTab(tabLayout.newTab().setText("Lanscape"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final Window window = MainActivity.this.getWindow();
        // Without this flag the window does not draw the status bar background, and the
        // setStatusBarColor calls have no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);



        // A non-empty set shows the dislike icon with a black multiply filter; a missing or empty
        // set shows the plain like icon.
        SharedPreferences preferences = getSharedPreferences("fvritwall", Context.MODE_PRIVATE);
        Set<String> favourites=preferences.getStringSet("userwall", null);
        if(favourites!=null&&favourites.size()!=0){
            like.setImageResource(R.drawable.dislike);
            like.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.uvv_black), PorterDuff.Mode.MULTIPLY);
        }else {
            like.setImageResource(R.drawable.like);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getSharedPreferences("fvritwall", Context.MODE_PRIVATE);
                Set<String> favourites=preferences.getStringSet("userwall", null);
                // Non-empty favourites go through the ad poll to FavoriteActivity; otherwise an
                // alert tinted for the current tab is shown instead.
                if(favourites!=null&&favourites.size()!=0){

                    dialog = new ProgressDialog(MainActivity.this);
                    dialog.setMessage("Showing ads Please wait....");
                    dialog.setCancelable(false);
                    dialog.show();
                    checkads();
                }else {
                    ViewDialog alert = new ViewDialog();
                    // Falls back to the first tab when none is known; any other non-numeric value
                    // would make parseInt throw NumberFormatException.
                    if(tabpos==null||tabpos.equals("")){
                        tabpos="0";
                    }
                    alert.showDialog(MainActivity.this, Integer.parseInt(tabpos));

                }
            }
        });
        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from the tabs just added, so tabs and pages are equal in number.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Restores the tab passed in "cur_tab": the status bar and tab background take that tab's
        // colour and the pager moves to its page. Values outside 0 to 4 leave the pager on page 0
        // with the layout's own colours, and non-numeric text makes Integer.valueOf throw.
        if (tabpos!=null){
            if (!tabpos.equals("")) {
                if (Integer.valueOf(tabpos) == 0) {
                    window.setStatusBarColor(getResources().getColor(R.color.colorone));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorone));
                    viewPager.setCurrentItem(0);
                }
                if (Integer.valueOf(tabpos) == 1) {
                    window.setStatusBarColor(getResources().getColor(R.color.colortwo));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colortwo));
                    viewPager.setCurrentItem(1);

                }
                if (Integer.valueOf(tabpos) == 2) {
                    window.setStatusBarColor(getResources().getColor(R.color.colorthree));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorthree));
                    viewPager.setCurrentItem(2);
                }
                if (Integer.valueOf(tabpos) == 3) {
                    window.setStatusBarColor(getResources().getColor(R.color.colorfour));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorfour));
                    viewPager.setCurrentItem(3);
                }
                if (Integer.valueOf(tabpos) == 4) {
                    window.setStatusBarColor(getResources().getColor(R.color.colorfive));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorfive));
                    viewPager.setCurrentItem(4);
                }
            }
        }


        // Swiping a page moves the tab indicator, and the tab listener below moves the pager when
        // a tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
                // Recorded so that the like button's alert colour and the cur_tab passed to
                // FavoriteActivity match the tab now showing.
                tabpos=String.valueOf(tab.getPosition());
                if (tab.getPosition() == 0) {
                    txtheader.setText("Selfie Boys");
                    // Tab 0 uses REPEAT, so header text taller than 100 pixels starts the gradient
                    // again; the other tabs use CLAMP, which keeps the end colour below 100
                    // pixels.
                    Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, getResources().getColor(R.color.sec1), Shader.TileMode.REPEAT);
                    txtheader.getPaint().setShader(textShader);
                    window.setStatusBarColor(getResources().getColor(R.color.colorone));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorone));
                }

                if (tab.getPosition() == 1) {
                    Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, getResources().getColor(R.color.sec2), Shader.TileMode.CLAMP);
                    txtheader.getPaint().setShader(textShader);
                    txtheader.setText("Mirror Boys");
                    window.setStatusBarColor(getResources().getColor(R.color.colortwo));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colortwo));
                }

                if (tab.getPosition() == 2) {
                    Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, getResources().getColor(R.color.sec3), Shader.TileMode.CLAMP);
                    txtheader.getPaint().setShader(textShader);
                    txtheader.setText("Bicycle Boys");
                    window.setStatusBarColor(getResources().getColor(R.color.colorthree));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorthree));
                }
                if (tab.getPosition() == 3) {
                    Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, getResources().getColor(R.color.sec4), Shader.TileMode.CLAMP);
                    txtheader.getPaint().setShader(textShader);
                    txtheader.setText("Car Boys");
                    window.setStatusBarColor(getResources().getColor(R.color.colorfour));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorfour));
                }
                if (tab.getPosition() == 4) {
                    Shader textShader=new LinearGradient(0, 0, 0, 100, Color.WHITE, getResources().getColor(R.color.sec5), Shader.TileMode.CLAMP);
                    txtheader.getPaint().setShader(textShader);                    txtheader.setText("Lanscape Boys");
                    window.setStatusBarColor(getResources().getColor(R.color.colorfive));
                    rtab_layout.setBackgroundColor(getResources().getColor(R.color.colorfive));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selects the tab of the page that cur_tab opened, so the tab strip and header follow it.
        tabLayout.getTabAt(viewPager.getCurrentItem()).select();
    }
    /**
     * Polls every 500 ms while Start.ads is true and the interstitial has not loaded. Once it
     * loads, FavoriteActivity is started with the tab index and the ad is shown after it; if
     * Start.ads is false, the activity is started with no ad. Polling has no retry limit, so it
     * goes on for as long as Start.ads stays true without a load.
     */
    public   void checkads(){
        if(Start.interstitialAd.isAdLoaded()) {
            dialog.dismiss();
            Intent i=new Intent(MainActivity.this,FavoriteActivity.class);
            // With CLEAR_TOP, if FavoriteActivity is already in the task, the activities above it
            // are cleared rather than a new copy being stacked on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("cur_tab",tabpos);
            startActivity(i);
            Start.interstitialAd.show();

        } else if (Start.ads) {
            // The Handler binds to the calling thread's looper, which here is the main thread
            // because checkads starts from a click, so each retry runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkads();
                }
            }, 500);
        } else {
            dialog.dismiss();
            Intent i=new Intent(MainActivity.this,FavoriteActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("cur_tab",tabpos);

            startActivity(i);
        }
    }
    /**
     * Same polling as checkads, but it leads to ExitActivity, passes no tab extra and dismisses
     * dialog1.
     */
    public   void checkad(){
        if(Start.interstitialAd.isAdLoaded()) {
            dialog1.dismiss();
            Intent i=new Intent(MainActivity.this,ExitActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            Start.interstitialAd.show();

        } else if (Start.ads) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkad();
                }
            }, 500);
        } else {
            dialog1.dismiss();
            Intent i=new Intent(MainActivity.this,ExitActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(i);
        }
    }

    @Override
    protected void onRestart() {
        // Repeats the icon check from onCreate because favourites may have changed while another
        // activity was in front; the empty branch also clears the filter left over from a
        // non-empty state.
        SharedPreferences preferences = getSharedPreferences("fvritwall", Context.MODE_PRIVATE);
        Set<String> favourites=preferences.getStringSet("userwall", null);
        if(favourites!=null&&favourites.size()!=0){
            like.setImageResource(R.drawable.dislike);
            like.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.uvv_black), PorterDuff.Mode.MULTIPLY);
        }else {
            like.setImageResource(R.drawable.like);
            like.clearColorFilter();
        }
        super.onRestart();
    }

    /**
     * Builds two dialogs that cannot be cancelled: the exit confirmation and the notice shown when
     * there are no favourites.
     */
    private class ViewDialog {
        public void exitdialog(final Activity activity) {
            // This local dialog shadows the activity's dialog field, while dialog1 below refers to
            // the activity's field that checkad dismisses.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.exitpopup);

            Button btn_no = dialog.findViewById(R.id.btnno);
            Button btn_yes = dialog.findViewById(R.id.btnyes);

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1 = new ProgressDialog(MainActivity.this);
                    dialog1.setMessage("Showing ads Please wait....");
                    dialog1.setCancelable(false);
                    dialog1.show();
                    checkad();

                }
            });
            dialog.show();
        }
        public void showDialog(Activity activity, int currentindex) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.alert);
            Button btn_ok = dialog.findViewById(R.id.btnok);
            RelativeLayout rlalert = dialog.findViewById(R.id.rlalert);
            // An index outside 0 to 4 keeps the background set in the alert layout.
            if(currentindex==0){
                rlalert.setBackgroundColor(getResources().getColor(R.color.colorone));
            }
            if(currentindex==1){
                rlalert.setBackgroundColor(getResources().getColor(R.color.colortwo));
            }
            if(currentindex==2){
                rlalert.setBackgroundColor(getResources().getColor(R.color.colorthree));
            }
            if(currentindex==3){
                rlalert.setBackgroundColor(getResources().getColor(R.color.colorfour));
            }
            if(currentindex==4){
                rlalert.setBackgroundColor(getResources().getColor(R.color.colorfive));
            }

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }






    /**
     * super.onBackPressed is not called, so Back never closes the activity directly. It opens the
     * exit dialog instead, and leaving goes through its Yes button to ExitActivity.
     */
    @Override
    public void onBackPressed() {
new ViewDialog().exitdialog(MainActivity.this);

    }
}
