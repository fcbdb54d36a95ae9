/*
 * Binds each stop of a train's live route to a card row showing the day, station, scheduled and
 * actual times, arrival and departure flags, distance and a status text. setRoutes swaps in the
 * list parsed by LiveTrainStatus and redraws every row. onBindViewHolder derives the status text
 * and the card's border and colour from the has_arrived and has_departed flags and from a hyphen,
 * "late" or a leading zero in the status. RowViewHolder looks up each row's views once, when the
 * row is inflated.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.SeatAvailability;

import java.util.ArrayList;

/**
 * Binds one SeatAvailability, a stop on the train's route, per row of the live status list.
 */
public class TrainStatusAdapter extends RecyclerView.Adapter<TrainStatusAdapter.RowViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 before the first setRoutes.
     */
    private ArrayList<SeatAvailability> routes = new ArrayList<>();

    public TrainStatusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself and redraws all rows. LiveTrainStatus passes only
     * lists built by parseRoutes, which are never null.
     */
    public void setRoutes(ArrayList<SeatAvailability> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout parameters.
        View view = inflater.inflate(R.layout.custom_row_train_status, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        SeatAvailability currentRoute = routes.get(position);

        // The route's days count from 0, so 0 is shown as "Day : 1".
        int day = currentRoute.getDay();
        ++day;
        holder.dayText.setText("Day : " + day);
        holder.stationCodeText.setText(currentRoute.getStationCode());

        holder.stationNameText.setText(currentRoute.getStationName());
        holder.schDepText.setText(currentRoute.getScheduledDeparture());
        holder.schArrText.setText(currentRoute.getScheduledArrival());
        holder.actArrText.setText(currentRoute.getActualArrival());
        holder.actDepText.setText(currentRoute.getActualDeparture());

        // The has_arrived and has_departed texts must be non-null because contains() is called on
        // them.
        String hasArrive = currentRoute.getHasArrived();
        // Only a flag whose text contains "true" shows Y; anything else shows ---.
        holder.arrivedText.setText(hasArrive.contains("true") ? "Arrived: Y" : "---");
        String hasDepart = currentRoute.getHasDeparted();
        holder.departedText.setText(hasDepart.contains("true") ? "Departed: Y" : "---");

        String status = currentRoute.getStatus();

        // && binds tighter than ||, so this matches when at least one flag contains "true" and the
        // other contains "true" or "false". Only two false flags reach the else-if.
        if (hasArrive.contains("true") && hasDepart.contains("true") ||
                hasArrive.contains("true") && hasDepart.contains("false") ||
                hasArrive.contains("false") && hasDepart.contains("true")) {
            // a minus sign in the delay marks an early train
            if (status.contains("-")) {
                // The hyphen test comes before the "late" test, so "-5 mins late" is treated as
                // early even though it contains "late".
                status = status.replace('-', ' ');
                status = status.replace("late", "early");
                holder.cardView.setBackgroundResource(R.drawable.card_border_early);
                holder.borderView.setBackgroundResource(R.color.color_early);
            } else if (status.contains("late")) {
                // startsWith("0") alone decides this, since a text starting with 0 always contains
                // 0. "0 mins late" becomes On time, while "10 mins late" keeps the late colours.
                if (status.contains("0") && status.startsWith("0")) {
                    status = "On time";
                    holder.cardView.setBackgroundResource(R.drawable.card_border_ontime);
                    holder.borderView.setBackgroundResource(R.color.color_ontime);
                } else {
                    holder.cardView.setBackgroundResource(R.drawable.card_border_late);
                    holder.borderView.setBackgroundResource(R.color.color_late);
                }
            } else {
                holder.cardView.setBackgroundResource(R.drawable.card_border_default);
                holder.borderView.setBackgroundResource(R.color.color_default);
            }
        } else if (hasArrive.contains("false") && hasDepart.contains("false")) {
            // When both flags are false, the status text is replaced by --- and the default
            // colours are used.
            status = "---";
            holder.cardView.setBackgroundResource(R.drawable.card_border_default);
            holder.borderView.setBackgroundResource(R.color.color_default);
        }
        holder.statusText.setText(status);
        holder.distanceText.setText(currentRoute.getDistance());
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of whatever list setRoutes last installed.
        return routes.size();
    }

    /**
     * Holds the row's views, found once at inflation, so binding does not search the view tree
     * again.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private View borderView;
        private TextView dayText, stationCodeText, stationNameText, schDepText, schArrText,
                actArrText, actDepText, arrivedText, departedText, statusText, distanceText;

        public RowViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_train_status);
            borderView = itemView.findViewById(R.id.view_train_status);
            dayText = (TextView) itemView.findViewById(R.id.tvDay_trainStatus);
            stationCodeText = (TextView) itemView.findViewById(R.id.tvStationCode_trainStatus);
            stationNameText = (TextView) itemView.findViewById(R.id.tvStationName_trainStatus);
            schDepText = (TextView) itemView.findViewById(R.id.tvSchDep_trainStatus);
            schArrText = (TextView) itemView.findViewById(R.id.tvSchArr_trainStatus);
            actArrText = (TextView) itemView.findViewById(R.id.tvActArr_trainStatus);
            actDepText = (TextView) itemView.findViewById(R.id.tvActDep_trainStatus);
            arrivedText = (TextView) itemView.findViewById(R.id.tvArrived_trainStatus);
            departedText = (TextView) itemView.findViewById(R.id.tvDeparted_trainStatus);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus_TrainStatus);
            distanceText = (TextView) itemView.findViewById(R.id.tvDistance_trainStatus);
        }
    }
}
