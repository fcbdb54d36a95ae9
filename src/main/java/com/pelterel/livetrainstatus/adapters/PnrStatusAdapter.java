/*
 * Shows ScheduleHeader items as four-column status rows in a RecyclerView. setItems() swaps in the
 * list and redraws all rows. RecyclerView inflates rows into PnrStatusHolder, which finds its four
 * TextViews once, and binds the item at each position into them. getItemCount() follows the size
 * of the current list.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.ScheduleHeader;

import java.util.ArrayList;

public class PnrStatusAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty, so no rows show before setItems() is called.
     */
    private ArrayList<ScheduleHeader> items = new ArrayList<>();

    public PnrStatusAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list by reference and refreshes every row; a null list makes getItemCount()
     * throw NullPointerException.
     */
    public void setItems(ArrayList<ScheduleHeader> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates PnrStatusHolder.
        bindHolder((PnrStatusHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public PnrStatusHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row_pnr_status, viewGroup , false);
        return new PnrStatusHolder(view);
    }

    /**
     * Values are shown with no labels. All four views are set on every bind, so a recycled row
     * never keeps text from an earlier item.
     */
    public void bindHolder(PnrStatusHolder pnrStatusHolder, int i) {
        ScheduleHeader currentItem = items.get(i);
        pnrStatusHolder.number.setText(currentItem.getNumber());
        pnrStatusHolder.currentStatus.setText(currentItem.getCurrentStatus());
        pnrStatusHolder.bookingStatus.setText(currentItem.getBookingStatus());
        pnrStatusHolder.coachPosition.setText(currentItem.getCoachPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder caching the four views, looked up once when a row is inflated.
     */
    static class PnrStatusHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView currentStatus;
        private TextView bookingStatus;
        private TextView coachPosition;

        public  PnrStatusHolder(View itemView){
            super(itemView);
            number =(TextView) itemView.findViewById(R.id.tv_no);
            currentStatus =(TextView) itemView.findViewById(R.id.tv_current_status);
            bookingStatus =(TextView) itemView.findViewById(R.id.tv_booking_status);
            coachPosition =(TextView) itemView.findViewById(R.id.tv_coach_position);
        }
    }
}
