/*
 * Shows RouteSegment items as rows describing a train's trip between two stations in a
 * RecyclerView. setTrains() swaps in the list and refreshes every row. RecyclerView inflates each
 * row into a TrainBetweenStationsHolder that caches nine TextViews, then bindHolder() fills them
 * from the item at each position: some values carry a text label and others are shown as they are.
 * getItemCount() reads the size of the current list, so the list is the only state shared between
 * setTrains() and the adapter callbacks.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.RouteSegment;

import java.util.ArrayList;

public class TrainBetweenStationsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount() is 0 before the first setTrains() call.
     */
    private ArrayList<RouteSegment> trains = new ArrayList<>();

    public TrainBetweenStationsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference, so changes made to it later show only after another
     * notify call; a null list makes getItemCount() throw NullPointerException.
     */
    public void setTrains(ArrayList<RouteSegment> trains) {
        this.trains = trains;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() in this adapter only returns TrainBetweenStationsHolder.
        bindHolder((TrainBetweenStationsHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Every row uses the same layout, so the view type i is ignored; attachToRoot false leaves
     * attaching the row to RecyclerView while keeping the parent's layout params.
     */
    public TrainBetweenStationsHolder createHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.custom_row_train_between_ststions,viewGroup , false);
        return new TrainBetweenStationsHolder(view);
    }

    /**
     * i must be between 0 and getItemCount() - 1. Number and name are shown unlabelled; all nine
     * views are set on every bind, so a recycled row never keeps text from an earlier train.
     */
    public void bindHolder(TrainBetweenStationsHolder trainBetweenStationsHolder, int i) {
        RouteSegment currentItem = trains.get(i);
        trainBetweenStationsHolder.number.setText(currentItem.getTrainNumber());
        trainBetweenStationsHolder.name.setText(currentItem.getTrainName());
        // From, to, classes and days get label prefixes, so a from value of X shows as "From : X";
        // the "To  : " label has two spaces before the colon.
        trainBetweenStationsHolder.from.setText("From : " + currentItem.getFromStation());
        trainBetweenStationsHolder.to.setText("To  : " + currentItem.getToStation());
        trainBetweenStationsHolder.classes.setText("Classes : " + currentItem.getClasses());
        trainBetweenStationsHolder.days.setText("Days : " + currentItem.getDays());
        // The three time values are shown exactly as returned, with no labels or units.
        trainBetweenStationsHolder.sourceDepTime.setText(currentItem.getSourceDepartureTime());
        trainBetweenStationsHolder.destArrTime.setText(currentItem.getDestinationArrivalTime());
        trainBetweenStationsHolder.travelTime.setText(currentItem.getTravelTime());
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    /**
     * Static holder, so it holds no adapter reference; its nine view lookups run once per inflated
     * row.
     */
    static class TrainBetweenStationsHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView name;
        private TextView from;
        private TextView to;
        private TextView classes;
        private TextView days;
        private TextView sourceDepTime;
        private TextView destArrTime;
        private TextView travelTime;

        TrainBetweenStationsHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.tvTrainNumber_TrainBetweenStations );
            name = (TextView) itemView.findViewById(R.id.tvTrainName_TrainBetweenStations );
            from = (TextView) itemView.findViewById(R.id.tvFromStation_TrainBetweenStations );
            to = (TextView) itemView.findViewById(R.id.tvToStation_TrainBetweenStations );
            classes = (TextView) itemView.findViewById(R.id.tvClasses_TrainBetweenStations );
            days = (TextView) itemView.findViewById(R.id.tvDays_TrainBetweenStations );
            sourceDepTime = (TextView) itemView.findViewById(R.id.tvSrcDepTime_TrainBetweenStations );
            destArrTime = (TextView) itemView.findViewById(R.id.tvDestArrTime_TrainBetweenStations );
            travelTime = (TextView) itemView.findViewById(R.id.tvTravelTime_TrainBetweenStations );
        }
    }
}
