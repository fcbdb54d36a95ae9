/*
 * Shows StationSchedule items as rescheduled-train rows in a RecyclerView. setTrains() replaces
 * the list and refreshes the display. RecyclerView inflates a row into a RescheduledTrainsHolder
 * that caches six TextViews, then binds the item at each position into them, joining some values
 * with fixed separators.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.StationSchedule;

import java.util.ArrayList;

public class RescheduledTrainsAdapter extends  RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount() is 0 until setTrains() runs.
     */
    private ArrayList<StationSchedule> trains = new ArrayList<>();

    public RescheduledTrainsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference and redraws every row; a null list makes
     * getItemCount() throw NullPointerException.
     */
    public void setTrains(ArrayList<StationSchedule> trains) {
        this.trains = trains;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates RescheduledTrainsHolder.
        bindHolder((RescheduledTrainsHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * One row layout serves every position, so the view type i is unused.
     */
    public RescheduledTrainsHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_rescheduled_trains,viewGroup , false);
        return new RescheduledTrainsHolder(view);
    }

    public void bindHolder(RescheduledTrainsHolder rescheduledTrainsHolder, int i) {

        StationSchedule currentItem = trains.get(i);
        // The number gets a trailing separator so it reads in front of the name: a number of 12001
        // shows as "12001 - ".
        rescheduledTrainsHolder.trainNumber.setText(currentItem.getTrainNumber() + " - ");
        rescheduledTrainsHolder.trainName.setText(currentItem.getTrainName());
        rescheduledTrainsHolder.from.setText(currentItem.getFromName());
        rescheduledTrainsHolder.to.setText(currentItem.getToName());
        // Joins date and time as date, two spaces, then the time in brackets: date D and time T
        // give "D  [ T ]".
        rescheduledTrainsHolder.rescheduleDate.setText(currentItem.getRescheduledDate()+ "  [ " + currentItem.getRescheduledTime() + " ]");
        rescheduledTrainsHolder.timeDiff.setText(currentItem.getTimeDifference());
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    /**
     * Static holder; its six view lookups run once per inflated row rather than on every bind.
     */
    static class RescheduledTrainsHolder extends RecyclerView.ViewHolder {

        private TextView trainNumber;
        private TextView trainName;
        private TextView from;
        private TextView to;
        private TextView rescheduleDate;
        private TextView timeDiff;

        public RescheduledTrainsHolder(View itemView) {
            super(itemView);

            trainNumber = (TextView) itemView.findViewById(R.id.trainNumber_rescheduledTrains );
            trainName = (TextView) itemView.findViewById(R.id.trainName_rescheduledTrains );
            from = (TextView) itemView.findViewById(R.id.fromStation_rescheduledTrains );
            to = (TextView) itemView.findViewById(R.id.toStation_rescheduledTrains );
            rescheduleDate = (TextView) itemView.findViewById(R.id.reScheDate_rescheduledTrains );
            timeDiff = (TextView) itemView.findViewById(R.id.timeDiff_rescheduledTrains );
        }
    }
}
