/*
 * Shows SeatClass entries as icon-and-text rows and reports row clicks through an
 * OnItemClickListener. The list is given once to the constructor and has no setter, so the rows
 * only change when that same list changes and RecyclerView is told about it. Each IconListHolder
 * registers itself as its row's click handler and forwards clicks to whatever listener the adapter
 * holds at that moment.
 */
package com.pelterel.livetrainstatus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.model.SeatClass;

import java.util.Collections;
import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private  OnItemClickListener listener;
    /**
     * Package-private; the constructor replaces it, and the empty default is immutable.
     */
    List<SeatClass> items = Collections.emptyList();

    /**
     * Keeps data by reference and replaces the empty default list. A null data list makes getItemCount()
     * throw NullPointerException.
     */
    public IconListAdapter(Context context, List<SeatClass> data) {
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    // Untyped adapter callbacks delegate to the typed holder methods.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder() here only creates IconListHolder.
        bindHolder((IconListHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public IconListHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_row,viewGroup , false);
        return new IconListHolder(view);
    }

    /**
     * iconId is passed to setImageResource, so it must be a drawable resource id, and title is
     * shown unchanged.
     */
    public void bindHolder(IconListHolder iconListHolder, int i) {
        SeatClass item = items.get(i);
        iconListHolder.text.setText(item.title);
        iconListHolder.icon.setImageResource(item.iconId);
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void  setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, not static, class so onClick() can read the adapter's listener at click time; a
     * listener set after rows already exist still applies to them.
     */
    class IconListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView text ;
        ImageView icon;

        public IconListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            text = (TextView)itemView.findViewById(R.id.listText);
            icon = (ImageView)itemView.findViewById(R.id.listIcon);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing. getAdapterPosition() gives -1
            // (RecyclerView.NO_POSITION) when the holder has no current position, so the listener
            // can receive -1.
            if (listener!=null){
                // The value of getAdapterPosition() is passed on as adapterPosition.
                listener.onItemClick(v , getAdapterPosition());
            }
        }
    }

    public  interface  OnItemClickListener{
        public void onItemClick(View view,int adapterPosition);
    }
}
