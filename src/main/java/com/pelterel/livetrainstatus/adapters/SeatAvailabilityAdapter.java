/*
 * Shows KeyValue pairs as two-column rows in a RecyclerView, with the key in the date view and the
 * value in the status view. setItems() replaces the list and refreshes all rows, and RecyclerView
 * creates and binds SeatAvailabilityHolder rows from it by position.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.KeyValue;

import java.util.ArrayList;

public class SeatAvailabilityAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows nothing until setItems() is called.
     */
    private ArrayList<KeyValue> items = new ArrayList<>();

    public SeatAvailabilityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list by reference; a null list makes getItemCount() throw
     * NullPointerException.
     */
    public void setItems(ArrayList<KeyValue> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates SeatAvailabilityHolder.
        bindHolder((SeatAvailabilityHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public SeatAvailabilityHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_seat_availability,viewGroup , false);
        return new SeatAvailabilityHolder(view);
    }

    /**
     * Key and value are shown unchanged with no labels; both views are set on each bind, so
     * recycled rows keep no stale text.
     */
    public void bindHolder(SeatAvailabilityHolder seatAvailabilityHolder, int i) {

        KeyValue currentItem = items.get(i);
        seatAvailabilityHolder.date.setText(currentItem.getKey());
        seatAvailabilityHolder.status.setText(currentItem.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder caching the two TextViews found when the row is inflated.
     */
    static class SeatAvailabilityHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView status;

        public SeatAvailabilityHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.tvDate );
            status = (TextView) itemView.findViewById(R.id.tvStatus  );
        }
    }
}
