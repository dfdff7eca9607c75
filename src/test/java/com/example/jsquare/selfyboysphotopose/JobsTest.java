/*
 * Robolectric tests that drive the app from its launcher intent through the gallery, the viewer,
 * the favourites screen and the exit screen, against a local HTTP backend started once for the
 * class and ad classes that only ever report no fill. Each test reaches its screen through the
 * helpers: launch waits for the ad setup, gallery taps Start and opens the activity it asks for,
 * and viewFirst taps the first loaded cell and opens the viewer. Robolectric only records the
 * intents an activity starts, so open builds each next activity by hand from the recorded intent
 * after checking its target class. freshStatics resets Start's static ad fields before each test,
 * and favourites are read back from the fvritwall preferences that the viewer writes.
 */
package com.example.jsquare.selfyboysphotopose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Each job of the app, from the launcher activity through the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Shared by every test and by AppRun; the retry test stops it and then replaces it through
     * startBackend, so stopBackend always stops the latest server.
     */
    static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(new File("stubs/backend/images"));
    }

    @AfterClass
    public static void stopBackend() {
        // A delay of 0 closes the listener at once, without waiting for exchanges still in
        // progress.
        server.stop(0);
    }

    /**
     * Start holds these in static fields, so without this reset a value set by an earlier test
     * could still be there; launch waits for interstitialAd to become non-null and ads to become
     * false, and a leftover value would end that wait before the new ad calls had run.
     */
    @Before
    public void freshStatics() {
        Start.interstitialAd = null;
        Start.ads = true;
        Start.allselfieboys = Start.mirrorboys = Start.bicycleboy = Start.carboy = Start.landscapeboy = null;
    }

    /** Runs the main looper, with its clock, until the app's threads and handlers have done. */
    static void waitFor(BooleanSupplier done) {
        // The wait is bounded by real time at 20 seconds, because the looper clock advanced below
        // is simulated and would never end the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Fails the test instead of looping forever when the condition never comes true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the main looper's clock on by 100 ms and runs the tasks due by then,
            // so posted callbacks and delayed handlers get their turn, including the no-fill post
            // from AdError; work on other threads keeps running in real time meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the launcher activity as a tap on the app's icon does, and waits for the ad calls. */
    static Start launch() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the MAIN/LAUNCHER intent, so the class check in open
        // proves that Start is the launcher activity.
        Start start = open(Start.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The test expects Start to reach this state once its ad calls have been answered, which
        // here means the stubs' no-fill callbacks.
        waitFor(() -> Start.interstitialAd != null && !Start.ads);
        return start;
    }

    /**
     * Peeking leaves the intent queued and getNextStartedActivity then removes it, so a later call
     * sees only intents started after this one.
     */
    static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup takes the activity through create, start, post-create, resume and visible, so its
     * views are ready when it is returned.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity gallery() {
        Start start = launch();
        // The Start text is expected to start MainActivity once the five lists have loaded.
        start.findViewById(R.id.text_view_button).performClick();
        return open(MainActivity.class, nextStarted(start));
    }

    /** The first cell of a grid once Picasso has loaded its image. */
    static View loadedCell(View root) {
        // Checks getChildCount first, since getChildAt(0) is null until the grid has laid out a
        // cell; a cell counts as loaded once txtwait is gone, and its progress view must then be
        // gone as well.
        GridView grid = root.findViewById(R.id.gridview_imagetexts);
        waitFor(() -> grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.txtwait).getVisibility() == View.GONE);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.homeprogress).getVisibility());
        return grid.getChildAt(0);
    }

    /**
     * The pager's children need not be in page order, and only the pages it has created exist as
     * children, so the page is found by its grid adapter's typ rather than by child index.
     */
    static View page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.gridview_imagetexts);
            if (((VideoAdapter) grid.getAdapter()).typ == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * A tap on the cell's image is expected to show a ProgressDialog first and to have dismissed
     * it by the time the viewer's intent is recorded.
     */
    static ImageviewActivtiy viewFirst(Activity activity, View root) {
        loadedCell(root).findViewById(R.id.gridview_image1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent intent = nextStarted(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return open(ImageviewActivtiy.class, intent);
    }

    /**
     * Same file and key as the viewer uses; an unset key gives the empty default.
     */
    static Set<String> favourites() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fvritwall", Context.MODE_PRIVATE)
                .getStringSet("userwall", Collections.<String>emptySet());
    }

    /**
     * Resolves a colour resource to its ARGB value, so it can be compared with status bar and
     * background colours.
     */
    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * The cast fails the test if the view's background is not a plain colour drawable.
     */
    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Returns the resource id the shadow recorded for the image, for comparison with R.drawable
     * ids.
     */
    static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * The five keys are the values the backend's keys file holds for this package, in the order of
     * the ad-settings fields; both dialogs shown during launch must be dismissed once the looper
     * has run.
     */
    @Test
    public void startScreenKeepsTheKeysAndClosesEveryWaitDialog() {
        Start start = launch();
        assertEquals("Start", ((TextView) start.findViewById(R.id.text_view_button)).getText().toString());
        assertEquals(View.VISIBLE, start.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(Arrays.asList("test-banner", "test-interstitial", "test-fb-banner", "test-fb-interstitial", "test-fb-native"),
                Arrays.asList(Start.gbanner, Start.ginter, Start.fbanner, Start.finter, Start.fnative));
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noNetworkAlertsAndLoadsNothing() {
        Start start = launch();
        Start.selfielist = null;
        // The network is removed only after launch, so the ad calls have already succeeded;
        // selfielist is cleared first so that a list left by another test cannot make the null
        // check pass.
        shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start.findViewById(R.id.text_view_button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.app_name), shadowOf(alert).getTitle().toString());
        assertEquals("please check internet connection", shadowOf(alert).getMessage().toString());
        // Two simulated seconds give any delayed start time to happen before the test checks that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(Start.selfielist);
    }

    /**
     * Each list must hold the server's URLs for one category in sorted file order, with
     * backend.example pointed at the local server.
     */
    @Test
    public void startButtonLoadsTheFiveListsThenOpensTheGallery() {
        Start start = launch();
        TextView btn = start.findViewById(R.id.text_view_button);
        btn.performClick();
        assertEquals("Please wait...", btn.getText().toString());
        Intent main = nextStarted(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(((ProgressBar) start.findViewById(R.id.progress_bar)).getProgress() > 0);
        String base = "http://backend.example/images/";
        assertEquals(Arrays.asList(base + "allselfieboys/allselfieboys1.png", base + "allselfieboys/allselfieboys2.png"), Start.selfielist);
        assertEquals(Arrays.asList(base + "mirrorboys/mirrorboys1.png", base + "mirrorboys/mirrorboys2.png"), Start.mirrorlist);
        assertEquals(Arrays.asList(base + "bicycleboy/bicycleboy1.png", base + "bicycleboy/bicycleboy2.png"), Start.bicyclelist);
        assertEquals(Arrays.asList(base + "carboy/carboy1.png", base + "carboy/carboy2.png"), Start.carlist);
        assertEquals(Arrays.asList(base + "landscapeboy/landscapeboy1.png", base + "landscapeboy/landscapeboy2.png"), Start.landscapelist);
    }

    @Test
    public void failedListCallAlertsAndLetsTheUserRetry() throws Exception {
        Start start = launch();
        // Stopping the server after launch makes only the list call fail; the finally block
        // restarts it even when the wait times out, so later tests and stopBackend still find a
        // running server.
        server.stop(0);
        try {
            start.findViewById(R.id.text_view_button).performClick();
            // The wait ends when the newest dialog is no longer the progress dialog, that is, when
            // the alert has replaced it.
            waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        } finally {
            startBackend();
        }
        assertEquals("please check internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.findViewById(R.id.text_view_button).isEnabled());
    }

    /**
     * Page 0 must have two cells, one for each image in the first category folder; the banner
     * container's first child must be the AdView even though the stub never fills it.
     */
    @Test
    public void galleryShowsFiveTabsOfLoadedGridsAndTheBanner() {
        MainActivity main = gallery();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        String[] names = {"Selfie", "Mirror", "Bicycle", "Car", "Lanscape"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertNotNull(loadedCell(page(main, 0)));
        assertEquals(2, ((GridView) page(main, 0).findViewById(R.id.gridview_imagetexts)).getAdapter().getCount());
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    /**
     * The link must run both ways: selecting tab 2 moves the pager, and setting the pager to 4
     * selects tab 4; colours follow the position, 2 giving colorthree and 4 giving colorfive, and
     * the header gets a new shader object.
     */
    @Test
    public void tabTapAndSwipeRecolourTheHeader() {
        MainActivity main = gallery();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        TextView header = main.findViewById(R.id.textheder);
        Shader before = header.getPaint().getShader();
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Bicycle Boys", header.getText().toString());
        assertNotSame(before, header.getPaint().getShader());
        assertEquals(color(R.color.colorthree), main.getWindow().getStatusBarColor());
        assertEquals(color(R.color.colorthree), background(main, R.id.rtab_layout));
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals("Lanscape Boys", header.getText().toString());
        assertEquals(color(R.color.colorfive), background(main, R.id.rtab_layout));
    }

    @Test
    public void curTabOpensThatPageInItsColours() {
        // Copying the gallery's intent keeps its component for open's check; cur_tab is a string,
        // as FavoriteActivity sends it back.
        Intent intent = new Intent(gallery().getIntent()).putExtra("cur_tab", "3");
        MainActivity main = open(MainActivity.class, intent);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(color(R.color.colorfour), main.getWindow().getStatusBarColor());
        assertEquals(color(R.color.colorfour), background(main, R.id.rtab_layout));
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals("Car Boys", ((TextView) main.findViewById(R.id.textheder)).getText().toString());
    }

    /**
     * Page 1 is made current so that its grid exists; the viewer's extras must be the cell
     * position, ss 0 and typ 1, giving url mirrorlist[0], and the last wait checks that Picasso
     * filled the image view.
     */
    @Test
    public void gridTapOpensTheViewerOnThatImage() {
        MainActivity main = gallery();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        ImageviewActivtiy viewer = viewFirst(main, page(main, 1));
        assertEquals(0, viewer.getIntent().getIntExtra("pos", -1));
        assertEquals(0, viewer.getIntent().getIntExtra("ss", -1));
        assertEquals(1, viewer.getIntent().getIntExtra("typ", -1));
        assertEquals(Start.mirrorlist.get(0), viewer.url);
        waitFor(() -> ((ImageView) viewer.findViewById(R.id.imgview)).getDrawable() != null);
    }

    /**
     * The first click saves the URL and shows dislike; the second removes it, leaving an empty
     * set, and shows like again.
     */
    @Test
    public void likeControlSavesAndRemovesTheFavourite() {
        MainActivity main = gallery();
        ImageviewActivtiy viewer = viewFirst(main, page(main, 0));
        ImageView like = viewer.findViewById(R.id.img_like);
        assertEquals(R.drawable.like, drawable(like));
        like.performClick();
        assertEquals(Collections.singleton(Start.selfielist.get(0)), favourites());
        assertEquals(R.drawable.dislike, drawable(like));
        like.performClick();
        assertEquals(Collections.emptySet(), favourites());
        assertEquals(R.drawable.like, drawable(like));
    }

    /**
     * With nothing saved, the gallery's like icon must show a custom alert in the current tab's
     * colour (tab 3 gives colorfour), and its OK button must close the alert without starting the
     * favourites screen.
     */
    @Test
    public void likeIconWithNoFavouritesShowsTheAlertInTheTabColour() {
        MainActivity main = gallery();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        main.findViewById(R.id.img_like).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(color(R.color.colorfour), ((ColorDrawable) alert.findViewById(R.id.rlalert).getBackground()).getColor());
        alert.findViewById(R.id.btnok).performClick();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * A bicycle image is liked first so that the favourites list is not empty; the favourites
     * screen must open with cur_tab "2" and colorthree, its viewer must get typ 5, and back must
     * return to that tab using only FLAG_ACTIVITY_CLEAR_TOP and finish the favourites screen.
     */
    @Test
    public void favouritesScreenShowsTheSavedImagesAndReturnsToTheTab() {
        MainActivity main = gallery();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        viewFirst(main, page(main, 2)).findViewById(R.id.img_like).performClick();
        main.findViewById(R.id.img_like).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent intent = nextStarted(main);
        assertEquals("2", intent.getStringExtra("cur_tab"));
        FavoriteActivity favorites = open(FavoriteActivity.class, intent);
        assertEquals(color(R.color.colorthree), background(favorites, R.id.rlmain));
        ImageviewActivtiy viewer = viewFirst(favorites, favorites.findViewById(R.id.rlmain));
        assertEquals(5, viewer.getIntent().getIntExtra("typ", -1));
        assertEquals(Start.bicyclelist.get(0), viewer.url);
        favorites.onBackPressed();
        Intent back = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("cur_tab"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(favorites.isFinishing());
    }

    /**
     * The gallery is kept through its controller so it can be paused, stopped, restarted and
     * resumed around each like, as when returning from the viewer; the icon must follow the stored
     * set on resume, with a colour filter only while a favourite is saved.
     */
    @Test
    public void likeIconFollowsTheFavouritesOnReturn() {
        Start start = launch();
        start.findViewById(R.id.text_view_button).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted(start)).setup();
        MainActivity main = controller.get();
        ImageView like = main.findViewById(R.id.img_like);
        assertEquals(R.drawable.like, drawable(like));
        ImageviewActivtiy viewer = viewFirst(main, page(main, 0));
        controller.pause().stop();
        viewer.findViewById(R.id.img_like).performClick();
        controller.restart().resume();
        assertEquals(R.drawable.dislike, drawable(like));
        assertNotNull(like.getColorFilter());
        controller.pause().stop();
        viewer.findViewById(R.id.img_like).performClick();
        controller.restart().resume();
        assertEquals(R.drawable.like, drawable(like));
        assertNull(like.getColorFilter());
    }

    /**
     * The first back press is answered No, which only closes the confirm dialog; the second is
     * answered Yes, which must show a wait dialog, start ExitActivity and have dismissed the
     * dialog by then.
     */
    @Test
    public void backAsksBeforeExitingAndTheExitButtonClosesTheApp() {
        MainActivity main = gallery();
        main.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnno).performClick();
        assertFalse(confirm.isShowing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ExitActivity exit = open(ExitActivity.class, nextStarted(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        exit.findViewById(R.id.btnexit).performClick();
        assertTrue(exit.isFinishing());
    }
}
