package com.pelterel.livetrainstatus;

import static com.pelterel.livetrainstatus.ApiJobsTest.snackbar;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelterel.livetrainstatus.activity.CancelledTrains;
import com.pelterel.livetrainstatus.activity.LiveTrainStatus;
import com.pelterel.livetrainstatus.activity.MainActivity;
import com.pelterel.livetrainstatus.activity.TrainBetweenStations;

import java.time.LocalDateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules the API screens rest on: retries, error messages and the early/late wording. */
public class RulesTest extends AppTestCase {

    static LiveTrainStatus liveStatus(String train, String date) {
        Intent intent = new Intent().putExtra("train_number", train).putExtra("date", date);
        return Robolectric.buildActivity(LiveTrainStatus.class, intent).setup().get();
    }

    @Test
    public void notReadyAnswerIsAskedAgainOnceThenGivenUp() {
        MainActivity main = startMain();
        stub.answerNotReady(1);
        tapRow(main, 7);
        CancelledTrains cancelled = follow(main, CancelledTrains.class);
        waitForRows(cancelled, R.id.list_cancelledTrains, 1);
        assertEquals("Please Wait... Your Request is under Process", ShadowToast.getTextOfLatestToast());

        stub.answerNotReady(2);
        Intent intent = new Intent().putExtra("src_station", "MMCT").putExtra("dest_station", "NDLS");
        TrainBetweenStations between = Robolectric.buildActivity(TrainBetweenStations.class, intent).setup().get();
        assertEquals("Error in retriving Data...", snackbar(between));
    }

    @Test
    public void liveStatusRetriesAnUnknownTrainOnceAndTellsADayItDoesNotRun() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        startMain();
        assertEquals("Error in retriving Data...", snackbar(liveStatus("99999", "15-12-2026")));
        assertEquals("Please Wait... Your Request is under Process", ShadowToast.getTextOfLatestToast());
        assertEquals("Train not scheduled to run on the given date....", snackbar(liveStatus("12273", "15-12-2026")));
    }

    @Test
    public void volleyErrorShowsItsMessage() {
        startMain();
        assertEquals("Service unavailable at the moment, please try again later...", snackbar(liveStatus("12/34", "15-12-2026")));
    }

    @Test
    public void earlyTrainsPositionReadsEarly() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        startMain();
        LiveTrainStatus screen = liveStatus("12953", "14-12-2026");
        waitForRows(screen, R.id.list_liveTrainStatus, 1);
        assertEquals("Train departed from KOTA at 05:55 and is  5 mins early",
                text(screen.getWindow().getDecorView(), R.id.tvTrainPosition_liveTrainStatus));
    }
}
