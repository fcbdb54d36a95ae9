package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.pelterel.livetrainstatus.activity.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Test
    public void homeScreenListsTheTenFeatures() {
        MainActivity main = startMain();
        assertEquals("Happy journey! Check your PNR and live train status any time.", ShadowToast.getTextOfLatestToast());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle().toString());
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        String[] titles = {"Trains Between Stations", "Seat Availability", "Train Route", "Train Fare Enquiry", "PNR Status",
                "Train Arrivals", "Live! Train Status", "Cancelled Trains", "Rescheduled Trains", "Coach Layout"};
        tapRow(main, 0);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.listText));
        }
    }

    @Test
    public void higherServedVersionOffersTheUpdate() throws Exception {
        List<String> lines = Files.readAllLines(UPDATE_TEXT);
        lines.set(0, "2.1");
        Path update = Files.createTempFile("update", ".txt");
        Files.write(update, lines);
        stub.setUpdateFile(update);
        MainActivity main = startMain();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Update Available !", text(offer.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !offer.isShowing());
        Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(lines.get(2)), opened.getData());
    }
}
