/*
 * Feeds a RecyclerView strip of Position times shown as HH:mm, with one spacer cell at each end.
 * The adapter reports items.size() + 2 cells. Positions 0 and size + 1 have view type 1 and take
 * edgeWidth. The rest have type 2, take itemWidth and show items.get(position - 1). Tapping a time
 * cell passes the adapter position, which is one above the list index, to the OnTimeClickListener.
 * setItems swaps the list and redraws every cell.
 */
package app.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.Position;

import com.quavivan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller's list is the one read on every count and bind.
     */
    private ArrayList<Position> items;
    private int edgeWidth = 0;
    /**
     * Kept as a float and truncated to whole pixels when applied: 120.7 becomes 120.
     */
    private float itemWidth;

    static class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
        }

        public void bind(Position item) {
            // The timestamp is taken as Unix seconds and converted to a Date by DateUtil.
            Date time = DateUtil.fromUnixSecondsBoxed(item.getTimestamp());
            // This formatter uses the default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            timeText.setText(formatter.format(time));
        }
    }

    public interface OnTimeClickListener {
        void onItemClick(int position);
    }

    private TimeLineAdapter.OnTimeClickListener clickListener;

    public TimeLineAdapter(Context context, ArrayList<Position> items, int edgeWidth, float itemWidth, TimeLineAdapter.OnTimeClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.edgeWidth = edgeWidth;
        this.itemWidth = itemWidth;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position) {
        // Time cells are shifted by one for the leading spacer: adapter position 3 binds
        // items.get(2).
        if (holder.getItemViewType() == 2) {
            holder.bind(items.get(position - 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position captured at bind time is reported, not the list index,
                    // so a listener that reads the list must subtract one.
                    clickListener.onItemClick(position);
                }
            });
        } else {
            // Spacer cells get edgeWidth on every bind as well as on creation.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = edgeWidth;
            holder.itemView.setLayoutParams(lp);
        }
    }

    public void setItems(ArrayList<Position> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // +2 for borders
        return items.size() + 2;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_time, parent, false);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = (int) itemWidth;
            itemView.setLayoutParams(lp);
            return new TimeViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_time, parent, false);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = edgeWidth;
            itemView.setLayoutParams(lp);
            return new TimeViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 and 4 are spacers and 1 to 3 are times. With no items, the two
        // cells are both spacers.
        if (position == 0 || position == items.size() + 1)
            return 1;
        else
            return 2;
    }
}
