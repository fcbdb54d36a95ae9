/*
 * Shows TrainCode items as three-column rows in a RecyclerView. setItems() replaces the list and
 * refreshes every row. RecyclerView inflates each row into a CommonHolder, which finds its views
 * once, and then binds the item at each position into them.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.TrainCode;

import java.util.ArrayList;

public class CommonAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until setItems() is called.
     */
    private ArrayList<TrainCode> items = new ArrayList<>();

    public CommonAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list by reference, and a null list makes getItemCount() throw
     * NullPointerException.
     */
    public void setItems(ArrayList<TrainCode> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates CommonHolder.
        bindHolder((CommonHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public CommonHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_common, viewGroup , false);
        return new CommonHolder(view);
    }

    /**
     * Code, name and fare are shown unlabelled and exactly as returned. The name goes into the
     * view with id tv_booking_status and the fare into tv_current_status, the same ids that
     * PnrStatusAdapter's row uses.
     */
    public void bindHolder(CommonHolder commonHolder, int i) {
        TrainCode currentItem = items.get(i);
        commonHolder.classCode.setText(currentItem.getCode());
        commonHolder.className.setText(currentItem.getName());
        commonHolder.fare.setText(currentItem.getFare());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder that caches the three TextViews so binding does no view lookups.
     */
    static class CommonHolder extends RecyclerView.ViewHolder {

        private TextView classCode;
        private TextView className;
        private TextView fare;

        public CommonHolder(View itemView) {
            super(itemView);
            classCode = itemView.findViewById(R.id.tv_no);
            className = itemView.findViewById(R.id.tv_booking_status);
            fare = itemView.findViewById(R.id.tv_current_status);
        }
    }
}
