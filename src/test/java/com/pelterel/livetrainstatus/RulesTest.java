package com.pelterel.livetrainstatus;

import static com.pelterel.livetrainstatus.ApiJobsTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pelterel.livetrainstatus.activity.CancelledTrains;
import com.pelterel.livetrainstatus.activity.LiveTrainStatus;
import com.pelterel.livetrainstatus.activity.PnrStatus;
import com.pelterel.livetrainstatus.activity.RescheduledTrains;
import com.pelterel.livetrainstatus.activity.SeatAvailability;
import com.pelterel.livetrainstatus.activity.TrainArrivals;
import com.pelterel.livetrainstatus.activity.TrainBetweenStations;
import com.pelterel.livetrainstatus.activity.TrainFareEnquiry;
import com.pelterel.livetrainstatus.activity.TrainRouteInfo;
import com.pelterel.livetrainstatus.adapters.TrainBetweenStationsAdapter;
import com.pelterel.livetrainstatus.adapters.TrainRouteAdapter;
import com.pelterel.livetrainstatus.adapters.TrainStatusAdapter;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the API screens rest on: retries, error messages and the early/late wording. */
public class RulesTest extends AppTestCase {

    static LiveTrainStatus liveStatus(String train, String date) {
        Intent intent = new Intent().putExtra("train_number", train).putExtra("date", date);
        return Robolectric.buildActivity(LiveTrainStatus.class, intent).setup().get();
    }

    /** Each API screen, the extras that the home screen hands it, and its list. */
    static Object[][] screens() {
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        return new Object[][] {
                {TrainBetweenStations.class, R.id.listTbs, "src_station", "MMCT", "dest_station", "NDLS"},
                {SeatAvailability.class, R.id.list_SeatAvailability, "train_number", "12951", "src_station", "MMCT",
                        "dest_station", "NDLS", "classs", "3A ", "quota", "GN ", "date", "15-12-2026"},
                {TrainRouteInfo.class, R.id.list_trainRouteInfo, "train_number", "12002"},
                {TrainFareEnquiry.class, R.id.list_trainFare, "train_number", "12951", "source_station", "MMCT",
                        "destination_station", "NDLS", "age", "18", "quota", "GN ", "date", "15-12-2026"},
                {PnrStatus.class, R.id.list_pnrStatus, "pnr_number", "4521836790"},
                {TrainArrivals.class, R.id.list_trainArrivals, "station_name", "JHS", "hours", "2"},
                {CancelledTrains.class, R.id.list_cancelledTrains, "date", today},
                {RescheduledTrains.class, R.id.list_rescheduledTrains, "date", today},
                {LiveTrainStatus.class, R.id.list_liveTrainStatus, "train_number", "12002", "date", "15-12-2026"}};
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> build(Object[] screen) {
        Intent intent = new Intent();
        for (int i = 2; i < screen.length; i += 2) {
            intent.putExtra((String) screen[i], (String) screen[i + 1]);
        }
        return Robolectric.buildActivity((Class<? extends Activity>) screen[0], intent);
    }

    @Test
    public void notReadyAnswerIsAskedAgainOnceThenGivenUp() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        Object[][] screens = screens();
        // Live status asks again on 404 or 304, not on 204.
        for (Object[] screen : Arrays.copyOf(screens, screens.length - 1)) {
            stub.answerNotReady(1);
            Activity activity = build(screen).setup().get();
            waitForRows(activity, (Integer) screen[1], 1);
            assertEquals("Please Wait... Your Request is under Process", ShadowToast.getTextOfLatestToast());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(screen[0] + " left a wait dialog", dialog.isShowing());
            }
        }

        stub.answerNotReady(2);
        Intent intent = new Intent().putExtra("src_station", "MMCT").putExtra("dest_station", "NDLS");
        TrainBetweenStations between = Robolectric.buildActivity(TrainBetweenStations.class, intent).setup().get();
        assertEquals("Error in retriving Data...", snackbar(between));
    }

    @Test
    public void leavingAScreenBeforeItsAnswerCancelsTheRequestAndClosesTheDialog() throws InterruptedException {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        Object[][] screens = screens();
        List<Activity> left = new ArrayList<>();
        for (Object[] screen : screens) {
            ActivityController<? extends Activity> controller = build(screen).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            controller.destroy();
            assertFalse(screen[0] + " left its loading dialog", loading.isShowing());
            left.add(controller.get());
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < screens.length; i++) {
            RecyclerView list = left.get(i).findViewById((Integer) screens[i][1]);
            assertEquals(screens[i][0] + " still took its answer", 0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aListShowsANewShorterAnswerInFull() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        for (Object[] screen : new Object[][] {screens()[0], screens()[2], screens()[8]}) {
            Activity activity = build(screen).setup().get();
            RecyclerView list = waitForRows(activity, (Integer) screen[1], 1);
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            if (adapter instanceof TrainBetweenStationsAdapter) {
                ((TrainBetweenStationsAdapter) adapter).setTrains(new ArrayList<>());
            } else if (adapter instanceof TrainRouteAdapter) {
                ((TrainRouteAdapter) adapter).setStations(new ArrayList<>());
            } else {
                ((TrainStatusAdapter) adapter).setRoutes(new ArrayList<>());
            }
            // lays the list out again
            assertEquals(screen[0] + " kept old rows", 0, waitForRows(activity, (Integer) screen[1], 0).getChildCount());
        }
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
