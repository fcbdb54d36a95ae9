/*
 * Shows the status of the PNR passed in the "pnr_number" extra. onCreate binds the views and calls
 * fetchPnrStatus, which queues a Volley GET built by buildPnrUrl and shows a loading dialog. On
 * success parsePnrResponse fills the header TextViews and returns one ScheduleHeader per passenger
 * for PnrStatusAdapter; on failure showError maps the Volley error type to a Snackbar message. A
 * "204" response code triggers one more fetch, counted by retryCount, before the screen reports an
 * error. Requests are tagged with the activity, so onDestroy can cancel them along with any dialog
 * still showing.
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
import com.pelterel.livetrainstatus.adapters.PnrStatusAdapter;
import com.pelterel.livetrainstatus.model.ScheduleHeader;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrStatus extends AppCompatActivity {
    private String pnrNumber;
    /**
     * Replaced on each response with the newly parsed passenger list.
     */
    private ArrayList<ScheduleHeader> passengers = new ArrayList<>();
    private RequestQueue requestQueue;
    private CoordinatorLayout rootLayout;
    /**
     * Created again by every fetch; a retry dismisses the old one before the new request replaces
     * it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Stays null until a "204" response triggers the second fetch, which is why the listeners
     * null-check it.
     */
    private ProgressDialog waitDialog;

    private TextView trainNameText, pnrText, fromStationText, toStationText, dojText,
            boardingPointText, reservationText, classText, chartPreparedText;

    private PnrStatusAdapter passengerAdapter;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_status);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView=(AdView)findViewById(R.id.adView_pnrStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The starting Intent must carry "pnr_number", because trim is called on the extra
        // directly.
        pnrNumber = getIntent().getStringExtra("pnr_number").trim();

        // A queue shared through RequestQueueProvider rather than one owned by this screen; only
        // requests tagged with this activity are cancelled later.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        rootLayout = (CoordinatorLayout) findViewById(R.id.cLayout_pnrStatus);

        //Initializing all TextViews
        trainNameText = (TextView) findViewById(R.id.tvTrainName_pnrStatus);
        pnrText = (TextView) findViewById(R.id.tvPnrNo_pnrStatus);
        fromStationText = (TextView) findViewById(R.id.tvFromStation_pnrStatus);
        toStationText = (TextView) findViewById(R.id.tvToStation_pnrStatus);
        dojText = (TextView) findViewById(R.id.tvDoj_pnrStatus);
        boardingPointText = (TextView) findViewById(R.id.tvBoardingPoint_pnrStatus);
        reservationText = (TextView) findViewById(R.id.tvReservationUpTo_pnrStatus);
        classText = (TextView) findViewById(R.id.tvClass__pnrStatus);
        chartPreparedText = (TextView) findViewById(R.id.tvChartPrepared__pnrStatus);

        RecyclerView pnrStatusList = (RecyclerView) findViewById(R.id.list_pnrStatus);
        pnrStatusList.setLayoutManager(new LinearLayoutManager(this));
        passengerAdapter = new PnrStatusAdapter(this);
        pnrStatusList.setAdapter(passengerAdapter);

        // Called last, after every TextView is bound, because parsing writes straight into them.
        fetchPnrStatus();
    }


    private void fetchPnrStatus() {
        JsonObjectRequest pnrStatusRequest = new JsonObjectRequest(Request.Method.GET, buildPnrUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dialogs are closed before parsing, since parsing may open new ones for a
                        // retry.
                        if (waitDialog != null) waitDialog.dismiss();
                        loadingDialog.dismiss();
                        // Codes other than "200" and JSON failures give an empty or partial list,
                        // which still replaces the adapter's contents.
                        passengers = parsePnrResponse(response);
                        passengerAdapter.setItems(passengers);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (waitDialog != null) waitDialog.dismiss();
                        loadingDialog.dismiss();
                        showError(error);
                    }
                }
        );
        // A 10000 ms initial timeout with 2 retries and the default backoff multiplier, so one
        // fetch may be sent up to three times before the error listener runs.
        pnrStatusRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request through cancelAll(this).
        pnrStatusRequest.setTag(this);
        requestQueue.add(pnrStatusRequest);
        // The dialog exists before either listener runs, because Volley posts results to the main
        // thread, which is still running this method.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();
    }

    /**
     * Counts re-requests after "204" and is never reset, so each screen retries at most once.
     */
    int retryCount = 0;

    /**
     * Besides building the passenger list, this fills the header TextViews and shows Snackbars or
     * dialogs, so it must run on the main thread.
     */
    private ArrayList<ScheduleHeader> parsePnrResponse(JSONObject jsonObject) {
        ArrayList<ScheduleHeader> pnrStatusList = new ArrayList<>();

        // A null or empty object returns an empty list and shows no message.
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                String responseCode = jsonObject.getString("response_code");

                switch (responseCode) {
                    case "200":
                        String trainName = jsonObject.getJSONObject("train")
                                .getString("name");

                        String trainNumber = jsonObject.getJSONObject("train")
                                .getString("number");

                        String className = jsonObject.getJSONObject("journey_class")
                                .getString("name");

                        String fromStationCode = jsonObject.getJSONObject("from_station")
                                .getString("code");

                        String fromStationName = jsonObject.getJSONObject("from_station")
                                .getString("name");

                        String toStationCode = jsonObject.getJSONObject("to_station")
                                .getString("code");

                        String toStationName = jsonObject.getJSONObject("to_station")
                                .getString("name");

                        String doj = jsonObject.getString("doj");
                        String pnr = jsonObject.getString("pnr");
                        String chartPrepared = jsonObject.getString("chart_prepared");

                        String reservationUpToName = jsonObject.getJSONObject("reservation_upto")
                                .getString("name");

                        String reservationUpToCode = jsonObject.getJSONObject("reservation_upto")
                                .getString("code");

                        String boardingPointName = jsonObject.getJSONObject("boarding_point")
                                .getString("name");

                        String boardingPointCode = jsonObject.getJSONObject("boarding_point")
                                .getString("code");

                        // This local array shadows the passengers field; the field is only set
                        // from the returned list.
                        JSONArray passengers = jsonObject.getJSONArray("passengers");

                        for (int i = 0; i < passengers.length(); i++) {
                            JSONObject passengerObject = passengers.getJSONObject(i);

                            String passengerNumber = passengerObject.getString("no");
                            String currentStatus = passengerObject.getString("current_status");
                            String bookingStatus = passengerObject.getString("booking_status");

                            ScheduleHeader pnrStatusPassenger = new ScheduleHeader();

                            pnrStatusPassenger.setNumber(passengerNumber);
                            pnrStatusPassenger.setCurrentStatus(currentStatus);
                            pnrStatusPassenger.setBookingStatus(bookingStatus);

                            pnrStatusList.add(pnrStatusPassenger);
                        }

                        //Setting Data
                        trainNameText.setText(trainNumber + " - " + trainName);
                        pnrText.setText(pnr);
                        fromStationText.setText(fromStationCode + " - " + fromStationName);
                        toStationText.setText(toStationCode + " - " + toStationName);
                        dojText.setText(doj);
                        boardingPointText.setText(boardingPointCode + " - " + boardingPointName);
                        reservationText.setText(reservationUpToCode + " - " + reservationUpToName);
                        classText.setText(className);

                        // "Y" shows "YES" and any other value shows "No"; the local name shadows
                        // the field, hence this. on the next line.
                        String chartPreparedText = chartPrepared.equals("Y") ? "YES" : "No";
                        this.chartPreparedText.setText(chartPreparedText);
                        break;

                    case "204":
                        // On the first "204", retryCount becomes 1, the old loading dialog closes,
                        // a new fetch opens its own loading dialog, and waitDialog and a Toast are
                        // added. On a second "204", the waitDialog from that retry exists and is
                        // dismissed before the error Snackbar.
                        if (retryCount < 1) {
                            retryCount++;
                            loadingDialog.dismiss();
                            fetchPnrStatus();
                            waitDialog = ProgressDialog.show(this, null, "please wait...", true, true);
                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        } else {
                            waitDialog.dismiss();
                            showSnackbar("Error in retriving Data...");
                        }
                        break;
                    case "404":
                        showSnackbar("Service Down / Server not responding");
                        break;
                    case "410":
                        showSnackbar("Flushed PNR / PNR not yet generated");
                        break;
                    default:
                        showSnackbar("Error in retriving data...");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("Oops! Data Received Was An Unreadable");
            }
        }
        return pnrStatusList;
    }

    private String buildPnrUrl() {
        // Rebuilt on every fetch, including the retry; the trimmed PNR fills the path, and the key
        // comes from ApiKeyDecoder.decodeKey, given the package name, the app name resource and
        // two fixed strings.
        return "https://api.railwayapi.com/v2/pnr_status/pnr/" + pnrNumber + "/apikey/" +
                ApiKeyDecoder.decodeKey("com.pelterel.livetrainstatus",
                        MyApplication.getAppContext().getString(R.string.app_name),
                        "Vjd7uTN+q282ag0x1wTCHA==",
                        "d03d3b4f433ceb4953718a4c9dcbe912a036d6a25bb790af");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Method For Showing Error Message
    private void showError(VolleyError error) {
        // Order matters: Volley's NoConnectionError is a subclass of NetworkError, so testing
        // NetworkError first would hide the no-connection message. An error of none of these types
        // shows nothing, although the dialogs are already closed.
        if (error instanceof TimeoutError) {
            showSnackbar("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (error instanceof NoConnectionError) {
            showSnackbar("Internet connection not available. Please Check Internet connection and try again!");
        } else if (error instanceof AuthFailureError) {
            showSnackbar("Oops! Error Auth Failure");
        } else if (error instanceof ServerError) {
            showSnackbar("Service unavailable at the moment, please try again later...");
        } else if (error instanceof NetworkError) {
            showSnackbar("Oops! Server Just Messed Up");
        } else if (error instanceof ParseError) {
            showSnackbar("Oops! Data Received Was An Unreadable");

        }
    }

    //Method to Show Errors in a Snackbar
    private void showSnackbar(String message) {
        // The message stays until acted on, and its CLOSE action finishes the activity, so every
        // error ends on leaving the screen.
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .show();
    }

    //Ads
    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if(adView!=null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(adView!=null)
            adView.destroy();
        // Pending requests tagged with this activity are cancelled so no callback touches
        // destroyed views, and open dialogs are dismissed so none outlives the window.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (waitDialog != null) waitDialog.dismiss();
        super.onDestroy();
    }
}
