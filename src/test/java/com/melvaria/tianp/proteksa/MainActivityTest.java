package com.melvaria.tianp.proteksa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private void tick(MainActivity activity) {
        activity.new MyTimerTask().run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean checked(MainActivity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void startsOnHomeInTheStoredLanguage() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof Menu_Home);
        assertTrue(MainActivity.nav.getMenu().findItem(R.id.sideMenu_Home).isChecked());
        assertSame(activity.getString(R.string.menu_home_heading), activity.getTitle());
        assertTrue(checked(activity, R.id.lang_Eng));
        assertFalse(checked(activity, R.id.lang_Afr));
    }
}
