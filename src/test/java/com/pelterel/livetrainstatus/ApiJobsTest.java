/*
 * Drives each railway screen end to end. Each test starts MainActivity, taps a home row, fills the
 * row's dialog or search screen and presses its button. It then follows the launched activity and
 * waits for list rows before checking the text shown. startMain, tapRow, follow, waitForRows, row,
 * text, pick, pickDate, waitUntil and stub come from AppTestCase. Tests that depend on the time of
 * day pin stub's clock first. The cancelled and rescheduled tests instead index fixed tables by
 * today's weekday.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.livetrainstatus.activity.CancelledTrains;
import com.pelterel.livetrainstatus.activity.LiveTrainStatus;
import com.pelterel.livetrainstatus.activity.LiveTrainStatus_;
import com.pelterel.livetrainstatus.activity.MainActivity;
import com.pelterel.livetrainstatus.activity.PnrStatus;
import com.pelterel.livetrainstatus.activity.RescheduledTrains;
import com.pelterel.livetrainstatus.activity.SeatAvailability;
import com.pelterel.livetrainstatus.activity.TrainArrivals;
import com.pelterel.livetrainstatus.activity.TrainBetweenStations;
import com.pelterel.livetrainstatus.activity.TrainFareEnquiry;
import com.pelterel.livetrainstatus.activity.TrainRouteInfo;

import java.time.LocalDateTime;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** One test per railway API job, each driven from the home screen as a user does. */
public class ApiJobsTest extends AppTestCase {

