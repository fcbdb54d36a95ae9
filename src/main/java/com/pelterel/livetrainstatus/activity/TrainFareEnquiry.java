/*
 * Shows the fare per travel class for a train, a pair of stations, a passenger age, a quota and a
 * date, fetched as JSON from a remote railway service. onCreate trims the six intent extras, finds
 * the header text views and the list, and calls loadFares. loadFares queues a GET on the shared
 * Volley queue and shows a progress dialog. The response listener closes the dialogs and passes
 * the body to parseFares, which fills the header views and returns one TrainCode per class for the
 * adapter. A "204" response code repeats the request once through retryCount; other failures end
 * in a snackbar that closes the screen.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
import android.net.Uri;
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
import com.pelterel.livetrainstatus.adapters.CommonAdapter;
import com.pelterel.livetrainstatus.model.TrainCode;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainFareEnquiry extends AppCompatActivity {
    
    /**
     * Anchor for every error snackbar shown by showMessage.
     */
    CoordinatorLayout coordinatorLayout;

    private AdView adView;

    /**
     * Header views filled from the response body in parseFares, not from the intent extras.
     */
    private TextView trainNumberView;

    private TextView trainNameView;

    private TextView fromStationView;

    private TextView toStationView;

    private TextView quotaView;

    /**
     * Takes the fare list through setItems each time a response arrives.
     */
    private CommonAdapter adapter;
    /**
     * All six are required extras: each is trimmed in onCreate, and trim on a missing extra throws
     * before the layout is set up.
     */
    private String trainNumber,sourceStation,destStation,age,quota,journeyDate;
    /**
     * Replaced by each parse result, so a repeated request doesn't add duplicate classes.
     */
    private ArrayList<TrainCode> fares=new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_fare_enquiry);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = (AdView) findViewById(R.id.adView_trainFare);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request runs independently of the fare request; its lifecycle follows onResume,
        // onPause and onDestroy.
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Trimming removes stray spaces before the values become URL path segments.
        trainNumber=getIntent().getStringExtra("train_number").trim();
        sourceStation=getIntent().getStringExtra("source_station").trim();
        destStation=getIntent().getStringExtra("destination_station").trim();
        age=getIntent().getStringExtra("age").trim();
        quota=getIntent().getStringExtra("quota").trim();
        journeyDate=getIntent().getStringExtra("date").trim();
        requestQueue=RequestQueueProvider.getInstance().getRequestQueue();
        trainNumberView = (TextView) findViewById(R.id.tvTrainNumber_trainFare);
        trainNameView = (TextView) findViewById(R.id.tvTrainName_trainFare);
        fromStationView = (TextView) findViewById(R.id.tvFromStation_trainFare);
        toStationView = (TextView) findViewById(R.id.tvToStation_trainFare);
        quotaView = (TextView) findViewById(R.id.tvQuota_ViewTrainFare);
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.cLayout_trainFare);


        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.list_trainFare);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CommonAdapter(this);
        recyclerView.setAdapter(adapter);

        // Last step of onCreate, because the callbacks need the views, adapter and queue assigned
        // above.
        loadFares();

    }

    /**
     * Adds the request to the queue, then creates and shows loadingDialog. Volley delivers
     * responses on the main thread, which can't run them before this method returns, so
     * loadingDialog is always set when a listener dismisses it. A second call replaces the field,
     * leaving the callbacks to dismiss only the latest dialog.
     */
    private void loadFares() {
        JsonObjectRequest  request=new JsonObjectRequest(Request.Method.GET,buildUrl(),null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               // Closing both dialogs first matters, because a "204" makes parseFares open new
               // ones.
               if (retryDialog != null) retryDialog.dismiss();
               loadingDialog.dismiss();
               fares=parseFares(response);
               adapter.setItems(fares);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               if (retryDialog != null) retryDialog.dismiss();
               loadingDialog.dismiss();
                handleError(error);
            }
        });

        // Up to 3 attempts with timeouts of 10 s, 20 s and 40 s, since the default multiplier of 1
        // doubles the timeout on each Volley retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is what cancelAll(this) in onDestroy matches.
        request.setTag(this);
        requestQueue.add(request);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();

    }
    /**
     * Not reset anywhere, so a "204" triggers a repeat only the first time.
     */
    int retryCount=0;
    /**
     * Assigned only when a repeat starts; it then keeps referring to that dialog for later
     * dismissal.
     */
    private ProgressDialog retryDialog;
    /**
     * For "200", reads the train, quota, from and to objects, then one TrainCode per fare entry,
     * and only then writes the header views. A missing field therefore leaves the header unchanged
     * and returns the classes parsed so far, together with the unreadable-data snackbar. A null or
     * empty response returns an empty list and shows nothing.
     */
    private ArrayList<TrainCode> parseFares(JSONObject response) {
        ArrayList<TrainCode> fares=new ArrayList<>();
        if(response!=null&&response.length()>0){
            try {

                switch (response.getString("response_code")) {
                    case "200":

                        JSONObject trainObject = response.getJSONObject("train");
                        String trainName = trainObject.getString("name");
                        // This local shadows the trainNumber field, so the header shows the number
                        // the server returned, not the one requested.
                        String trainNumber = trainObject.getString("number");

                        JSONObject quotaObject = response.getJSONObject("quota");
                        String quotaCode = quotaObject.getString("code");
                        String quotaName = quotaObject.getString("name");

                        JSONObject fromObject = response.getJSONObject("from");
                        String frmCode = fromObject.getString("code");
                        String frmName = fromObject.getString("name");

                        JSONObject toObject = response.getJSONObject("to");
                        String toCode = toObject.getString("code");
                        String toName = toObject.getString("name");

                        // Entries are kept in array order; each fare is kept as its string, so no
                        // number formatting is done here.
                        JSONArray fare = response.getJSONArray("fare");


                        for (int i = 0; i < fare.length(); i++) {

                            JSONObject fareObject = fare.getJSONObject(i);
                            String code = fareObject.getString("code");
                            String name = fareObject.getString("name");
                            String fareStr = fareObject.getString("fare");

                            TrainCode classFare = new TrainCode();
                            classFare.setCode(code);
                            classFare.setName(name);
                            classFare.setFare(fareStr);
                            fares.add(classFare);
                        }

                        trainNumberView.setText(trainNumber);
                        trainNameView.setText(trainName);
                        // Example: a code of "NDLS" and a name of "New Delhi" display as "NDLS -
                        // New Delhi"; the quota and to-station views use the same code-dash-name
                        // form.
                        fromStationView.setText(frmCode + " - " + frmName);
                        toStationView.setText(toCode + " - " + toName);
                        quotaView.setText(quotaCode + " - " + quotaName);

                        break;
                    case "204":
                        // Trace: the first "204" finds 0 and sets 1. It closes the current loading
                        // dialog, starts loadFares, which shows a new one, and then shows the
                        // cancelable retryDialog and a toast. A second "204" finds 1 and shows the
                        // retrieval error.
                        if(retryCount<1) {
                            retryCount++;
                            loadingDialog.dismiss();

                            loadFares();

                            retryDialog = ProgressDialog.show(TrainFareEnquiry.this, null, "please wait...", true, true);

                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        }else{
                            // Not null here, since retryCount becomes 1 only in the branch that
                            // assigns retryDialog.
                            retryDialog.dismiss();
                            showMessage("Error in retriving Data...");
                        }

                        break;
                    default:
                        showMessage("Error in retriving Data...");
                        break;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                showMessage("Oops! Data Received Was An Unreadable");
            }
        }
        // Empty except on a "200"; may be partial when the catch ran.
        return fares;
    }

    private String buildUrl() {

        // Every user value is URL-encoded as its own path segment, in the fixed order train,
        // source, dest, age, quota, date; the key is decoded again on each call.
        return "https://api.railwayapi.com/v2/fare/train/"+Uri.encode(trainNumber)+ "/source/"+Uri.encode(sourceStation)+"/dest/"+Uri.encode(destStation)+"/age/"+Uri.encode(age)+"/quota/"+Uri.encode(quota)+"/date/"+Uri.encode(journeyDate)+"/apikey/"+ ApiKeyDecoder.decodeKey("com.sampledev.livetrainstatus",MyApplication.getAppContext().getString(R.string.app_name),"Vjm0dKR+y763zk9r2yQNBK==","d01bd1effb79349263992f761974ddd1965138f51fa44ae2");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled, as a back press; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Volley's NoConnectionError extends NetworkError, which is why it is checked first. An error
     * of a type not listed here shows no snackbar.
     */
    private void handleError(VolleyError e) {
        if(e instanceof TimeoutError){
            showMessage("Oops! Your Connection Timed Out,\n Please try again after sometime");
        }else if(e instanceof NoConnectionError){
            showMessage("Internet connection not available. Please Check Internet connection and try again!");
        }else if(e instanceof AuthFailureError){
            showMessage("Oops! Error Auth Failure");
        }else if(e instanceof ServerError){
            showMessage("Service unavailable at the moment, please try again later...");
        }else if(e instanceof NetworkError){
            showMessage("Oops! Server Just Messed Up");
        }else if(e instanceof ParseError){
            showMessage("Oops! Data Received Was An Unreadable");
        }

    }

    /**
     * The snackbar stays until used, and its CLOSE action finishes the activity, so every error
     * leaves the screen once acknowledged.
     */
    private void showMessage(String msg) {
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }

    private ProgressDialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad pauses before the activity does, and it resumes in onResume after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Cancelling this activity's tagged requests stops callbacks from reaching destroyed
        // views; dismissing the dialogs prevents leaked windows.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }
}
