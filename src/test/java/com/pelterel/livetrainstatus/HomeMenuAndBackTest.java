/*
 * Checks that the home toolbar menu and navigation drawer items launch the expected view intents,
 * share and feedback choosers, and the about dialog. Back either prompts for a promoted app or
 * finishes. Menu items are passed in as RoboMenuItem with the item id, and each launched intent is
 * taken once from the activity's started-activity queue, so the assertions must follow the calls
 * in order. chosen unwraps the intent that a chooser carries.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelterel.livetrainstatus.activity.MainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class HomeMenuAndBackTest extends AppTestCase {
    /**
     * Page that both rate items open.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.pelterel.livetrainstatus";
    private MainActivity main;

    @Test
    public void menuAndDrawerItemsOpenTheirPagesChoosersAndAbout() {
        main = startMain();
        // Toolbar and drawer pairs for rate, about and share must behave alike.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_Rate));
        assertViews(STORE_PAGE);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertAboutShown();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertShareChooser();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_rateApp));
        assertViews(STORE_PAGE);
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_about));
        assertAboutShown();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));
        assertShareChooser();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_moreApps));
        // The more-apps item opens the developer's store listing.
        assertViews("https://play.google.com/store/apps/developer?id=DemoSoft");
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sendFeedback));
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Feedback goes out as mail through a chooser with a single recipient.
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void backOffersTheUninstalledPromotedAppAndItsButtonOpensIt() {
        main = startMain();
        // With the promoted package not installed, back shows an install prompt instead of
        // finishing.
        main.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Railway Maps", text(prompt.findViewById(R.id.alertTitle)));
        assertEquals("Every railway line and station of India on one offline map. Try it for free!",
                text(prompt.findViewById(android.R.id.message)));
        assertEquals("Install", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Showing the prompt alone must not finish the activity.
        assertFalse(main.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Install opens the market details page and then finishes the activity.
        assertViews("market://details?id=com.example.railwaymaps");
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithThePromotedAppInstalledFinishesWithoutPrompt() {
        main = startMain();
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.railwaymaps";
        // Registering the package makes the app treat it as installed.
        shadowOf(main.getPackageManager()).installPackage(maps);
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The same latest dialog as before means back showed no new prompt.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void assertViews(String url) {
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    private void assertAboutShown() {
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The title carries the version label.
        assertTrue(text(about.findViewById(R.id.alertTitle)).contains("V 2.0"));
        // Dismissed so the next about check sees a newly shown dialog.
        about.dismiss();
    }

    private void assertShareChooser() {
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download Live! Train Status Android app FREE"));
    }

    private Intent chosen() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real intent in its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