    /** Opens a home row's input dialog and waits for its completions to load. */
    static Dialog openDialog(MainActivity main, int row, int completedInput) {
        // completedInput must be an AutoCompleteTextView in the dialog. Waiting until its adapter
        // is non-null means the completion list is attached before the caller types anything.
        tapRow(main, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(completedInput);
        waitUntil(() -> ((android.widget.AutoCompleteTextView) input).getAdapter() != null);
        return dialog;
    }

    /**
     * Replaces the field's text directly with setText; no key events are sent.
     */
    static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /**
     * Blocks until a Snackbar's text view is in the window, then reads that text from the decor
     * view.
     */
    static String snackbar(Activity activity) {
        waitUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    @Test
    public void trainsBetweenStationsListsTheTrainsOrSaysThereIsNone() {
        MainActivity main = startMain();
        // Row 0 opens the trains-between-stations dialog; its source field is the autocomplete
        // input that openDialog waits on.
        Dialog dialog = openDialog(main, 0, R.id.actGetSourceStation_TrainBetweenStation);
        type(dialog, R.id.actGetSourceStation_TrainBetweenStation, "MMCT Mumbai Central");
        type(dialog, R.id.actGetDestStation_TrainBetweenStation, "NDLS New Delhi");
        dialog.findViewById(R.id.btnGetTrains_TrainBetweenStation).performClick();
        TrainBetweenStations screen = follow(main, TrainBetweenStations.class);
        View train = row(waitForRows(screen, R.id.listTbs, 1), 0);
        assertEquals("12951", text(train, R.id.tvTrainNumber_TrainBetweenStations));
        assertEquals("Mumbai Rajdhani", text(train, R.id.tvTrainName_TrainBetweenStations));
        assertEquals("From : Mumbai Central", text(train, R.id.tvFromStation_TrainBetweenStations));
        assertEquals("To  : New Delhi", text(train, R.id.tvToStation_TrainBetweenStations));
        // The classes and days lines keep a trailing ", " after the last item, so the expected
        // strings include it.
        assertEquals("Classes : 1A, 2A, 3A, ", text(train, R.id.tvClasses_TrainBetweenStations));
        assertEquals("Days : MON, TUE, WED, THU, FRI, SAT, SUN, ", text(train, R.id.tvDays_TrainBetweenStations));
        assertEquals("17:00", text(train, R.id.tvSrcDepTime_TrainBetweenStations));
        assertEquals("08:32", text(train, R.id.tvDestArrTime_TrainBetweenStations));
        // Worked number: 17:00 to 08:32 the next day is 7 h to midnight plus 8 h 32 min, which
        // gives 15:32.
        assertEquals("15:32", text(train, R.id.tvTravelTime_TrainBetweenStations));

        // The reverse direction has no trains. The message names the station codes NDLS and MMCT,
        // not the full entries that were typed.
        dialog = openDialog(main, 0, R.id.actGetSourceStation_TrainBetweenStation);
        type(dialog, R.id.actGetSourceStation_TrainBetweenStation, "NDLS New Delhi");
        type(dialog, R.id.actGetDestStation_TrainBetweenStation, "MMCT Mumbai Central");
        dialog.findViewById(R.id.btnGetTrains_TrainBetweenStation).performClick();
        assertEquals("No Trains between NDLS And MMCT", snackbar(follow(main, TrainBetweenStations.class)));
    }

    @Test
    public void seatAvailabilityShowsTheHeaderAndEachDaysStatus() {
        MainActivity main = startMain();
        Dialog dialog = openDialog(main, 1, R.id.actGetTrainNumber_seatAvailability);
        type(dialog, R.id.actGetTrainNumber_seatAvailability, "12951 Mumbai Rajdhani");
        type(dialog, R.id.actGetSourceStation_seatAvailability, "MMCT Mumbai Central");
        type(dialog, R.id.actGetDestStation_seatAvailability, "NDLS New Delhi");
        // Spinners are chosen by index. Class index 4 must show as "3A - Third AC" and quota index
        // 0 as "GN - General" in the header checked below.
        pick(dialog.findViewById(R.id.etGetClass_seatAvailability), 4);
        pick(dialog.findViewById(R.id.etGetQuota_seatAvailability), 0);
        // The month argument 11 is December, because Android's date picker counts months from 0.
        // That is why the first expected row is dated in month 12.
        pickDate(dialog.findViewById(R.id.etGetDate_seatAvailability), 2026, 11, 15);
        dialog.findViewById(R.id.btnGetSeatStatus_seatAvailability).performClick();
        SeatAvailability screen = follow(main, SeatAvailability.class);
        // Waits for 6 rows but checks only the first three, which are consecutive days starting at
        // the picked date.
        RecyclerView list = waitForRows(screen, R.id.list_SeatAvailability, 6);
        View header = screen.getWindow().getDecorView();
        assertEquals("12951", text(header, R.id.tvTrainNumber_SeatAvailability));
        assertEquals("Mumbai Rajdhani", text(header, R.id.tvTrainName_SeatAvailability));
        assertEquals("MMCT - Mumbai Central", text(header, R.id.tvFromStation_SeatAvailability));
        assertEquals("NDLS - New Delhi", text(header, R.id.tvToStation_SeatAvailability));
        assertEquals("3A - Third AC", text(header, R.id.tvClasses_SeatAvailability));
        assertEquals("GN - General", text(header, R.id.tvQuota_SeatAvailability));
        String[][] expected = {{"15-12-2026", "WL 1"}, {"16-12-2026", "WL 4"}, {"17-12-2026", "AVAILABLE 42"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(list, i), R.id.tvDate));
            assertEquals(expected[i][1], text(row(list, i), R.id.tvStatus));
        }
    }

    @Test
    public void trainRouteListsTheStops() {
        MainActivity main = startMain();
        Dialog dialog = openDialog(main, 2, R.id.actTrainName_GetTrainRoute);
        type(dialog, R.id.actTrainName_GetTrainRoute, "12002 Bhopal Shatabdi");
        dialog.findViewById(R.id.btnGetInfo_GetTrainRoute).performClick();
        TrainRouteInfo screen = follow(main, TrainRouteInfo.class);
        // Five stops are expected, and the exact count is asserted next, so any extra row fails
        // the test.
        RecyclerView list = waitForRows(screen, R.id.list_trainRouteInfo, 5);
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("NDLS", text(first, R.id.tvStationCode_trainRoute));
        assertEquals("New Delhi", text(first, R.id.tvStationName_trainRoute));
        assertEquals("Day : 1", text(first, R.id.tvDay_trainRoute));
        assertEquals("06:00", text(first, R.id.tvSchDep_trainRoute));
        View last = row(list, 4);
        assertEquals("BPL", text(last, R.id.tvStationCode_trainRoute));
        // The final stop's halt reads "0 Min.". The distance is only checked for its " km" suffix,
        // so the number in front of it may change.
        assertEquals("0 Min.", text(last, R.id.tvHalt_trainRoute));
        assertTrue(text(last, R.id.tvDistance_trainRoute).endsWith(" km"));
    }

    @Test
    public void fareEnquiryListsOneFarePerClass() {
        MainActivity main = startMain();
        Dialog dialog = openDialog(main, 3, R.id.actGetTrainNumber_FareEnq);
        type(dialog, R.id.actGetTrainNumber_FareEnq, "12951 Mumbai Rajdhani");
        type(dialog, R.id.actGetSourceStation_FareEnq, "MMCT Mumbai Central");
        type(dialog, R.id.actGetDestStation_FareEnq, "NDLS New Delhi");
        // Age index 1 and quota index 1; the header must then show the quota as "CK - Tatkal".
        pick(dialog.findViewById(R.id.etGetAge_FareEnq), 1);
        pick(dialog.findViewById(R.id.etGetQuota_FareEnq), 1);
        pickDate(dialog.findViewById(R.id.etGetDate_FareEnq), 2026, 11, 15);
        dialog.findViewById(R.id.btnGetFareStatus_FareEnq).performClick();
        TrainFareEnquiry screen = follow(main, TrainFareEnquiry.class);
        RecyclerView list = waitForRows(screen, R.id.list_trainFare, 3);
        View header = screen.getWindow().getDecorView();
        assertEquals("Mumbai Rajdhani", text(header, R.id.tvTrainName_trainFare));
        assertEquals("MMCT - Mumbai Central", text(header, R.id.tvFromStation_trainFare));
        assertEquals("CK - Tatkal", text(header, R.id.tvQuota_ViewTrainFare));
        // The list has one row per class in the order 1A, 2A, 3A, with the fare as the row's
        // status text. These rows reuse the tv_no and tv_current_status ids that the PNR passenger
        // rows also use.
        String[][] expected = {{"1A", "3837"}, {"2A", "2255"}, {"3A", "1555"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(list, i), R.id.tv_no));
            assertEquals(expected[i][1], text(row(list, i), R.id.tv_current_status));
        }
    }

