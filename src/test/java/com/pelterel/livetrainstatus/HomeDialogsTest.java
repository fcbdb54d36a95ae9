/*
 * Drives the input dialogs that home rows 0 to 5 open, checking that each field is asked for in
 * turn, that pickers fill fields, and which extras reach the started activity. open taps a row and
 * keeps the dialog it shows in dialog, which type, click, submit, pick and value all act on, so
 * they must follow an open. submit clicks the action button, asserts the dialog stayed open and
 * reads the field's TextInputLayout error; started reads the next intent the home activity
 * launched. Other tests cover the PNR history kept across restarts and the offline path, where
 * every action only toasts.
 */
package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelterel.livetrainstatus.activity.MainActivity;
import com.pelterel.livetrainstatus.activity.PnrStatus;
import com.pelterel.livetrainstatus.activity.SeatAvailability;
import com.pelterel.livetrainstatus.activity.TrainFareEnquiry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeDialogsTest extends AppTestCase {
    /**
     * Ten digits, the length the PNR dialog accepts; also typed into every field in the offline
     * test.
     */
    private static final String PNR = "4521836790";
    private MainActivity main;
    /**
     * Latest dialog shown by open(); replaced on each open.
     */
    private Dialog dialog;

    @Test
    public void seatAvailabilityAsksForEachFieldInTurnAndItsPickersFillThem() {
        main = startMain();
        open(1);
        int go = R.id.btnGetSeatStatus_seatAvailability;
        // Each empty required field blocks submission with its own error, checked in the order the
        // screen asks for them.
        assertEquals("Train Name/Number can not be blank", submit(go, R.id.tilGetTrainNumber_seatAvailability));
        type(R.id.actGetTrainNumber_seatAvailability, "12951 Mumbai Rajdhani");
        assertEquals("Please Enter Source Station", submit(go, R.id.tilGetSourceStation_seatAvailability));
        // Filling a field clears its earlier error on the next submit.
        assertNull(error(R.id.tilGetTrainNumber_seatAvailability));
        type(R.id.actGetSourceStation_seatAvailability, "NDLS New Delhi");
        assertEquals("Please Enter Destination Station", submit(go, R.id.tilGetDestStation_seatAvailability));
        type(R.id.actGetDestStation_seatAvailability, "MMCT Mumbai Central");
        assertEquals("Select Class", submit(go, R.id.tilGetClass_seatAvailability));
        // The field shows the picked entry's full label, here index 2 of the class list.
        assertEquals("2A - AC 2-tier sleeper", pick(R.id.etGetClass_seatAvailability, 2));
        assertEquals("Select Quota", submit(go, R.id.tilGetQuota_seatAvailability));
        assertEquals("CK - Tatkal", pick(R.id.etGetQuota_seatAvailability, 1));
        assertEquals("Select Date", submit(go, R.id.tilGetDate_seatAvailability));
        // The month argument counts from 0, so month 0 shows as 1 in the field text.
        pickDate(dialog.findViewById(R.id.etGetDate_seatAvailability), 2027, 0, 5);
        assertEquals("5-1-2027", value(R.id.etGetDate_seatAvailability));
        click(go);
        // Only the leading train number of the typed entry is passed on, not the name.
        assertEquals("12951", started(SeatAvailability.class).getStringExtra("train_number"));
    }

    @Test
    public void fareEnquiryAsksForAgeQuotaAndDateAndSendsThePickedAge() {
        main = startMain();
        open(3);
        type(R.id.actGetTrainNumber_FareEnq, "12951 Mumbai Rajdhani");
        type(R.id.actGetSourceStation_FareEnq, "NDLS New Delhi");
        type(R.id.actGetDestStation_FareEnq, "MMCT Mumbai Central");
        int go = R.id.btnGetFareStatus_FareEnq;
        assertEquals("Select Age", submit(go, R.id.tilGetAge_FareEnq));
        // The picker shows a label, but the intent below carries a number taken from it.
        assertEquals("SR CITIZEN (60 and above)", pick(R.id.etGetAge_FareEnq, 1));
        assertEquals("Select Quota", submit(go, R.id.tilGetQuota_FareEnq));
        assertEquals("GN - General", pick(R.id.etGetQuota_FareEnq, 0));
        assertEquals("Select Date", submit(go, R.id.tilGetDate_FareEnq));
        pickDate(dialog.findViewById(R.id.etGetDate_FareEnq), 2027, 0, 5);
        click(go);
        Intent fare = started(TrainFareEnquiry.class);
        // The age extra holds the digits of the picked label, here 60 from the senior citizen
        // entry.
        assertEquals("60", fare.getStringExtra("age"));
        assertEquals("5-1-2027", fare.getStringExtra("date"));
    }

    @Test
    public void stationAndTrainDialogsOfferTheAssetsAndAskForEmptyFields() {
        main = startMain();
        open(0);
        // Station and train inputs get adapters from bundled lists, checked by looking for known
        // entries.
        assertTrue(offers(R.id.actGetSourceStation_TrainBetweenStation, "NDLS New Delhi"));
        assertTrue(offers(R.id.actGetDestStation_TrainBetweenStation, "SBC KSR Bengaluru"));
        assertEquals("Please Enter Source Station", submit(R.id.btnGetTrains_TrainBetweenStation, R.id.tilGetSourceStation_TrainBetweenStation));
        type(R.id.actGetSourceStation_TrainBetweenStation, "NDLS New Delhi");
        assertEquals("Please Enter Destination Station", submit(R.id.btnGetTrains_TrainBetweenStation, R.id.tilGetDestStation_TrainBetweenStation));
        // Cancel closes this dialog before the next row opens another.
        click(R.id.btnCancel_TrainBetweenStation);
        open(2);
        assertTrue(offers(R.id.actTrainName_GetTrainRoute, "12951 Mumbai Rajdhani"));
        assertEquals("Train Name/Number can not be blank", submit(R.id.btnGetInfo_GetTrainRoute, R.id.tilTrainName_GetTrainRoute));
        click(R.id.btnCancel_GetTrainRoute);
        open(5);
        assertTrue(offers(R.id.actStationName_TrainArrivals, "HWH Howrah Jn"));
        assertEquals("Enter Station Name", submit(R.id.btnTrainArrivals, R.id.tilStationName_TrainArrivals));
    }

    @Test
    public void pnrHistoryKeepsEachNumberOnceAcrossRestartsUntilCleared() {
        main = startMain();
        open(4);
        // Nine digits, one short, so the length check fails.
        type(R.id.etGet_PNRNumber, "452183679");
        assertEquals("Enter 10 digit PNR Number !", submit(R.id.btnGet_PNRNumber, R.id.tilGet_PNRNumber));
        // The first lookup saves the number to history.
        askPnr();
        open(4);
        assertEquals(List.of(PNR), history());
        // Asking for the same number again must not add a second entry.
        askPnr();
        // A new MainActivity acts as a restart, so the history must come from storage, not from
        // the old instance.
        main = startMain();
        open(4);
        assertEquals(List.of(PNR), history());
        // Clearing toasts and empties the list shown on the next open.
        click(R.id.btnClearHistory_PNRNumber);
        assertEquals("All PNRs Deleted Successfully...", ShadowToast.getTextOfLatestToast());
        open(4);
        assertEquals(List.of(), history());
    }

    @Test
    public void offlineEachDialogAndTheDailyListsOnlyToast() {
        main = startMain();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each row lists the home row, its action button, then every input, all filled with the
        // PNR text before the click.
        int[][] forms = {
                {0, R.id.btnGetTrains_TrainBetweenStation, R.id.actGetSourceStation_TrainBetweenStation, R.id.actGetDestStation_TrainBetweenStation},
                {1, R.id.btnGetSeatStatus_seatAvailability, R.id.actGetTrainNumber_seatAvailability, R.id.actGetSourceStation_seatAvailability,
                        R.id.actGetDestStation_seatAvailability, R.id.etGetClass_seatAvailability, R.id.etGetQuota_seatAvailability,
                        R.id.etGetDate_seatAvailability},
                {2, R.id.btnGetInfo_GetTrainRoute, R.id.actTrainName_GetTrainRoute},
                {3, R.id.btnGetFareStatus_FareEnq, R.id.actGetTrainNumber_FareEnq, R.id.actGetSourceStation_FareEnq, R.id.actGetDestStation_FareEnq,
                        R.id.etGetAge_FareEnq, R.id.etGetQuota_FareEnq, R.id.etGetDate_FareEnq},
                {4, R.id.btnGet_PNRNumber, R.id.etGet_PNRNumber},
                {5, R.id.btnTrainArrivals, R.id.actStationName_TrainArrivals}};
        for (int[] form : forms) {
            open(form[0]);
            for (int i = 2; i < form.length; i++) {
                type(form[i], PNR);
            }
            // Reset so the toast read afterwards comes from this click alone.
            ShadowToast.reset();
            click(form[1]);
            assertOfflineToastOnly();
        }
        // Rows 7 and 8 open their lists straight away, with no dialog, and offline must also only
        // toast.
        for (int row : new int[] {7, 8}) {
            ShadowToast.reset();
            tapRow(main, row);
            assertOfflineToastOnly();
        }
    }

    private void assertOfflineToastOnly() {
        assertEquals("Internet Connection Not Available !", ShadowToast.getTextOfLatestToast());
        // Nothing may be launched; the started-intent queue must be empty.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void askPnr() {
        open(4);
        type(R.id.etGet_PNRNumber, PNR);
        click(R.id.btnGet_PNRNumber);
        assertEquals(PNR, started(PnrStatus.class).getStringExtra("pnr_number"));
    }

    private List<String> history() {
        return items(dialog.findViewById(R.id.etGet_PNRNumber));
    }

    private boolean offers(int id, String entry) {
        AutoCompleteTextView input = dialog.findViewById(id);
        // The adapter is set asynchronously, so wait for it before reading entries.
        waitUntil(() -> input.getAdapter() != null);
        return items(input).contains(entry);
    }

    private static List<String> items(AutoCompleteTextView input) {
        ListAdapter adapter = input.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast assumes the adapter holds strings.
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    private void open(int row) {
        tapRow(main, row);
        dialog = ShadowDialog.getLatestDialog();
    }

    private void type(int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    private String value(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the open dialog, which stays open, and gives the field's error. */
    private String submit(int button, int layout) {
        click(button);
        // A validation error keeps the dialog open; a closed dialog means the submission went
        // through.
        assertTrue("dialog closed", dialog.isShowing());
        return error(layout);
    }

    private String error(int layout) {
        CharSequence error = ((TextInputLayout) dialog.findViewById(layout)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private String pick(int field, int index) {
        pick(dialog.findViewById(field), index);
        return value(field);
    }

    private Intent started(Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Compares class names because the intent names its target only as a component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
