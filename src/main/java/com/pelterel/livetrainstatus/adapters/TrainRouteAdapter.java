/*
 * Shows RouteStop items as station rows along a train's route in a RecyclerView. setStations()
 * replaces the list and refreshes the display. RecyclerView inflates each row into a
 * TrainRouteHolder caching seven TextViews, then binds the stop at each position into them, adding
 * labels or units to some values. getItemCount() follows the current list's size.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.RouteStop;

import java.util.ArrayList;

public class TrainRouteAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so no stations show until setStations() is called.
     */
    private ArrayList<RouteStop> items = new ArrayList<>();

    public TrainRouteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and redraws every row; a null list makes getItemCount()
     * throw NullPointerException.
     */
    public void setStations(ArrayList<RouteStop> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates TrainRouteHolder.
        bindHolder((TrainRouteHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * One row layout serves every position, so the view type i is unused.
     */
    public TrainRouteHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_train_route,viewGroup , false);
        return new TrainRouteHolder(view);
    }

    /**
     * i must be between 0 and getItemCount() - 1. All seven views are set on every bind, so a
     * recycled row keeps no text from an earlier stop.
     */
    public void bindHolder(TrainRouteHolder trainRouteHolder, int i) {
        RouteStop currentItem = items.get(i);
        trainRouteHolder.stationCode.setText(currentItem.getCode());
        trainRouteHolder.stationName.setText(currentItem.getStationName());
        trainRouteHolder.day.setText("Day : " + currentItem.getDay());
        // Halt and distance get units appended: a halt of 5 shows as "5 Min." and a distance of
        // 120 as "120 km". The day gets the "Day : " prefix.
        trainRouteHolder.halt.setText(currentItem.getHalt() + " Min.");
        trainRouteHolder.distance.setText(currentItem.getDistance() + " km");
        trainRouteHolder.scheduledDep.setText(currentItem.getDepartureTime());
        trainRouteHolder.scheduledArr.setText(currentItem.getArrivalTime());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder whose seven view lookups run once when the row is inflated.
     */
    static class TrainRouteHolder extends RecyclerView.ViewHolder {
        private TextView stationCode;
        private TextView stationName;
        private TextView day;
        private TextView halt;
        private TextView distance;
        private TextView scheduledDep;
        private TextView scheduledArr;

        public TrainRouteHolder(View view) {
            super(view);
            stationCode =(TextView) view.findViewById(R.id.tvStationCode_trainRoute);
            stationName =(TextView) view.findViewById(R.id.tvStationName_trainRoute);
            day =(TextView) view.findViewById(R.id.tvDay_trainRoute);
            halt =(TextView) view.findViewById(R.id.tvHalt_trainRoute);
            distance =(TextView) view.findViewById(R.id.tvDistance_trainRoute);
            scheduledDep =(TextView) view.findViewById(R.id.tvSchDep_trainRoute);
            scheduledArr =(TextView) view.findViewById(R.id.tvSchArr_trainRoute);
        }
    }
}
