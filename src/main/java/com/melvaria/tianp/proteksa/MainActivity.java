/*
 * Hosts a navigation drawer whose taps are all routed through onNavigationItemSelected: header
 * items expand or collapse their sub-items, content items swap a fragment into the content area,
 * and link items open a URL with an ACTION_VIEW intent. onCreate must assign nav before
 * initializeApp runs, because navigateTo and every visibility helper look items up through it. The
 * chosen language is kept under the "LOCALE" shared preference, and changing it restarts the
 * activity. A Timer task advances the slideshow pager of the home or about screen, switching to
 * the UI thread for each page change. A static backPressed flag carries a "going back" signal from
 * onBackPressed to the next fragment transaction so that it slides the other way.
 */
package com.melvaria.tianp.proteksa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it always points at the drawer of the most recently created activity; it is
     * assigned in onCreate and read by every menu helper.
     */
    public static NavigationView nav;
    /**
     * Set only by onBackPressed and cleared by the next fragment transaction, so the reverse
     * animation applies to exactly one navigation.
     */
    public static boolean backPressed = false;
    /** Runs MyTimerTask; started in initializeApp and cancelled in onDestroy. */
    private Timer timer;

    /**
     * Drawer item ids in menu order, with the bracketed comments giving each index; the shown code
     * reads only index 0, the home entry.
     */
    public static int[] navDrawerMenuItems = {
            R.id.sideMenu_Home,             // [0]
            R.id.menu_aboutus,           // [1]

            R.id.menu_products,             // [2]
            R.id.menu_products_1,           // [3]
            R.id.menu_products_2,           // [4]
            R.id.menu_products_3,           // [5]
            R.id.menu_products_4,           // [6]
            R.id.menu_products_5,           // [7]
            R.id.menu_products_6,           // [8]
            R.id.menu_products_info,        // [9]

            R.id.menu_download,             // [10]
            R.id.menu_download_catalogue,   // [11]
            R.id.menu_download_leaflets,    // [12]
            R.id.menu_download_msds,        // [13]

            R.id.menu_followus,             // [14]
            R.id.menu_followus_twitter,     // [15]
            R.id.menu_followus_facebook,    // [16]
            R.id.menu_followus_blog,        // [17]

            R.id.menu_contactus,            // [18]
            R.id.menu_problem_solution,     // [19]
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's hamburger icon to the drawer state; syncState sets the
        // icon to match whether the drawer starts open or closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Must be set before initializeApp, which calls navigateTo and dereferences nav.
        nav = findViewById(R.id.nav_view);
        nav.setNavigationItemSelectedListener(this);

        initializeApp();
    }

    private void initializeApp() {
        // Goes through navigateTo so that the home item is checked in the drawer and the home
        // fragment is loaded by the same path a user tap takes.
        navigateTo(navDrawerMenuItems[0]); // Load the Menu Home

        setupButtons();

        // Auto-advance the slideshow: first after 3 s, then every 6 s
        timer = new Timer();
        // The task runs on the Timer's own thread and checks the screen title on every tick, so it
        // is harmless while neither slideshow screen is showing.
        timer.scheduleAtFixedRate(new MyTimerTask(),3000, 6000);
    }

    /**
     * Makes the two toggles behave as a radio pair reflecting the stored locale; any stored value
     * other than "en" or "af" is replaced by "en", and English is checked.
     */
    private void setupButtons() {
        final ToggleButton langEng = findViewById(R.id.lang_Eng);
        final ToggleButton langAfr = findViewById(R.id.lang_Afr);

        if("en".equals(getLocale())){
            langEng.setChecked(true);
            langAfr.setChecked(false);
        } else if("af".equals(getLocale())){
            langAfr.setChecked(true);
            langEng.setChecked(false);
        } else {
            savePreferences("LOCALE","en");
            langEng.setChecked(true);
            langAfr.setChecked(false);
        }

        langEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a ToggleButton flips its checked state first, so being checked here
                // means it was off and the user picked English; this saves the locale and restarts
                // the activity.
                if(langEng.isChecked()) {
                    langEng.setChecked(true);
                    langAfr.setChecked(false);
                    setLocale("en");
                } else {
                    langEng.setChecked(true);
                    langAfr.setChecked(false);
                }
            }
        });

        langAfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the English handler: a newly checked state switches to "af" and
                // restarts, while a tap on the already active button only restores its checked
                // state.
                if(langAfr.isChecked()) {
                    langAfr.setChecked(true);
                    langEng.setChecked(false);
                    setLocale("af");
                } else {
                    langAfr.setChecked(true);
                    langEng.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        timer.cancel(); // stops the slideshow ticks of this activity when it is finished or recreated
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, then returns to home from any other screen, and only
        // asks to exit when the home screen is already showing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The current screen is recognised by comparing the activity title with the home
            // heading string, so a screen whose title matches that string counts as home.
            if(!TextUtils.equals(getTitle(), getString(R.string.menu_home_heading))) {
                // Consumed in onNavigationItemSelected, which then plays the left-to-right
                // animations and resets the flag.
                backPressed = true; // used for switching animation on navigation
                navigateTo(R.id.sideMenu_Home);
            } else {
                basicAlert("Exit", "Are you sure you want to close the application?","quit");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for header, link and unknown items, and then no fragment transaction is made.
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        int id = item.getItemId();
        switch(id) {
            // Header items only expand or collapse their group and leave the drawer open so the
            // sub-items can be picked.
            case R.id.menu_products:
                toggleItemVisibility(R.id.menu_products);
                break;

            case R.id.sideMenu_Home:
                fragment = new Menu_Home();
                closeDrawer();
                break;
            case R.id.menu_aboutus:
                fragment = new AboutUs();
                closeDrawer();
                break;
            case R.id.menu_products_1:
                fragment = new Products();
                // Each product entry opens the same Products fragment, and only the "pageRange"
                // array differs; for example menu_products_3 passes the three pages 28, 29 and 30.
                bundle.putIntArray("pageRange", new int[]{5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27}); // products pdfPage range
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_2:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{31,32,33,34,35,36});
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_3:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{28,29,30});
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_4:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{37,38,39});
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_5:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{40,41,42,43,44});
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_6:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{47,48,49,50,51,52,53,54,55,56,57});
                fragment.setArguments(bundle);
                closeDrawer();
                break;
            case R.id.menu_products_info:
                fragment = new Products();
                bundle.putIntArray("pageRange", new int[]{2,3,4});
                fragment.setArguments(bundle);
                closeDrawer();
                break;

            case R.id.menu_download:
                toggleItemVisibility(R.id.menu_download);
                break;
            case R.id.menu_download_catalogue:
                // The catalogue is opened by an ACTION_VIEW intent for the URL in the
                // catalogue_url string resource, not by a fragment in this activity.
                Intent catIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.catalogue_url)));
                startActivity(catIntent);
                closeDrawer();
                break;
            case R.id.menu_download_leaflets:
                fragment = new Leaflets();
                closeDrawer();
                break;
            case R.id.menu_download_msds:
                fragment = new Msds();
                closeDrawer();
                break;

            case R.id.menu_followus:
                toggleItemVisibility(R.id.menu_followus);
                break;
            // The three social links start a view intent for a fixed URL and, unlike the other
            // entries, do not close the drawer.
            case R.id.menu_followus_twitter:
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCompany"));
                startActivity(twitterIntent);
                break;
            case R.id.menu_followus_facebook:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleCompany/"));
                startActivity(facebookIntent);
                break;
            case R.id.menu_followus_blog:
                Intent blogIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/"));
                startActivity(blogIntent);
                break;

            case R.id.menu_contactus:
                fragment = new ContactUs();
                closeDrawer();
                break;
            case R.id.menu_problem_solution:
                fragment = new ProblemSolve();
                closeDrawer();
                break;

            default:
                break;
        }

        if(fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The four ids are enter, exit, pop-enter and pop-exit; after a back press the new
            // screen slides in from the left, and otherwise from the right.
            if(backPressed){
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                backPressed = false;
            } else {
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            }

            // Replace removes whatever fragment is in content_main; there is no addToBackStack, so
            // back presses are handled only by onBackPressed.
            ft.replace(R.id.content_main, fragment);
            ft.commit();
        }

        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    private void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    private void refreshCurrentFragment(int resourceID) {
        MenuItem menuItem = nav.getMenu().findItem(resourceID);
        menuItem.isChecked();
        onNavigationItemSelected(menuItem);
    }

    /**
     * Only the "quit" command shows a dialog; any other command string only shows a short toast.
     */
    public void basicAlert(String Heading, String Message, String Command) {
        switch (Command) {
            case "quit":
                new AlertDialog.Builder(this)
                        .setTitle(Heading)
                        .setMessage(Message)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Calls the superclass back handler directly, skipping this
                                // class's override, which would otherwise show this same dialog
                                // again on the home screen.
                                MainActivity.super.onBackPressed();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
            default:
                Toast.makeText(this, "Error 404: Something big went wrong...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The language is saved first, so that after the restart getLocale and setupButtons see the
     * new value and check the matching toggle.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);

        savePreferences("LOCALE", lang);
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the configuration of the shared Resources object in place, so strings loaded
        // after this call use the new locale.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // Restart the activity so the new language is applied
        Intent refresh = new Intent(this, MainActivity.class);
        // Starting a fresh instance and finishing this one rebuilds every view with the new
        // strings; onDestroy of the old instance cancels its timer.
        startActivity(refresh);
        finish();
    }

    public String getLocale() {
        // Falls back to "en" when no language has been saved yet.
        return getPreferences("LOCALE", "en");
    }

    public void navigateTo(int targetMenuItem) {
        // The id must belong to the drawer menu: findItem returns null for any other id, and
        // setChecked would then throw.
        MenuItem menuItem = nav.getMenu().findItem(targetMenuItem);
        menuItem.setChecked(true);
        onNavigationItemSelected(menuItem);
    }

    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously, so the value is on disk before setLocale restarts the
        // activity.
        edit.commit();
    }

    private String getPreferences(String key, String defaultVal) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getString(key, defaultVal);
    }

    /**
     * Sets every product sub-item to the same state, then updates the arrow on the Products header
     * from the visibility of the last sub-item.
     */
    private void setVisibility_Products(boolean isVisible){
        MenuItem menuItem = nav.getMenu().findItem(R.id.menu_products_1);
        menuItem.setVisible(isVisible);

        nav.getMenu().findItem(R.id.menu_products_2).setVisible(isVisible);
        nav.getMenu().findItem(R.id.menu_products_3).setVisible(isVisible);
        nav.getMenu().findItem(R.id.menu_products_4).setVisible(isVisible);
        nav.getMenu().findItem(R.id.menu_products_5).setVisible(isVisible);
        nav.getMenu().findItem(R.id.menu_products_6).setVisible(isVisible);
        menuItem = nav.getMenu().findItem(R.id.menu_products_info);
        menuItem.setVisible(isVisible);
        setMenuItemIcon(menuItem, R.id.menu_products);
    }
    private void setVisibility_Downloads(boolean isVisible){
        MenuItem menuItem = nav.getMenu().findItem(R.id.menu_download_catalogue);
        menuItem.setVisible(isVisible);

        nav.getMenu().findItem(R.id.menu_download_leaflets).setVisible(isVisible);
        menuItem = nav.getMenu().findItem(R.id.menu_download_msds);
        menuItem.setVisible(isVisible);
        setMenuItemIcon(menuItem, R.id.menu_download);
    }
    private void setVisibility_FollowUs(boolean isVisible){
        MenuItem menuItem = nav.getMenu().findItem(R.id.menu_followus_twitter);
        menuItem.setVisible(isVisible);

        nav.getMenu().findItem(R.id.menu_followus_facebook).setVisible(isVisible);
        menuItem = nav.getMenu().findItem(R.id.menu_followus_blog);
        menuItem.setVisible(isVisible);
        setMenuItemIcon(menuItem, R.id.menu_followus);
    }

    /**
     * Closes the other groups first, so at most one group is open at a time, then flips each
     * sub-item of the chosen group on its own.
     */
    private void toggleItemVisibility(int item) {
        MenuItem menuItem;
        hideOtherGroups(item);

        switch (item){
            case R.id.menu_products:
                menuItem = nav.getMenu().findItem(R.id.menu_products_1);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_2);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_3);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_4);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_5);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_6);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_products_info);
                menuItem.setVisible(!menuItem.isVisible());
                // The arrow follows the visibility of the last sub-item; because the whole group
                // flips together, that item stands for the group, giving an up arrow when open and
                // a down arrow when closed.
                setMenuItemIcon(menuItem, R.id.menu_products);
                break;
            case R.id.menu_download:
                menuItem = nav.getMenu().findItem(R.id.menu_download_catalogue);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_download_leaflets);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_download_msds);
                menuItem.setVisible(!menuItem.isVisible());
                setMenuItemIcon(menuItem, R.id.menu_download);
                break;
            case R.id.menu_followus:
                menuItem = nav.getMenu().findItem(R.id.menu_followus_twitter);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_followus_facebook);
                menuItem.setVisible(!menuItem.isVisible());

                menuItem = nav.getMenu().findItem(R.id.menu_followus_blog);
                menuItem.setVisible(!menuItem.isVisible());
                setMenuItemIcon(menuItem, R.id.menu_followus);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the groups other than the one passed in; that group is left as it is. Any other id
     * does nothing.
     */
    public void hideOtherGroups(int item){
        switch (item){
            case R.id.menu_products:
                setVisibility_Downloads(false);
                setVisibility_FollowUs(false);
                break;
            case R.id.menu_download:
                setVisibility_FollowUs(false);
                setVisibility_Products(false);
                break;
            case R.id.menu_followus:
                setVisibility_Downloads(false);
                setVisibility_Products(false);
                break;
            default:
                break;
        }
    }

    /**
     * Assumes the header's action view is an ImageView; a header with any other action view would
     * throw a ClassCastException on this cast.
     */
    private void setMenuItemIcon(MenuItem menuItem, int item){
        if(menuItem.isVisible()){
            ((ImageView) nav.getMenu().findItem(item).getActionView()).setImageResource(R.drawable.ic_keyboard_arrow_up);
        } else {
            ((ImageView) nav.getMenu().findItem(item).getActionView()).setImageResource(R.drawable.ic_keyboard_arrow_down);
        }
    }

    /**
     * Each home-screen product button opens the matching product page through navigateTo; buttons
     * with other ids navigate nowhere.
     */
    public void home_product_button_pressed(View view) {
        MenuItem menuItem = nav.getMenu().findItem(R.id.menu_products);
        switch (view.getId()) {
            case R.id.button_product_1:
                navigateTo(R.id.menu_products_1);
                break;
            case R.id.button_product_2:
                navigateTo(R.id.menu_products_2);
                break;
            case R.id.button_product_3:
                navigateTo(R.id.menu_products_3);
                break;
            case R.id.button_product_4:
                navigateTo(R.id.menu_products_4);
                break;
            case R.id.button_product_5:
                navigateTo(R.id.menu_products_5);
                break;
            case R.id.button_product_6:
                navigateTo(R.id.menu_products_6);
                break;
            default:
                break;
        }
        // Runs even for unknown buttons, passing the Products header, which expands or collapses
        // the product group in the drawer; it does not load a fragment.
        onNavigationItemSelected(menuItem);
    }

    /**
     * Runs on the Timer thread, so it only reads the title there and posts every pager change to
     * the UI thread.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if(TextUtils.equals(getTitle(), getString(R.string.menu_home_heading))) {
                // Reads the static pager exposed by Menu_Home at tick time; the value is captured
                // in a final local so that the posted Runnable can use it.
                final ViewPager viewPager = Menu_Home.viewPager;

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cycles through pages 0 to 6: a pager on page 6 wraps to 0, pages 0 to 5
                        // advance by one, and a page of 7 or more is left where it is.
                        if(viewPager.getCurrentItem() == 6){
                            viewPager.setCurrentItem(0);
                        } else if(viewPager.getCurrentItem() < 7){
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        }
                    }
                });
            }else if(TextUtils.equals(getTitle(), getString(R.string.about_us))) {
                // Same cycle as the home slideshow, applied to the pager exposed by AboutUs while
                // the about screen's title is showing.
                final ViewPager viewPager = AboutUs.viewPager;

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(viewPager.getCurrentItem() == 6){
                            viewPager.setCurrentItem(0);
                        } else if(viewPager.getCurrentItem() < 7){
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                        }
                    }
                });
            }
        }
    }

}
