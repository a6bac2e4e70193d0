/*
 * Shows a match lineup as a RecyclerView of mixed rows taken from one List<Object>.
 * MatchLineupHeadItem entries become header rows with a title and host and guest names, and
 * MatchLineupNoramlItem entries become player rows with four name, number and position slots.
 * getItemViewType picks the row type from each item's runtime class, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder dispatches on the holder's class to bindHeader or
 * bindPlayerRow, which cast the item at the same position back to its entity type. The list is
 * held by reference, so each item's class must stay in step with the view type reported for its
 * position.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.MatchLineupHeadItem;
import com.mivaro.live2.entity.MatchLineupNoramlItem;

import java.util.List;

/**
 * Implementation of the RecyclerView adapter for the lineup lists.
 */
public class LineupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, held by reference. Each element is expected to be one of the two
     * lineup entity types, and edits to the list show only after the adapter is notified.
     */
    private List<Object> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * These view type codes are shared by getItemViewType and onCreateViewHolder, so both must use
     * the same values.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * Constructor that passes in the sports data items.
     */
    public LineupAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        // The inflater is built once from the constructor's context and reused for every holder.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates the item views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerView = null;

        if (viewType == VIEW_TYPE_HEADER){
            // Passing the parent with attachToRoot false lets the row take the parent's layout
            // params without adding it to the parent, which RecyclerView does itself.
            View headerView = inflater.inflate(R.layout.item_lineup_header, parent, false);
            recyclerView = new LineupHeaderViewHolder(headerView);

        }else if (viewType == VIEW_TYPE_NORMAL){
            View normalView = inflater.inflate(R.layout.item_lineup_normal, parent, false);
            recyclerView = new LineupNormalViewHolder(normalView);
        }

        return recyclerView;
    }

    /**
     * Binds each lineup to the associated view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatching on the holder's class rather than the position means the holder created for
        // the view type decides which binder reads the item.
        if (holder instanceof LineupHeaderViewHolder){
            bindHeader((LineupHeaderViewHolder) holder, position);

        }else if (holder instanceof LineupNormalViewHolder){
            bindPlayerRow((LineupNormalViewHolder) holder, position);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown instead of the method dereferencing
        // null.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so items is non-null whenever
        // this runs.
        Object o = items.get(position);

        if (o != null){
            if ( o instanceof MatchLineupHeadItem){
                return VIEW_TYPE_HEADER;

            }else if (o instanceof MatchLineupNoramlItem){
                return VIEW_TYPE_NORMAL;
            }
        }

        // Any other object falls through to the base implementation, whose default type is 0, the
        // same code as VIEW_TYPE_HEADER.
        return super.getItemViewType(position);
    }

    /**
     * Stores and recycles views as they are scrolled off screen.
     */
    private class LineupHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are the header row's text views, looked up once when the holder is created.
         */
        TextView titleText;
        TextView hostNameText;
        TextView guestNameText;


        public LineupHeaderViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title);
            hostNameText = (TextView) itemView.findViewById(R.id.host_name);
            guestNameText = (TextView) itemView.findViewById(R.id.guest_name);
        }
    }

    /**
     * Holds the four player slots of one row; each slot has a name, number and position text view,
     * which bindPlayerRow fills in order from one to four.
     */
    private class LineupNormalViewHolder extends RecyclerView.ViewHolder{
        TextView nameOne;
        TextView numOne;
        TextView positionOne;

        TextView nameTwo;
        TextView numTwo;
        TextView positionTwo;

        TextView nameThree;
        TextView numThree;
        TextView positionThree;

        TextView nameFour;
        TextView numFour;
        TextView positionFour;

        public LineupNormalViewHolder(View itemView) {
            super(itemView);

            nameOne = itemView.findViewById(R.id.name_one);
            numOne = itemView.findViewById(R.id.num_one);
            positionOne = itemView.findViewById(R.id.position_one);

            nameTwo = itemView.findViewById(R.id.name_two);
            numTwo = itemView.findViewById(R.id.num_two);
            positionTwo = itemView.findViewById(R.id.position_two);

            nameThree = itemView.findViewById(R.id.name_three);
            numThree = itemView.findViewById(R.id.num_three);
            positionThree = itemView.findViewById(R.id.position_three);

            nameFour = itemView.findViewById(R.id.name_four);
            numFour = itemView.findViewById(R.id.num_four);
            positionFour = itemView.findViewById(R.id.position_four);
        }
    }

    /**
     * Casts the item back to MatchLineupHeadItem, which matches because getItemViewType reported
     * VIEW_TYPE_HEADER for this position. It then copies the title, host name and guest name into
     * the header's views.
     */
    private void bindHeader(LineupHeaderViewHolder holder, int position){
        MatchLineupHeadItem headerItem = (MatchLineupHeadItem) items.get(position);

        holder.titleText.setText(headerItem.title);
        holder.hostNameText.setText(headerItem.hostName);
        holder.guestNameText.setText(headerItem.guestName);
    }

    /**
     * Copies the four slots of one MatchLineupNoramlItem into the matching views, pairing
     * playerNameOne with nameOne and so on through slot four.
     */
    private void bindPlayerRow(LineupNormalViewHolder holder, int position){
        MatchLineupNoramlItem playerItem = (MatchLineupNoramlItem) items.get(position);

        holder.nameOne.setText(playerItem.playerNameOne);
        holder.numOne.setText(playerItem.playerNumOne);
        holder.positionOne.setText(playerItem.positionNameOne);

        holder.nameTwo.setText(playerItem.playerNameTwo);
        holder.numTwo.setText(playerItem.playerNumTwo);
        holder.positionTwo.setText(playerItem.positionNameTwo);

        holder.nameThree.setText(playerItem.playerNameThree);
        holder.numThree.setText(playerItem.playerNumThree);
        holder.positionThree.setText(playerItem.positionNameThree);

        holder.nameFour.setText(playerItem.playerNameFour);
        holder.numFour.setText(playerItem.playerNumFour);
        holder.positionFour.setText(playerItem.positionNameFour);
    }
}
