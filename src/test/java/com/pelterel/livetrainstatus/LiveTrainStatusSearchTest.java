/*
 * Tests the live-status search screen reached from home row 6, where an empty train or date field
 * blocks the search with an error and a full search starts LiveTrainStatus with the train number
 * and date. Each search is also added to a recent-searches list, newest first, that outlives the
 * screen. Its rows can be tapped to refill the train field, deleted one at a time, or all cleared.
 * search holds the screen in use and is replaced when the test rebuilds it.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.livetrainstatus.activity.LiveTrainStatus;
import com.pelterel.livetrainstatus.activity.LiveTrainStatus_;
import com.pelterel.livetrainstatus.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveTrainStatusSearchTest extends AppTestCase {
    /**
     * The screen under test; rebuilt once to show that recent searches are saved.
     */
    private LiveTrainStatus_ search;

    @Test
    public void searchAsksForTrainThenDateAndStartsLiveStatusWithTheTrainNumber() {
        open();
        // The train is asked for first; the date error appears only once a train is typed.
        assertEquals("Train Name/Number can not be blank", submit(R.id.tilTrainName_liveTrainStatus));
        ((TextView) search.findViewById(R.id.actTrainName_liveTrainStatus)).setText("12951 Mumbai Rajdhani");
        assertEquals("Select Date", submit(R.id.tilgetDate_liveTrainStatus));
        pickDate(search.findViewById(R.id.etGetdate_liveTrainStatus), 2027, 0, 5);
        search.findViewById(R.id.btnGetTrainStatus_liveTrainStatus).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveTrainStatus.class.getName(), started.getComponent().getClassName());
        // Only the number part of the typed entry is sent.
        assertEquals("12951", started.getStringExtra("train_number"));
        assertEquals("5-1-2027", started.getStringExtra("date"));
    }

    @Test
    public void recentSearchesAreKeptNewestFirstAndCanBeTappedDeletedAndCleared() {
        open();
        pickDate(search.findViewById(R.id.etGetdate_liveTrainStatus), 2027, 0, 5);
        // Each find runs a full search, which records the train in recent searches.
        find("12951 Mumbai Rajdhani");
        find("12002 Bhopal Shatabdi");
        assertEquals("My Recent Searches (2)", value(R.id.tvRecentSearches));
        // A fresh instance reads the saved list, so the searches must outlive the first one.
        search = Robolectric.buildActivity(LiveTrainStatus_.class).setup().get();
        ListView list = search.findViewById(R.id.list_trainStatus);
        assertEquals("My Recent Searches (2)", value(R.id.tvRecentSearches));
        // The newest search comes first.
        assertEquals("12002 Bhopal Shatabdi", list.getItemAtPosition(0));
        // Tapping the older entry copies it into the train field.
        list.performItemClick(null, 1, 1);
        assertEquals("12951 Mumbai Rajdhani", value(R.id.actTrainName_liveTrainStatus));
        // Layout gives the ListView child views; the first row's second child is its delete
        // control, clicked next.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        // Deleting the newest leaves the older search on top and the count at 1.
        assertEquals("My Recent Searches (1)", value(R.id.tvRecentSearches));
        assertEquals("12951 Mumbai Rajdhani", list.getItemAtPosition(0));
        // Clear all empties both the list and the count.
        search.findViewById(R.id.tvClearAll).performClick();
        assertEquals("My Recent Searches (0)", value(R.id.tvRecentSearches));
        assertEquals(0, list.getCount());
    }

    private void open() {
        MainActivity main = startMain();
        tapRow(main, 6);
        search = follow(main, LiveTrainStatus_.class);
    }

    private String value(int id) {
        return ((TextView) search.findViewById(id)).getText().toString();
    }

    private String submit(int layout) {
        // The error is read right after the click, with no looper idle in between.
        search.findViewById(R.id.btnGetTrainStatus_liveTrainStatus).performClick();
        CharSequence error = ((TextInputLayout) search.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Sets the train and taps search; the date must already be picked or the search is refused.
     */
    private void find(String train) {
        ((TextView) search.findViewById(R.id.actTrainName_liveTrainStatus)).setText(train);
        search.findViewById(R.id.btnGetTrainStatus_liveTrainStatus).performClick();
    }
}
