/*
 * Checks the coach layout screen reached from home row 9, where each class entry either opens a
 * list of layout types or directly a dialog whose WebView page shows an image. image reads the
 * page last loaded into that WebView and extracts the image source name. The second test asserts
 * that every such name resolves to a drawable in the app's resources, found through the screen
 * that open() keeps in coaches.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelterel.livetrainstatus.activity.MainActivity;
import com.pelterel.livetrainstatus.activity.SeatStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class CoachLayoutTest extends AppTestCase {
    /**
     * Set by open(); used to resolve drawable names against the app's package.
     */
    private SeatStatus coaches;

    @Test
    public void aTwoLayoutClassOffersTypesFirstAndAOneLayoutClassOpensItsImage() {
        ListView list = open();
        assertEquals(13, list.getCount());
        tap(list, 0);
        // A class with two layouts shows an AlertDialog listing types; picking index 1 opens that
        // type's image.
        assertArrayEquals(new CharSequence[] {"Type - 1", "Type - 2"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals("lhb_2a", image(tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1)));
        assertEquals("Second AC and Three-tier AC", list.getItemAtPosition(1));
        assertEquals("icf_2a_3a", image(tap(list, 1)));
    }

    @Test
    public void everyClassLayoutImageIsADrawable() {
        ListView list = open();
        for (int i = 0; i < list.getCount(); i++) {
            Dialog shown = tap(list, i);
            // An AlertDialog here means a type chooser, so both of its types are checked; any
            // other dialog is already the layout and gets one pass.
            for (int type = 0; type < (shown instanceof AlertDialog ? 2 : 1); type++) {
                Dialog layout = shown instanceof AlertDialog ? tap(((AlertDialog) shown).getListView(), type) : shown;
                String name = image(layout);
                // getIdentifier returns 0 when no drawable has that name; the message names the
                // class and image.
                assertNotEquals(list.getItemAtPosition(i) + " " + name, 0,
                        coaches.getResources().getIdentifier(name, "drawable", coaches.getPackageName()));
            }
        }
    }

    private ListView open() {
        MainActivity main = startMain();
        tapRow(main, 9);
        coaches = follow(main, SeatStatus.class);
        return coaches.findViewById(R.id.list);
    }

    /** Taps an entry and gives the dialog that it opened. */
    private static Dialog tap(AdapterView<?> list, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the tap opened no new dialog, so a dead entry isn't mistaken for the previous
        // dialog.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    /** The drawable named by the layout dialog's WebView page. */
    private static String image(Dialog layout) {
        // The layout dialog's content view holds the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) layout.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // With this base URL, a relative src names a drawable resource.
        assertEquals("file:///android_res/drawable/", page.baseUrl);
        // Captures the source name up to any dot, dropping a .png suffix, so src='lhb_2a.png'
        // yields lhb_2a.
        Matcher src = Pattern.compile("src='([^'.]+)(\\.png)?'").matcher(page.data);
        assertEquals(true, src.find());
        return src.group(1);
    }
}
