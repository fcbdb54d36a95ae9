package com.pelterel.livetrainstatus;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.pelterel.livetrainstatus.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void homeScreenListsTheTenFeatures() {
        MainActivity main = startMain();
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
}
