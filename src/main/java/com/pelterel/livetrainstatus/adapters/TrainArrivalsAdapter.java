/*
 * Shows RouteRecord items as arrival and departure rows in a RecyclerView. setItems() replaces the
 * list and redraws every row. RecyclerView inflates each row into a TrainArrivalsHolder that
 * caches eight TextViews, then binds the item at each position by copying eight getter values
 * straight into them. The list is the only state that setItems() and the callbacks share.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.RouteRecord;

import java.util.ArrayList;

public class TrainArrivalsAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so no rows appear before setItems() runs.
         */
        private ArrayList<RouteRecord> items = new ArrayList<>();
        private LayoutInflater inflater;

        public TrainArrivalsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list by reference and refreshes all rows; a null list makes
         * getItemCount() throw NullPointerException.
         */
        public void setItems(ArrayList<RouteRecord> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        // Untyped adapter callbacks delegate to the typed holder methods.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder() here only creates TrainArrivalsHolder.
            bindHolder((TrainArrivalsHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        /**
         * All rows share one layout, so the view type i is not used.
         */
        public TrainArrivalsHolder createHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.custom_row_train_arrivals, viewGroup , false);
            return new TrainArrivalsHolder(view);
        }

        /**
         * i must be between 0 and getItemCount() - 1. All eight values are shown with no labels
         * and are set on every bind, so a recycled row keeps no text from an earlier item.
         */
        public void bindHolder(TrainArrivalsHolder trainArrivalsHolder, int i) {

            RouteRecord currentItem = items.get(i);
            trainArrivalsHolder.trainName.setText(currentItem.getTrainName());
            trainArrivalsHolder.trainNumber.setText(currentItem.getTrainNumber());
            trainArrivalsHolder.sta.setText(currentItem.getScheduledArrival());
            trainArrivalsHolder.delayDep.setText(currentItem.getDepartureDelay());
            trainArrivalsHolder.std.setText(currentItem.getScheduledDeparture());
            trainArrivalsHolder.etd.setText(currentItem.getActualDeparture());
            trainArrivalsHolder.delayArr.setText(currentItem.getArrivalDelay());
            trainArrivalsHolder.eta.setText(currentItem.getActualArrival());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Static holder whose view fields pair one-to-one with the RouteRecord getters used in
         * bindHolder(); its lookups run once per inflated row.
         */
        static class TrainArrivalsHolder extends RecyclerView.ViewHolder {

            private TextView trainName;
            private TextView trainNumber;
            private TextView sta;
            private TextView delayDep;
            private TextView std;
            private TextView etd;
            private TextView delayArr;
            private TextView eta;

            public TrainArrivalsHolder(View itemView) {
                super(itemView);
                trainName = (TextView) itemView.findViewById(R.id.tvTrainName  );
                trainNumber = (TextView) itemView.findViewById(R.id.tvTrainNo  );
                sta = (TextView) itemView.findViewById(R.id.tvSTA  );
                delayDep = (TextView) itemView.findViewById(R.id.tvDelayDep  );
                std = (TextView) itemView.findViewById(R.id.tvSTD  );
                etd = (TextView) itemView.findViewById(R.id.tvETD  );
                delayArr = (TextView) itemView.findViewById(R.id.tvDelayArr  );
                eta = (TextView) itemView.findViewById(R.id.tvETA  );
            }
        }
    }
