/*
 * Robolectric tests that drive MainActivity through its real layout on the paused main looper.
 * Each test starts an activity, acts through menu taps, clicks, timer ticks or back presses, then
 * idles the looper so fragment changes and posted work finish before asserting. Every started
 * controller is recorded so the @After hook can destroy it, which matters because each activity
 * runs a timer thread. Helpers find the shown fragment in content_main, reach the drawer menu
 * through the static MainActivity.nav, and read image resources through drawable shadows. Some
 * tests swap the title for an equal but distinct string, so the expected behaviour must follow the
 * title's text, not its identity.
 */
package com.melvaria.tianp.proteksa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible; the idle afterwards runs
        // what those steps posted, such as the first fragment commit.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        started.add(controller);
        return controller.get();
    }

    private MainActivity start() {
        // Passes no intent, as for a plain launch.
        return start(null);
    }

    /** Destroying the activities stops their timers, so no tick reaches a later test. */
    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : started) {
            controller.destroy();
        }
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so this collects every live timer
     * thread in the JVM, including ones from other activities.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private Fragment shown(MainActivity activity) {
        // Idles first so a queued fragment transaction is committed; otherwise the previous screen
        // would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private void tick(MainActivity activity) {
        // Builds a fresh inner task and runs it on the test thread as the timer thread would; the
        // idle then runs whatever it posted to the main looper.
        activity.new MyTimerTask().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(MainActivity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    private static MenuItem item(int id) {
        return MainActivity.nav.getMenu().findItem(id);
    }

    private static void tap(int id) {
        // Goes through the menu's item action path, so the activity's selection handling runs as
        // for a user tap.
        MainActivity.nav.getMenu().performIdentifierAction(id, 0);
    }

    private static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens without animation, so the drawer is open at once and needs no idle.
        drawer.openDrawer(GravityCompat.START, false);
        return drawer;
    }

    /** An animated close settles once the clock moves and the drawer is drawn. */
    private static void assertClosed(MainActivity activity, DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // Drawing into a throwaway bitmap sized to the decor view makes the drawer's computeScroll
        // run its settle step; without a draw the animated close would not finish.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private static int drawable(ImageView image) {
        // Reads back the resource id the drawable was inflated from, so pages and arrow icons
        // compare as R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void assertPages(MainActivity activity, int... drawables) {
        // Takes the pager from the shown fragment's own view, so the adapter checked is the one
        // that fragment set.
        PagerAdapter adapter = ((ViewPager) shown(activity).getView().findViewById(R.id.pages)).getAdapter();
        assertEquals(drawables.length, adapter.getCount());
        for (int i = 0; i < drawables.length; i++) {
            // Each page is built into a throwaway FrameLayout, leaving the real pager untouched;
            // page i must show drawables[i].
            assertEquals(drawables[i], drawable((ImageView) adapter.instantiateItem(new FrameLayout(activity), i)));
        }
    }

    private static void assertGroup(boolean visible, int header, int... items) {
        for (int id : items) {
            assertEquals(visible, item(id).isVisible());
        }
        // The header's action view shows an up arrow while its group is open and a down arrow
        // while closed.
        int arrow = visible ? R.drawable.ic_keyboard_arrow_up : R.drawable.ic_keyboard_arrow_down;
        assertEquals(arrow, drawable((ImageView) item(header).getActionView()));
    }

    /**
     * The seven products-group items, which must show and hide together.
     */
    private static final int[] PRODUCT_ITEMS = {R.id.menu_products_1, R.id.menu_products_2, R.id.menu_products_3,
            R.id.menu_products_4, R.id.menu_products_5, R.id.menu_products_6, R.id.menu_products_info};
    /**
     * The three download-group items.
     */
    private static final int[] DOWNLOAD_ITEMS = {R.id.menu_download_catalogue, R.id.menu_download_leaflets,
            R.id.menu_download_msds};

    @Test
    public void startsOnHomeInTheStoredLanguage() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof Menu_Home);
        assertTrue(MainActivity.nav.getMenu().findItem(R.id.sideMenu_Home).isChecked());
        // assertSame expects the very String instance getString returns, not just equal text.
        assertSame(activity.getString(R.string.menu_home_heading), activity.getTitle());
        assertTrue(checked(activity, R.id.lang_Eng));
        assertFalse(checked(activity, R.id.lang_Afr));
    }

    @Test
    public void unknownStoredLanguageStartsInEnglish() {
        // commit writes synchronously, so the activity started next reads the unsupported code.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LOCALE", "de").commit();
        MainActivity activity = start();
        assertTrue(checked(activity, R.id.lang_Eng));
        assertFalse(checked(activity, R.id.lang_Afr));
        // The unsupported code falls back to English for both the toggle and the locale.
        assertEquals("en", activity.getLocale());
    }

    @Test
    public void timerTickMovesTheSlideshowShown() {
        MainActivity activity = start();
        // Kept here because the static field is replaced whenever Menu_Home is shown again.
        ViewPager home = Menu_Home.viewPager;
        activity.setTitle(new String(activity.getString(R.string.menu_home_heading))); // equal, not the same object
        tick(activity);
        assertEquals(1, home.getCurrentItem());
        // Slide 6 is the last of seven home slides, so the next tick wraps to 0.
        home.setCurrentItem(6);
        tick(activity);
        assertEquals(0, home.getCurrentItem());

        // After switching to About us, a tick moves only that pager; the home pager, no longer
        // shown, stays at 0.
        tap(R.id.menu_aboutus);
        assertTrue(shown(activity) instanceof AboutUs);
        tick(activity);
        assertEquals(1, AboutUs.viewPager.getCurrentItem());
        assertEquals(0, home.getCurrentItem());

        // On a screen without a slideshow a tick moves neither pager.
        tap(R.id.menu_problem_solution);
        // Called only for its idle, so the new screen replaces About us before the tick.
        shown(activity);
        tick(activity);
        assertEquals(1, AboutUs.viewPager.getCurrentItem());
        assertEquals(0, home.getCurrentItem());
    }

    @Test
    public void productButtonOpensItsPagesAndTheProductsGroup() {
        MainActivity activity = start();
        // Product button 2 opens six catalogue pages, 31 to 36, and expands the products group in
        // the drawer.
        activity.findViewById(R.id.button_product_2).performClick();
        assertPages(activity, R.drawable.page_31, R.drawable.page_32, R.drawable.page_33, R.drawable.page_34,
                R.drawable.page_35, R.drawable.page_36);
        assertSame(activity.getString(R.string.menu_products), activity.getTitle());
        assertGroup(true, R.id.menu_products, PRODUCT_ITEMS);
    }

    @Test
    public void productsShowTheirPageRangeInOrder() {
        MainActivity activity = start();
        // navigateTo takes a menu id directly: product 3 maps to pages 28 to 30 and the info item
        // to pages 2 to 4.
        activity.navigateTo(R.id.menu_products_3);
        assertPages(activity, R.drawable.page_28, R.drawable.page_29, R.drawable.page_30);
        activity.navigateTo(R.id.menu_products_info);
        assertPages(activity, R.drawable.page_2, R.drawable.page_3, R.drawable.page_4);
    }

    @Test
    public void drawerOpensTheOtherScreensAndCloses() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);
        // Tapping a drawer item replaces the screen, sets its title and starts closing the drawer.
        tap(R.id.menu_download_leaflets);
        assertTrue(shown(activity) instanceof Leaflets);
        assertSame(activity.getString(R.string.menu_download_leaflets), activity.getTitle());
        // Checked after the title because the close is animated.
        assertClosed(activity, drawer);
        tap(R.id.menu_contactus);
        assertTrue(shown(activity) instanceof ContactUs);
        assertSame(activity.getString(R.string.menu_contactus), activity.getTitle());
    }

    @Test
    public void groupHeadersShowTheirItemsAndHideTheOthers() {
        start();
        // Both groups start collapsed.
        assertGroup(false, R.id.menu_products, PRODUCT_ITEMS);
        tap(R.id.menu_products);
        assertGroup(true, R.id.menu_products, PRODUCT_ITEMS);
        // Opening one group collapses the other.
        tap(R.id.menu_download);
        assertGroup(false, R.id.menu_products, PRODUCT_ITEMS);
        assertGroup(true, R.id.menu_download, DOWNLOAD_ITEMS);
        // Tapping an open header collapses it.
        tap(R.id.menu_download);
        assertGroup(false, R.id.menu_download, DOWNLOAD_ITEMS);
    }

    @Test
    public void linksOpenTheirAddresses() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);
        // A link item starts a view intent for its address and closes the drawer.
        tap(R.id.menu_download_catalogue);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.catalogue_url), intent.getDataString());
        assertClosed(activity, drawer);
        tap(R.id.menu_followus_twitter);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://twitter.com/ExampleCompany", intent.getDataString());
    }

    @Test
    public void backClosesTheDrawerReturnsHomeAndAsksBeforeExit() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);
        // With the drawer open, back only closes it and leaves Home shown.
        activity.onBackPressed();
        assertClosed(activity, drawer);
        assertTrue(shown(activity) instanceof Menu_Home);

        tap(R.id.menu_aboutus);
        shown(activity);
        // Back on another screen returns to Home without asking.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Menu_Home);

        activity.setTitle(new String(activity.getString(R.string.menu_home_heading))); // equal, not the same object
        // On Home, back opens a confirmation dialog: the negative button keeps the activity, the
        // positive one finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so the dialog's click handling runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // basicAlert with the unrecognised type "other" shows a fixed error toast.
        activity.basicAlert("Heading", "Message", "other");
        assertEquals("Error 404: Something big went wrong...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageTogglesSwitchAndRestart() throws InterruptedException {
        // Timer threads alive before start belong to other activities, so the set difference
        // leaves only the one this activity started.
        Set<Thread> others = timerThreads();
        MainActivity activity = start();
        Set<Thread> timers = timerThreads();
        timers.removeAll(others);
        assertEquals(1, timers.size());
        // Clicking the language already selected keeps it checked and starts no restart.
        activity.findViewById(R.id.lang_Eng).performClick();
        assertTrue(checked(activity, R.id.lang_Eng));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Switching to Afrikaans stores "af", finishes this activity and starts a new one.
        activity.findViewById(R.id.lang_Afr).performClick();
        assertEquals("af", activity.getLocale());
        assertTrue(activity.isFinishing());
        // Destroyed here and dropped from started; the join then checks that destroy ends the
        // timer thread within a second.
        started.remove(0).destroy();
        for (Thread timer : timers) {
            timer.join(1000);
            assertFalse(timer.isAlive());
        }
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Starts the new instance from the restart intent, as the system would; its title and
        // toggles now come from the Afrikaans setting.
        MainActivity afrikaans = start(restart);
        assertEquals("Tuis", afrikaans.getTitle().toString());
        assertTrue(checked(afrikaans, R.id.lang_Afr));
        assertFalse(checked(afrikaans, R.id.lang_Eng));
    }
}
