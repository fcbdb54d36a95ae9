/*
 * Gives the Robolectric tests a shared railway API stub and helpers that drive the app's screens
 * the way a user does. The stub starts once, on the first test, and is kept in a static field.
 * After each test its clock, update file and not-ready answers are put back, so one test's changes
 * don't reach the next. Helpers that tap or click idle the main looper afterwards so posted work
 * runs before the caller asserts. A typical order is startMain, then tapRow and follow to reach a
 * screen, then pick, pickDate, text or waitForRows to act and read.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelterel.livetrainstatus.activity.MainActivity;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import railwaystub.RailwayApiStub;

/**
 * Runs the app under Robolectric against the railway API stand-in (stubs/railway), which the test
 * JVM reaches under the app's own host names through stubs/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final Path UPDATE_TEXT = Paths.get("stubs/railway/update.txt");
    /**
     * Static, so the running stub is shared by every test class in the JVM rather than restarted
     * for each test.
     */
    protected static RailwayApiStub stub;

    @Before
    public void startStub() throws Exception {
        // Null only before the first test; later tests reuse the stub already listening.
        if (stub == null) {
            stub = RailwayApiStub.start(Paths.get("stubs/railway/railway-data.txt"), UPDATE_TEXT, -1, 443,
                    Paths.get("target/stub.p12"), "changeit");
        }
    }

    @After
    public void resetStub() {
        // Undoes per-test changes to the stub; JUnit runs @After methods even when the test fails.
        stub.setClock(null);
        stub.setUpdateFile(UPDATE_TEXT);
        stub.answerNotReady(0);
    }

    /** Runs the main looper, with short sleeps for Volley's and AsyncTask's threads, until done. */
    protected static void waitUntil(BooleanSupplier done) {
        // 30 second deadline; each round costs about 20 ms plus the idle, so about 1500 rounds at
        // most.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the main-thread callbacks that background threads posted, such as
            // network responses, which is how done can become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle lets work posted in the same round that done turned true finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity and waits for its update check to end. */
    protected static MainActivity startMain() {
        // Counting the shown dialogs first lets the lookup below take the first dialog shown by
        // this launch, the update-check progress, even when earlier tests left dialogs in the
        // list.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Dialog progress = ShadowDialog.getShownDialogs().get(shown);
        // The update check ends when that progress dialog is dismissed.
        waitUntil(() -> !progress.isShowing());
        return main;
    }

    /** Taps a row of the home list, as a user does. */
    protected static void tapRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Measuring and laying out at a fixed 1080 by 4000 makes the RecyclerView bind view
        // holders; without it findViewHolderForAdapterPosition returns null. The height must reach
        // the rows the tests tap, up to position 9.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call gives the next one or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", started);
        // Building from the captured intent hands its extras to the new activity as a real launch
        // would.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps a picker field and picks the item at that index of the list it opens. */
    protected static void pick(View field, int index) {
        // Clicking the field opens a list dialog, taken to be the latest dialog shown, and its
        // item is clicked with index as both position and id.
        field.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field and sets that date (month from 0) in the picker it opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only moves the picker; the positive button is what delivers the date to the
        // field's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException if no view has that id, and ClassCastException if it isn't a
     * TextView.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's list shows the given number of rows or more. */
    protected static RecyclerView waitForRows(Activity activity, int listId, int rows) {
        final RecyclerView list = activity.findViewById(listId);
        // Rows arrive asynchronously, so the count is polled; the list must already have an
        // adapter or the supplier throws.
        waitUntil(() -> list.getAdapter().getItemCount() >= rows);
        // Laid out 8000 tall, twice tapRow's height, so more rows get view holders and row()
        // returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Null unless the list was laid out with that position on screen, as waitForRows does.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
