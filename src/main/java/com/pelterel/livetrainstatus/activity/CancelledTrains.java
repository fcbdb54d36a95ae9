/*
 * Shows the trains cancelled on a date passed in the launching intent's "date" extra. onCreate
 * sets up the banner ad, the toolbar and an empty RecyclerView adapter, then fetchTrains queues
 * one Volley GET built by buildUrl and shows a progress dialog. On success the listener closes the
 * dialogs and hands the JSON to parseTrains, whose list replaces the adapter's data; on failure
 * showVolleyError picks a message. A 204 response code makes parseTrains call fetchTrains once
 * more, tracked by retryCount. Every error path ends in an indefinite snackbar whose CLOSE action
 * finishes the activity.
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
import com.pelterel.livetrainstatus.adapters.CancelledTrainsAdapter;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;
import com.pelterel.livetrainstatus.model.TrainSummary;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelledTrains extends AppCompatActivity {
    /**
     * Taken unchanged from the intent and pasted into the request path by buildUrl; a missing
     * extra leaves it null, which string concatenation writes as the text null.
     */
    private String date;
    private RequestQueue requestQueue;
    private CancelledTrainsAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last list parsed from a response; parseTrains always builds a new list, so this is
     * replaced, never appended to.
     */
    private ArrayList<TrainSummary> trains = new ArrayList<>();
    /**
     * loadingDialog is recreated by every fetchTrains call, while retryDialog stays null until the
     * first 204 retry opens it, which is why the listeners null-check only retryDialog.
     */
    private ProgressDialog loadingDialog, retryDialog;
    /**
     * Counts the 204-triggered re-fetches for the life of this activity and is never reset, so at
     * most one extra request is made.
     */
    int retryCount = 0;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_trains);

        // Initialize Google-admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner is loaded here and then paused, resumed and destroyed in step with the
        // activity lifecycle methods below.
        adView = (AdView) findViewById(R.id.adView_cancelledTrains);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is null-checked before the up arrow is enabled;
        // onOptionsItemSelected turns clicks on that arrow into onBackPressed.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        date = getIntent().getStringExtra("date");
        // The queue comes from a shared provider, so this screen's requests are told apart by the
        // tag set in fetchTrains, which onDestroy uses to cancel them.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cLayout_cancelledTrains);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_cancelledTrains);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled only through setTrains in the success listener.
        adapter = new CancelledTrainsAdapter(this);
        recyclerView.setAdapter(adapter);
        fetchTrains();
    }

    /**
     * Builds and queues the request, then shows the loading dialog. Both listeners dismiss
     * loadingDialog, so it must be assigned before either of them runs.
     */
    private void fetchTrains() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrl(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both dialogs are closed before parsing because parseTrains may start a retry
                // that opens fresh ones.
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                // Whatever parseTrains returns replaces the adapter's contents: an empty list on a
                // non-200 code, or a partial list after a JSON error.
                trains = parseTrains(response);
                adapter.setTrains(trains);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (retryDialog != null) retryDialog.dismiss();
                // Only the VolleyError types tested in showVolleyError produce a message; any
                // other subtype just closes the dialogs.
                loadingDialog.dismiss();
                showVolleyError(volleyError);
            }
        });

        // Each attempt times out after 10000 ms. Volley retries a failed attempt up to 2 more
        // times, scaling the timeout by the default backoff multiplier, before the error listener
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // volley request queue
        request.setTag(this);
        requestQueue.add(request);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();
    }

    /**
     * Turns a response into TrainSummary rows. It returns an empty list for a null or key-less
     * response, for a code other than 200, or for a JSON failure before the first row.
     */
    private ArrayList<TrainSummary> parseTrains(JSONObject response) {
        ArrayList<TrainSummary> trains = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                // getString coerces the value to text, so the switch compares strings such as
                // "200" even if the JSON holds a number.
                String responseCode = response.getString("response_code");

                switch (responseCode) {
                    case "200":
                        JSONArray trainsArray = response.getJSONArray("trains");

                        // Every field is required, because getJSONObject and getString throw on a
                        // missing key. If the third of three trains lacks "type", the first two
                        // stay in the returned list and the catch below shows the unreadable-data
                        // snackbar.
                        for (int i = 0; i < trainsArray.length(); i++) {
                            JSONObject train = trainsArray.getJSONObject(i);
                            String destStation = train.getJSONObject("dest").getString("name");
                            String srcStation = train.getJSONObject("source").getString("name");
                            String trainName = train.getString("name");
                            String trainNumber = train.getString("number");
                            String trainType = train.getString("type");

                            TrainSummary trainSummary = new TrainSummary();
                            trainSummary.setDestination(destStation);
                            trainSummary.setSource(srcStation);
                            trainSummary.setTrainName(trainName);
                            trainSummary.setTrainNumber(trainNumber);
                            trainSummary.setTrainType(trainType);
                            trains.add(trainSummary);
                        }
                        break;

                    case "204":
                        // retry the request once before giving up
                        if (retryCount < 1) {
                            // With retryCount at 0, the first 204 raises it to 1 and re-fetches; a
                            // second 204 finds 1 and falls to the error branch.
                            retryCount++;
                            loadingDialog.dismiss();
                            // fetchTrains creates a fresh loadingDialog, and retryDialog is shown
                            // over it; the next response's listener dismisses both. This call
                            // still returns an empty list, so the adapter is cleared until the
                            // retry answers.
                            fetchTrains();
                            retryDialog = ProgressDialog.show(CancelledTrains.this, null,
                                    "please wait...", true, true);
                            Toast.makeText(CancelledTrains.this, "Please Wait... Your Request is under Process",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // retryDialog is non-null here, because this branch is reached only
                            // after the first 204 opened it.
                            retryDialog.dismiss();
                            showSnackbar("Error in retriving Data...");
                        }
                        break;

                    default:
                        // Any code besides 200 and 204 shows a snackbar and leaves the list empty.
                        showSnackbar("Error in retriving data...");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("Oops! Data Received Was An Unreadable");
            }
        }
        return trains;
    }

    /**
     * Assembles the cancelled-trains endpoint path from date and a key. The key comes from
     * ApiKeyDecoder.decodeKey, given the package name, the app_name string resource and two fixed
     * strings.
     */
    private String buildUrl() {
        String packageName = "com.pelterel.livetrainstatus";
        String applicationName = MyApplication.getAppContext().getString(R.string.app_name);
        String secret = "Vjm0dKR+y763zk9r2yQNBK==";
        String hash = "d03d3b4f433ceb4953718a4c9dcbe912a036d6a25bb790af";
        String apiKey = ApiKeyDecoder.decodeKey(packageName, applicationName, secret, hash);
        return "https://api.railwayapi.com/v2/cancelled/date/" + date + "/apikey/"+apiKey;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // The up arrow is handled as a back press; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Maps a Volley failure to a snackbar message. NoConnectionError is tested before NetworkError
     * because in Volley it is a subclass of NetworkError, so the reverse order would hide the
     * no-internet message.
     */
    private void showVolleyError(VolleyError volleyError) {
        if (volleyError instanceof TimeoutError) {
            // This indicates that the request has timed out
            showSnackbar("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (volleyError instanceof NoConnectionError) {
            // This error occurs because there is no internet connection
            showSnackbar("Internet connection not available. Please Check Internet connection and try again!");
        } else if (volleyError instanceof AuthFailureError) {
            // Error indicating that there was an Authentication Failure while performing the request
            showSnackbar("Oops! Error Auth Failure");
        } else if (volleyError instanceof ServerError) {
            // Indicates that the server responded with an error response
            showSnackbar("Service unavailable at the moment, please try again later...");
        } else if (volleyError instanceof NetworkError) {
            // Indicates that there was a network error when performing a Volley request.
            showSnackbar("Oops! Server Just Messed Up");
        } else if (volleyError instanceof ParseError) {
            // Indicates that there was an error while parsing the response from the server.
            showSnackbar("Oops! Data Received Was An Unreadable");
        }
    }

    private void showSnackbar(String message) {
        // The snackbar is indefinite, so it stays until CLOSE is tapped, and that action finishes
        // the activity.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) adView.pause();
        // The banner is paused before the superclass call here and resumed after it in onResume.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // Cancelling by this activity's tag keeps queued or in-flight responses from reaching
        // listeners that would touch the dialogs and views of a destroyed activity.
        if (requestQueue != null) requestQueue.cancelAll(this);
        // Dialogs still showing at destroy time are dismissed so they are not left attached to the
        // finished activity's window.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }
}