    @Test
    public void pnrStatusShowsTheJourneyAndPassengersOrAFlushedPnr() {
        // Pinning stub's clock before the app starts makes the journey date and chart-prepared
        // checks independent of the real time.
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        MainActivity main = startMain();
        tapRow(main, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.etGet_PNRNumber, "4521836790");
        dialog.findViewById(R.id.btnGet_PNRNumber).performClick();
        PnrStatus screen = follow(main, PnrStatus.class);
        RecyclerView list = waitForRows(screen, R.id.list_pnrStatus, 2);
        View header = screen.getWindow().getDecorView();
        assertEquals("12951 - Mumbai Rajdhani", text(header, R.id.tvTrainName_pnrStatus));
        assertEquals("4521836790", text(header, R.id.tvPnrNo_pnrStatus));
        assertEquals("15-12-2026", text(header, R.id.tvDoj_pnrStatus));
        assertEquals("MMCT - Mumbai Central", text(header, R.id.tvBoardingPoint_pnrStatus));
        assertEquals("Third AC", text(header, R.id.tvClass__pnrStatus));
        assertEquals("YES", text(header, R.id.tvChartPrepared__pnrStatus));
        // Passengers are numbered from 1, so the second row (index 1) shows "2".
        assertEquals("2", text(row(list, 1), R.id.tv_no));
        assertEquals("CNF/B2/35", text(row(list, 1), R.id.tv_current_status));

        tapRow(main, 4);
        dialog = ShadowDialog.getLatestDialog();
        // A second PNR must produce the flushed-PNR Snackbar instead of a list.
        type(dialog, R.id.etGet_PNRNumber, "1234567890");
        dialog.findViewById(R.id.btnGet_PNRNumber).performClick();
        assertEquals("Flushed PNR / PNR not yet generated", snackbar(follow(main, PnrStatus.class)));
    }

