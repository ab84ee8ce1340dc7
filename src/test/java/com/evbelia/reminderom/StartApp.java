/*
 * Launches the app the way the launcher would and prints what each step leaves on screen, rather
 * than asserting anything. The order matters: the splash must run its queued work before the
 * intent it started can be read, and the main activity is then built from that intent. The
 * printout covers the main screen's title, its navigation item titles and the fragment in the
 * content frame.
 */
package com.evbelia.reminderom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evbelia.reminderom.activities.MainActivity;
import com.evbelia.reminderom.activities.Splash;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mohaidat.reminderom.R;

/**
 * Starts the app in Robolectric, the phone's stand-in, as the launcher does from the manifest,
 * and prints what the screen shows. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.tv_app_name)).getText());
        // Advances five seconds of main-looper time so that work the splash posted for later runs,
        // including its start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the captured intent gives the main activity the same intent a real launch
        // would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Activity: " + main.getClass().getSimpleName());
        System.out.println("Title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Joins the titles with " | ", with no separator before the first one.
            items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Navigation: " + items);
        System.out.println("Shown: " + main.getSupportFragmentManager().findFragmentById(R.id.flContent)
                .getClass().getSimpleName());
    }
}
