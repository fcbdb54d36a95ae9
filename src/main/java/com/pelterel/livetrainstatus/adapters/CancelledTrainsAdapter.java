/*
 * Shows TrainSummary items as rows of labelled text in a RecyclerView. setTrains() swaps in a list
 * and refreshes every row. RecyclerView then calls onCreateViewHolder() to inflate a row into a
 * CancelledTrainsHolder, which looks up its four TextViews once, and calls onBindViewHolder() to
 * fill those views from the item at each position. The list is the only state shared by
 * setTrains() and these callbacks, and getItemCount() reads its size.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.TrainSummary;

import java.util.ArrayList;

public class CancelledTrainsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount() returns 0 until setTrains() is first called.
     */
    private ArrayList<TrainSummary> trains = new ArrayList<>();

    public CancelledTrainsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear only after another
     * notify call; a null list makes getItemCount() throw NullPointerException.
     */
    public void setTrains(ArrayList<TrainSummary> trains) {
        this.trains = trains;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates CancelledTrainsHolder.
        bindHolder((CancelledTrainsHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Every row uses one layout, so the view type i is ignored; inflating with attachToRoot false
     * lets RecyclerView attach the row itself while the parent's layout params still apply.
     */
    public CancelledTrainsHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_cancelled_trains,viewGroup , false);
        return new CancelledTrainsHolder(view);
    }

    /**
     * i must be between 0 and getItemCount() - 1. Each value gets a label prefix, so a train
     * number of 12001 shows as "Train Number : 12001". All four views are set on every bind, so a
     * recycled row keeps no text from an earlier item.
     */
    public void bindHolder(CancelledTrainsHolder cancelledTrainsHolder, int i) {
        TrainSummary currentItem = trains.get(i);
        cancelledTrainsHolder.number.setText("Train Number : " + currentItem.getTrainNumber());
        cancelledTrainsHolder.name.setText("Train Name : " + currentItem.getTrainName());
        cancelledTrainsHolder.from.setText("From : " + currentItem.getSource());
        cancelledTrainsHolder.to.setText("To : " + currentItem.getDestination());
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter; its view lookups run once per
     * inflated row, not on every bind.
     */
    static class CancelledTrainsHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView name;
        private TextView from;
        private TextView to;

        public CancelledTrainsHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.tvTrainNumber_cancelledTrains );
            name = (TextView) itemView.findViewById(R.id.tvTrainName_cancelledTrains );
            from = (TextView) itemView.findViewById(R.id.tvFromStation_cancelledTrains );
            to = (TextView) itemView.findViewById(R.id.tvToStation_cancelledTrains  );
        }
    }
}