    @Test
    public void trainArrivalsListsTheTrainsDueAndExplainsTheAbbreviations() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        MainActivity main = startMain();
        Dialog dialog = openDialog(main, 5, R.id.actStationName_TrainArrivals);
        type(dialog, R.id.actStationName_TrainArrivals, "JHS Jhansi Jn");
        dialog.findViewById(R.id.btnTrainArrivals).performClick();
        TrainArrivals screen = follow(main, TrainArrivals.class);
        // At the pinned time exactly one train is due at JHS, and the next line asserts that
        // count.
        RecyclerView list = waitForRows(screen, R.id.list_trainArrivals, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        View train = row(list, 0);
        assertEquals("Bhopal Shatabdi", text(train, R.id.tvTrainName));
        assertEquals("12002", text(train, R.id.tvTrainNo));
        // Worked numbers: the arrival delay 00:04 is ETA 10:49 minus STA 10:45. STD is 8 minutes
        // after STA, and ETD keeps the same 4-minute lag.
        assertEquals("10:45", text(train, R.id.tvSTA));
        assertEquals("10:49", text(train, R.id.tvETA));
        assertEquals("10:53", text(train, R.id.tvSTD));
        assertEquals("10:57", text(train, R.id.tvETD));
        assertEquals("00:04", text(train, R.id.tvDelayArr));

        // Calls the menu handler directly with the info item id. The first entry of the list
        // dialog it opens explains STA.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.train_arrivals_info));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("STA : Schedule Time of Arrival", info.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void liveTrainStatusShowsThePositionAndColoursEachStop() {
        stub.setClock(LocalDateTime.of(2026, 12, 15, 10, 30));
        MainActivity main = startMain();
        // Row 6 opens a search activity instead of a dialog. LiveTrainStatus_ is that search
        // screen, and LiveTrainStatus is the result screen it launches.
        tapRow(main, 6);
        LiveTrainStatus_ search = follow(main, LiveTrainStatus_.class);
        ((EditText) search.findViewById(R.id.actTrainName_liveTrainStatus)).setText("12002 Bhopal Shatabdi");
        pickDate(search.findViewById(R.id.etGetdate_liveTrainStatus), 2026, 11, 15);
        search.findViewById(R.id.btnGetTrainStatus_liveTrainStatus).performClick();
        LiveTrainStatus screen = follow(search, LiveTrainStatus.class);
        RecyclerView list = waitForRows(screen, R.id.list_liveTrainStatus, 5);
        View header = screen.getWindow().getDecorView();
        assertEquals("12002 - Bhopal Shatabdi", text(header, R.id.tvTrainNumber_liveTrainStatus));
        // GWL is the last station reported, with the train 7 minutes late there, and that matches
        // the GWL row below.
        assertEquals("Train departed from GWL at 09:35 and is 7 mins late", text(header, R.id.tvTrainPosition_liveTrainStatus));
        // Each stop has an expected status text and border colour: on time, early, late, and JHS
        // not yet reached, which shows "---". The leading space in the early text is part of the
        // expected string.
        Object[][] expected = {{"NDLS", "On time", R.color.color_ontime}, {"AGC", " 3 mins early", R.color.color_early},
                {"GWL", "7 mins late", R.color.color_late}, {"JHS", "---", R.color.color_default}};
        for (int i = 0; i < expected.length; i++) {
            View stop = row(list, i);
            assertEquals(expected[i][0], text(stop, R.id.tvStationCode_trainStatus));
            assertEquals(expected[i][1], text(stop, R.id.tvStatus_TrainStatus));
            ColorDrawable border = (ColorDrawable) stop.findViewById(R.id.view_train_status).getBackground();
            // Colours are compared as resolved ints through getColor, not as resource ids.
            assertEquals(screen.getColor((Integer) expected[i][2]), border.getColor());
        }
        assertEquals("Arrived: Y", text(row(list, 2), R.id.tvArrived_trainStatus));
        assertEquals("Day : 1", text(row(list, 2), R.id.tvDay_trainStatus));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.train_status_info));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item index 2 of the legend is the ATA entry.
        assertEquals("ATA : Actual Time of Arrival", info.getListView().getAdapter().getItem(2).toString());
    }

    /** The stand-in's cancellations and reschedulings by weekday, Sunday first. */
    static final String[] CANCELLED = {"12002", "12273", "12301", "22691", "12953", "12627", "12273"};
    /**
     * Each row holds a train number, then its expected time difference; the same weekday index
     * selects one row.
     */
    static final String[][] RESCHEDULED = {{"12627", "04:10"}, {"12951", "01:15"}, {"12627", "02:30"}, {"12002", "00:45"},
            {"12301", "03:00"}, {"22691", "01:30"}, {"12953", "02:00"}};

    @Test
    public void cancelledTrainsListsTodaysCancellations() {
        MainActivity main = startMain();
        tapRow(main, 7);
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0 to
        // 6. For example, a Wednesday (4) selects index 3, "22691". No clock is pinned here, so
        // the expected row depends on the current date.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        CancelledTrains screen = follow(main, CancelledTrains.class);
        View train = row(waitForRows(screen, R.id.list_cancelledTrains, 1), 0);
        assertEquals("Train Number : " + CANCELLED[weekday], text(train, R.id.tvTrainNumber_cancelledTrains));
        assertTrue(text(train, R.id.tvFromStation_cancelledTrains).startsWith("From : "));
    }

    @Test
    public void rescheduledTrainsListsTodaysReschedulings() {
        MainActivity main = startMain();
        tapRow(main, 8);
        Calendar today = Calendar.getInstance();
        // Same weekday indexing; for example, a Wednesday picks {"12002", "00:45"}.
        String[] expected = RESCHEDULED[today.get(Calendar.DAY_OF_WEEK) - 1];
        RescheduledTrains screen = follow(main, RescheduledTrains.class);
        View train = row(waitForRows(screen, R.id.list_rescheduledTrains, 1), 0);
        // The train number is shown followed by a " - " separator.
        assertEquals(expected[0] + " - ", text(train, R.id.trainNumber_rescheduledTrains));
        assertEquals(expected[1], text(train, R.id.timeDiff_rescheduledTrains));
        // Builds day-month-year with no zero padding. 1 is added because Calendar.MONTH counts
        // from 0. The date shown must start with this string followed by "  [ ".
        String date = today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR);
        assertTrue(text(train, R.id.reScheDate_rescheduledTrains).startsWith(date + "  [ "));
    }
}
