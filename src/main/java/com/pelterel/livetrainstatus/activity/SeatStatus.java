/*
 * Shows a list of seat classes and, when a row is tapped, opens a zoomable image in a dialog,
 * while also hosting a banner ad. onCreate builds everything: it sets the layout, starts the ads
 * SDK and loads an ad into the banner, wires the toolbar's up arrow, and fills the list from
 * seatClassNames with a click listener. The listener switches on the tapped row position. Some
 * rows open the image dialog at once; others first show a two-item chooser whose own listener
 * opens the dialog for the chosen variant. Each image dialog holds a new WebView, kept in the
 * shared webView field, that loads an img tag whose relative source resolves against the app's
 * drawable resources. The remaining lifecycle methods pass resume, pause and destroy on to the
 * banner.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.R;

/**
 * All behaviour is set up in onCreate. The fields are shared between onCreate, the anonymous click
 * listeners it creates and the lifecycle callbacks further down.
 */
public class SeatStatus extends AppCompatActivity {
    /**
     * Banner view looked up in onCreate. It is kept in a field so that onResume, onPause and
     * onDestroy can pass lifecycle events to it, each of them checking for null first.
     */
    private AdView adView;
    /**
     * Holds the WebView of the most recently opened image dialog. Every dialog path assigns a new
     * instance here and configures it straight away, so after two taps it refers only to the
     * second dialog's view.
     */
    private WebView webView;
    /**
     * Row labels for the list. The array index is the position passed to onItemClick, so entry 0
     * (Second AC) reaches case 0 and entry 12 (Sleeper Class Non-AC) reaches case 12. Inserting,
     * removing or reordering an entry moves every later row onto a different case, so the switch
     * must be edited in step with this array.
     */
    private String[] seatClassNames = {"Second AC", "Second AC and Three-tier AC", "Three-tier AC", "AC Chair Car (Normal trains)", "AC Chair Car (Shatabdi/Duronto Express)", "AC Chair Car (Double Decker)", "Second Sitting", "Executive Class", "First Class Non-AC", "First AC",
            "First AC and Second AC", "First AC and Three-tier AC", "Sleeper Class Non-AC"
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass runs first so the compat activity is set up before the content view and
        // the support action bar are touched.
        super.onCreate(savedInstanceState);
        // Inflating the layout here is what lets the later findViewById calls for the banner,
        // toolbar and list find their views. Called before this line, they would return null.
        setContentView(R.layout.activity_seat_status);

        //initializing the SDK
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        // The layout must contain an AdView with the id adView_seatStatus. The cast assumes that
        // type, and loadAd below would throw if this lookup returned null.
        adView = (AdView) findViewById(R.id.adView_seatStatus);
        //making requests
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        //load ad
        adView.loadAd(adRequest);

        // The toolbar from the layout becomes the activity's action bar, so getSupportActionBar
        // below refers to it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // is present. Its tap arrives in onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ListView list = (ListView) findViewById(R.id.list);
        // simple_list_item_1 is a built-in one-line row and text1 is its TextView, so each row
        // shows one string from seatClassNames, in array order.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, seatClassNames);
        list.setAdapter(adapter);
        // A single anonymous listener handles every row. It reaches the activity through
        // SeatStatus.this to build the dialogs and WebViews.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Only position is used; it is the row's index in seatClassNames. Rows 1, 5, 6, 8, 10
            // and 11 build the image dialog at once. Rows 0, 2, 3, 4, 7, 9 and 12 first show a
            // chooser of two variants. A position with no case would leave the switch and do
            // nothing; with 13 labels and cases 0 to 12, every row is covered.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All cases share one block scope. That is why the dialogs built directly need
                // distinct local names (dialog1 and html in case 1, then dialog2 to dialog6 and
                // html2 to html6), while the chooser listeners can reuse dialog1 and html inside
                // their own onClick methods.
                switch (position) {
                    case 0:
                        //Second AC
                        final CharSequence[] types = {"Type - 1", "Type - 2"};
                        // The chooser is built on the activity context. The types array just above
                        // is final because the anonymous listener below captures it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SeatStatus.this);
                        // setItems shows the labels as a tappable list. A tap closes the chooser
                        // and reports the index of the tapped label as which.
                        builder.setItems(types, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The branch is picked by the text of the tapped label, so which =
                                // 1 gives "Type - 2" and the second image. If a label in types
                                // were renamed without changing these strings, neither branch
                                // would match and the tap would show nothing.
                                if (types[which].toString().equals("Type - 1")) {
                                    // A MinWidth device-default dialog theme with no action bar,
                                    // so the dialog keeps a minimum width even when the image is
                                    // small.
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    // Cancelable, so the back key closes the image dialog.
                                    dialog1.setCancelable(true);
                                    // Each dialog gets a new WebView, stored in the shared field
                                    // and replacing whatever view an earlier dialog left there.
                                    webView = new WebView(SeatStatus.this);
                                    // Wrap-content in both directions, so the view takes the size
                                    // of the loaded page.
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    // Only the file name changes between paths. The img source is
                                    // relative and is resolved against the base URL passed on the
                                    // next line.
                                    String html = "<img src='" + "icf_2a" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    // Built-in zoom controls, together with the zoom support set
                                    // on the next line, let the user pinch and zoom the image
                                    // inside the dialog.
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    // The WebView becomes the dialog's whole content. This must
                                    // happen before show so the dialog opens with the image
                                    // already in place.
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "lhb_2a" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        // create and then show put the chooser on screen. The image dialog appears
                        // only later, from the chooser's onClick, after onItemClick has already
                        // returned.
                        AlertDialog alert = builder.create();
                        alert.show();
                        // Without this break, execution would fall through into case 1 and open
                        // that row's image dialog as well.
                        break;
                    // Row 1 has a single image, so its dialog opens straight away, with no
                    // chooser.
                    case 1:
                        //Second AC and Three-tier AC
                        Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog1.setCancelable(true);
                        webView = new WebView(SeatStatus.this);
                        webView.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        // Resolved the same way as in the chooser paths: icf_2a_3a.png is looked
                        // up under the drawable base URL given on the next line.
                        String html = "<img src='" + "icf_2a_3a.png" + "' />";
                        webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.setInitialScale(-50);
                        dialog1.setContentView(webView);
                        dialog1.show();
                        break;
                    // Row 2 shows a chooser again, with its own types3 array and builder6. The
                    // names only have to differ from those of other cases because all cases share
                    // the switch scope.
                    case 2:
                        //Three-tier AC
                        final CharSequence[] types3 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(SeatStatus.this);
                        builder6.setItems(types3, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "Type - 1" opens icf_3a.png and "Type - 2" opens lhb_3a.png,
                                // each in a fresh dialog and WebView.
                                if (types3[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "icf_3a.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types3[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "lhb_3a.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert6 = builder6.create();
                        alert6.show();
                        break;
                    // Row 3 chooser: "Type - 1" shows cc_icf.png and "Type - 2" shows cc_lhb.png.
                    case 3:
                        //AC Chair Car (Normal trains)
                        final CharSequence[] types2 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(SeatStatus.this);
                        builder5.setItems(types2, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (types2[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "cc_icf.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types2[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "cc_lhb.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert5 = builder5.create();
                        alert5.show();
                        break;
                    // Row 4 chooser: "Type - 1" shows shatabdi_cc_icf.png, while "Type - 2" shows
                    // cc_lhb.png, the same file as row 3's second variant.
                    case 4:
                        //AC Chair Car (Shatabdi/Duronto Express)
                        final CharSequence[] types1 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(SeatStatus.this);
                        builder4.setItems(types1, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (types1[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "shatabdi_cc_icf.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types1[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "cc_lhb.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert4 = builder4.create();
                        alert4.show();
                        break;
                    // Row 5 has one image, ac_dd_lhb.png, so it opens directly. The names dialog2
                    // and html2 avoid a clash with dialog1 and html declared in case 1.
                    case 5:
                        //AC Chair Car (Double Decker)
                        Dialog dialog2 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog2.setCancelable(true);
                        webView = new WebView(SeatStatus.this);
                        webView.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        String html2 = "<img src='" + "ac_dd_lhb.png" + "' />";
                        webView.loadDataWithBaseURL("file:///android_res/drawable/", html2, "text/html", "utf-8", null);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.setInitialScale(-50);
                        dialog2.setContentView(webView);
                        dialog2.show();
                        break;
                    // Row 6 opens icf_2s.png directly. The deeper indentation of this case body
                    // has no effect on scope or flow.
                    case 6:
                        //Second Sitting
                            Dialog dialog3 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                            dialog3.setCancelable(true);
                            webView = new WebView(SeatStatus.this);
                            webView.setLayoutParams(new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            String html3 = "<img src='" + "icf_2s.png" + "' />";
                            webView.loadDataWithBaseURL("file:///android_res/drawable/", html3, "text/html", "utf-8", null);
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setSupportZoom(true);
                            webView.setInitialScale(-50);
                            dialog3.setContentView(webView);
                            dialog3.show();
                            // This break still ends case 6, despite being indented with the case
                            // body.
                            break;
                    // Row 7 chooser: "Type - 1" shows ec_icf.png and "Type - 2" shows ec_lhb.png.
                    case 7:
                        //Executive Class
                        final CharSequence[] types4 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(SeatStatus.this);
                        builder3.setItems(types4, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (types4[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "ec_icf.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types4[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "ec_lhb.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert3 = builder3.create();
                        alert3.show();
                        break;
                    // Row 8 opens fc_1.png directly, using dialog4 and html4 to keep the names
                    // unique in the shared switch scope.
                    case 8:
                        //First Class Non-AC
                        Dialog dialog4 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog4.setCancelable(true);
                        webView = new WebView(SeatStatus.this);
                        webView.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        String html4 = "<img src='" + "fc_1.png" + "' />";
                        webView.loadDataWithBaseURL("file:///android_res/drawable/", html4, "text/html", "utf-8", null);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.setInitialScale(-50);
                        dialog4.setContentView(webView);
                        dialog4.show();
                        break;
                    // Row 9 chooser: "Type - 1" shows icf_1a.png and "Type - 2" shows lhb_1a.png.
                    case 9:
                        //First AC
                        final CharSequence[] types5 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(SeatStatus.this);
                        builder2.setItems(types5, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (types5[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "icf_1a.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types5[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "lhb_1a.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert2 = builder2.create();
                        alert2.show();
                        break;
                    // Row 10 opens icf_1a_2a.png directly, using dialog5 and html5.
                    case 10:
                        //First AC and Second AC
                        Dialog dialog5 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog5.setCancelable(true);
                        webView = new WebView(SeatStatus.this);
                        webView.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        String html5 = "<img src='" + "icf_1a_2a.png" + "' />";
                        webView.loadDataWithBaseURL("file:///android_res/drawable/", html5, "text/html", "utf-8", null);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.setInitialScale(-50);
                        dialog5.setContentView(webView);
                        dialog5.show();
                        break;
                    // Row 11 opens icf_1a_3a.png directly, using dialog6 and html6.
                    case 11:
                        //First AC and Three-tier AC
                        Dialog dialog6 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog6.setCancelable(true);
                        webView = new WebView(SeatStatus.this);
                        webView.setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        String html6 = "<img src='" + "icf_1a_3a.png" + "' />";
                        webView.loadDataWithBaseURL("file:///android_res/drawable/", html6, "text/html", "utf-8", null);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.setInitialScale(-50);
                        dialog6.setContentView(webView);
                        dialog6.show();
                        break;
                    // Last row: "Type - 1" shows sl_icf.png and "Type - 2" shows sl_lhb.png. A new
                    // label appended to seatClassNames would need a case 13 after this one;
                    // otherwise tapping it would do nothing.
                    case 12:
                        //Sleeper Class Non-AC
                        final CharSequence[] types6 = {"Type - 1", "Type - 2"};
                        AlertDialog.Builder builder7 = new AlertDialog.Builder(SeatStatus.this);
                        builder7.setItems(types6, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (types6[which].toString().equals("Type - 1")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "sl_icf.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                } else if (types6[which].toString().equals("Type - 2")) {
                                    Dialog dialog1 = new Dialog(SeatStatus.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                    dialog1.setCancelable(true);
                                    webView = new WebView(SeatStatus.this);
                                    webView.setLayoutParams(new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                                    String html = "<img src='" + "sl_lhb.png" + "' />";
                                    webView.loadDataWithBaseURL("file:///android_res/drawable/", html, "text/html", "utf-8", null);
                                    webView.getSettings().setBuiltInZoomControls(true);
                                    webView.getSettings().setSupportZoom(true);
                                    webView.setInitialScale(-50);
                                    dialog1.setContentView(webView);
                                    dialog1.show();
                                }
                            }

                        });
                        AlertDialog alert7 = builder7.create();
                        alert7.show();
                        // As the last case, this break changes nothing today, but it keeps the
                        // case from falling into any case added below it.
                        break;
                }
            }
        });

    }

    /**
     * Handles only the up arrow enabled in onCreate. Returning true marks that event as consumed,
     * and every other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Gives the up arrow the same effect as the back key, which by default finishes this
            // activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // super.onResume runs before the banner resumes. This mirrors onPause, where the banner
        // pauses before super.onPause.
        super.onResume();
        // adView is assigned only in onCreate, so the check avoids a null dereference if the
        // callback ever runs without it.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused first, so its work stops before the activity finishes pausing.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, so it releases its resources while the
        // activity is still in place.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
