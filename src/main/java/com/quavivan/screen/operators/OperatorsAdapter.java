/*
 * Turns a list of operator groups into a flat RecyclerView list of header and operator rows.
 * setOperators stores the groups, and rebuildRows maps each position to a group or an operator.
 * getItemViewType picks the row kind from that map, onCreateViewHolder inflates the matching
 * holder and onBindViewHolder fills it. Header titles are turned from country codes into country
 * names, which are loaded once in the constructor. Taps on operator rows go to the listener.
 */
package com.quavivan.screen.operators;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

import app.model.Country;
import app.model.Operator;
import app.model.OperatorGroup;
import app.model.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperatorsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<OperatorGroup> operators;

    private List<Country> countries;
    /**
     * Keys are lowercased, trimmed country codes; when a code repeats, the last country's name
     * wins.
     */
    private HashMap<String, String> countryNames;

    /**
     * Maps each position to its row item; keys run from 0 to size minus one, so the map's size is
     * the item count.
     */
    private HashMap<Integer, Event> rows;
    private OnOperatorClickListener listener;

    public OperatorsAdapter(Context context, OnOperatorClickListener listener) {
        this.context = context;
        operators = new ArrayList<>();
        this.listener = listener;

        countries = Country.loadCountries(context);
        countryNames = new HashMap<>();
        for (Country c : countries) {
            countryNames.put(c.getCode().toLowerCase().trim(), c.getName());
        }


        // With the empty starting list this leaves no rows, so the list stays blank until
        // setOperators is called.
        rebuildRows();
    }

    // Flattens the groups into rows: each group header is followed by its operators
    public void rebuildRows() {
        // Example: group A with two operators and group B with one give 0 for A, 1 and 2 for A's
        // operators, 3 for B and 4 for B's operator, five rows in all.
        rows = new HashMap<>();
        int i = 0;
        for (OperatorGroup o : operators) {
            rows.put(i++, o);
            for (Operator operator : o.getOperators()) {
                rows.put(i++, operator);
            }
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        Event event = rows.get(position);

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                OperatorGroup group = (OperatorGroup) event;
                OperatorHeaderViewHolder header = (OperatorHeaderViewHolder) holder;
                String countryCode = group.getName().toLowerCase().trim();
                // A group name of " RU " is looked up as "ru"; when nothing matches, the raw group
                // name is shown.
                String name = countryNames.get(countryCode) != null ? countryNames.get(countryCode) : group.getName();
                header.bindTitle(name);
                break;
            case TYPE_OPERATOR:
                Operator operator = (Operator) event;
                OperatorViewHolder operatorViewHolder = (OperatorViewHolder) holder;
                operatorViewHolder.bindName(operator.getName());

                // The listener is replaced on every bind, so a recycled row reports the operator
                // it now shows.
                operatorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOperatorClick(operator);
                    }
                });
                break;
        }
    }

    public void setOperators(List<OperatorGroup> collection) {
        operators = collection;
        rebuildRows();
        // Rows are rebuilt before the notify, so the counts and types read during the redraw match
        // the new groups.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnOperatorClickListener {
        void onOperatorClick(Operator operator);
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_OPERATOR = 2;

    @Override
    public int getItemViewType(int position) {
        Event o = rows.get(position);

        if (o instanceof Operator) {
            return TYPE_OPERATOR;
        } else {
            return TYPE_HEADER;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        switch (viewType) {
            case TYPE_OPERATOR:
                view = inflater.inflate(R.layout.item_operator, parent, false);
                viewHolder = new OperatorViewHolder(view);
                break;

            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_operator_header, parent, false);
                viewHolder = new OperatorHeaderViewHolder(view);
                break;
        }
        return viewHolder;
    }
}
