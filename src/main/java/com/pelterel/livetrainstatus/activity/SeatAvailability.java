/*
 * Screen that fetches seat availability for one train, route, class, quota and date from a REST
 * service and shows it as a list of date and status pairs under a header of train, station, class
 * and quota details. onCreate reads the query from the launching intent, wires the views and
 * starts loadSeatAvailability, which queues a Volley GET built by buildRequestUrl. The response
 * listener passes the JSON to parseResponse, which fills the header and returns the rows for the
 * adapter. A "204" response triggers one more request, guarded by retryCount. Failures end in an
 * indefinite Snackbar whose action closes the screen.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.MyApplication;
import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.adapters.SeatAvailabilityAdapter;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;
import com.pelterel.livetrainstatus.model.KeyValue;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatAvailability extends AppCompatActivity {

    private TextView trainNumberView;
    private TextView trainNameView;
    private TextView fromStationView;
    private TextView toStationView;
    private TextView classesView;
    private TextView quotaView;
    /**
     * Holds the rows from the latest parse; it is replaced, not appended to, on each response.
     */
    private ArrayList<KeyValue> seatList = new ArrayList<>();
    private SeatAvailabilityAdapter seatAdapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * loadingDialog is recreated on every request; retryDialog exists only after a "204" retry has
     * started.
     */
    private ProgressDialog loadingDialog, retryDialog;
    private String trainNumber, sourceStation, destStation, journeyClass, quota, journeyDate;
    private AdView adView;
    /**
     * Counts "204" retries so that at most one extra request is made during the life of this
     * activity.
     */
    int retryCount = 0;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView)findViewById(R.id.adView_SeatAvailability);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The launching intent must supply all six extras, since each is trimmed without a null
        // check; the trimmed values become path segments in buildRequestUrl.
        trainNumber = getIntent().getStringExtra("train_number").trim();
        sourceStation = getIntent().getStringExtra("src_station").trim();
        destStation = getIntent().getStringExtra("dest_station").trim();
        journeyClass = getIntent().getStringExtra("classs").trim();
        quota = getIntent().getStringExtra("quota").trim();
        journeyDate = getIntent().getStringExtra("date").trim();

        // One shared queue is used; requests are tagged with this activity so onDestroy can cancel
        // only its own.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.cLayout_seatAvailability);
        trainNumberView = (TextView)findViewById(R.id.tvTrainNumber_SeatAvailability);
        trainNameView = (TextView)findViewById(R.id.tvTrainName_SeatAvailability);
        fromStationView = (TextView)findViewById(R.id.tvFromStation_SeatAvailability);
        toStationView = (TextView)findViewById(R.id.tvToStation_SeatAvailability);
        classesView = (TextView)findViewById(R.id.tvClasses_SeatAvailability);
        quotaView = (TextView)findViewById(R.id.tvQuota_SeatAvailability);

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list_SeatAvailability);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        seatAdapter = new SeatAvailabilityAdapter(this);
        recyclerView.setAdapter(seatAdapter);

        // Runs after every view field is assigned, because the callbacks write into those views.
        loadSeatAvailability();
    }

    /**
     * Sends the query and shows a progress dialog until either listener dismisses it. Volley
     * delivers both callbacks on the main thread, so neither can run before show() at the end of
     * this method.
     */
    private void loadSeatAvailability() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildRequestUrl(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (retryDialog != null) retryDialog.dismiss();
                        loadingDialog.dismiss();
                        // For a "204" reply parseResponse starts the retry itself and returns an
                        // empty list, so the adapter is cleared until the retry answers.
                        seatList = parseResponse(response);
                        seatAdapter.setItems(seatList);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (retryDialog != null) retryDialog.dismiss();
                        loadingDialog.dismiss();
                        handleError(error);
                    }
                }
        );
        // Allows 10 seconds for the first attempt and up to 2 silent retries by Volley; with the
        // default multiplier of 1 each retry doubles the timeout, giving 10, 20 and then 40
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request so no callback reaches a finished activity.
        request.setTag(this);
        this.requestQueue.add(request);

        loadingDialog = new ProgressDialog(SeatAvailability.this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();
    }

    /**
     * Turns the reply into KeyValue rows, key the date and value the status, and fills the header
     * views as a side effect. A null or empty object, or a response_code other than "200" or
     * "204", yields an empty list and no message.
     */
    private ArrayList<KeyValue> parseResponse(JSONObject response) {

        ArrayList<KeyValue> seats = new ArrayList<>();

        if (response != null && response.length() > 0) {

            try {
                String responseCode = response.getString("response_code");
                switch (responseCode) {
                    case "200":
                        // Every one of these fields is read with getString or getJSONObject, so a
                        // single missing key throws JSONException and the rows collected so far
                        // are discarded.
                        String trainName = response.getJSONObject("train").getString("name");
                        String trainNo = response.getJSONObject("train").getString("number");
                        String journeyClassCode = response.getJSONObject("journey_class").getString("code");
                        String journeyClassName = response.getJSONObject("journey_class").getString("name");
                        String quotaCode = response.getJSONObject("quota").getString("code");
                        String quotaName = response.getJSONObject("quota").getString("name");
                        String fromStationCode = response.getJSONObject("from_station").getString("code");
                        String fromStationName = response.getJSONObject("from_station").getString("name");
                        String toStationCode = response.getJSONObject("to_station").getString("code");
                        String toStationName = response.getJSONObject("to_station").getString("name");

                        JSONArray avail = response.getJSONArray("availability");

                        // Rows keep the order of the availability array; an empty array leaves the
                        // list empty while the header is still filled.
                        for (int i = 0; i < avail.length(); i++) {
                            JSONObject jObj = avail.getJSONObject(i);
                            String date = jObj.getString("date");
                            String status = jObj.getString("status");
                            KeyValue keyValue = new KeyValue();
                            keyValue.setKey(date);
                            keyValue.setValue(status);
                            seats.add(keyValue);
                        }
                        trainNumberView.setText(trainNo);
                        trainNameView.setText(trainName);
                        // Codes and names are joined as "CODE - Name", for example "ABC - Some
                        // Station".
                        fromStationView.setText(fromStationCode + " - " + fromStationName);
                        toStationView.setText(toStationCode + " - " + toStationName);
                        classesView.setText(journeyClassCode + " - " + journeyClassName);
                        quotaView.setText(quotaCode + " - " + quotaName);
                        break;
                    case "204":
                        // Data not ready yet: retry the request once
                        if (retryCount < 1) {
                            retryCount++;
                            // The listener has already dismissed the old dialog;
                            // loadSeatAvailability() replaces the field with the retry's own.
                            loadingDialog.dismiss();
                            loadSeatAvailability();
                            // The retry dialog is cancelable, so the user may dismiss it while the
                            // loading dialog stays up.
                            retryDialog = ProgressDialog.show(SeatAvailability.this, null, "please wait...", true, true);
                            Toast.makeText(SeatAvailability.this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        } else {
                            // Here retryDialog was created on the earlier "204", since this branch
                            // is reached only after retryCount was raised.
                            retryDialog.dismiss();
                            showMessage("Error in retriving Data...");
                        }
                        break;
                }
            } catch (JSONException e) {
                // Parse failures share the same Snackbar text as a Volley ParseError.
                e.printStackTrace();
                showMessage("Oops! Data Received Was An Unreadable");
            }
        }
        return seats;
    }

    /**
     * Builds the request path in fixed segment order: train, source, dest, date, class, quota and
     * then the key, e.g.
     * ".../train/12345/source/AAA/dest/BBB/date/.../class/..../quota/..../apikey/...". Values are
     * appended unescaped, so they must already be valid path text.
     */
    private String buildRequestUrl() {
        StringBuilder url = new StringBuilder("https://api.railwayapi.com/v2/check-seat/train/");
        url.append(trainNumber).append("/source/")
                .append(sourceStation).append("/dest/")
                .append(destStation).append("/date/")
                .append(journeyDate).append("/class/")
                .append(journeyClass).append("/quota/")
                .append(quota).append("/apikey/")
                .append(ApiKeyDecoder.decodeKey("com.pelterel.livetrainstatus",
                        MyApplication.getAppContext().getString(R.string.app_name),
                        "Vjd7uTN+q282ag0x1wTCHA==",
                        "d03d3b4f433ceb4953718a4c9dcbe912a036d6a25bb790af"));
        return url.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow enabled in onCreate arrives as android.R.id.home and is treated
        // as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Maps the Volley error type to a message. NoConnectionError is a subclass of NetworkError in
     * Volley, so it must be tested before NetworkError or it would show the wrong text; types not
     * listed show nothing.
     */
    private void handleError(VolleyError error) {
        if (error instanceof TimeoutError) {
            showMessage("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (error instanceof NoConnectionError) {
            showMessage("Internet connection not available. Please Check Internet connection and try again!");
        } else if (error instanceof AuthFailureError) {
            showMessage("Oops! Error Auth Failure");
        } else if (error instanceof ServerError) {
            showMessage("Service unavailable at the moment, please try again later...");
        } else if (error instanceof NetworkError) {
            showMessage("Oops! Server Just Messed Up");
        } else if (error instanceof ParseError) {
            showMessage("Oops! Data Received Was An Unreadable");
        }
    }

    /**
     * The Snackbar stays until acted on, and its CLOSE action ends the activity instead of just
     * hiding the bar.
     */
    private void showMessage(String msg) {
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call, mirroring resume after it in onResume.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // Cancelling by tag prevents pending callbacks from dismissing dialogs or setting text on
        // a destroyed screen; the dialogs are dismissed as well so none outlives the window.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }
}
