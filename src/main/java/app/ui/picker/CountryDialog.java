/*
 * Dialog that lists country labels in a plain ListView and hands the tapped Country to a listener.
 * setData must run before the dialog is shown. onCreateView inflates the layout and drops the
 * title, and onActivityCreated binds the labels through an ArrayAdapter. A tap dismisses the
 * dialog and looks up the Country at the same position.
 */
package app.ui.picker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavivan.R;

import app.listener.CountrySelectListener;
import app.model.Country;

import java.util.ArrayList;

public class CountryDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Empty by default, so the adapter can still be built if setData was never called.
     */
    String[] items = new String[0];
    ListView listView;
    private ArrayList<Country> countries;

    private CountrySelectListener listener;

    public CountryDialog() {
    }

    /**
     * data[i] is the label shown for entries.get(i); the two must stay parallel, because a tap
     * indexes entries by list position.
     */
    public void setData(String[] data, ArrayList<Country> entries, CountrySelectListener listener) {
        this.countries = entries;
        this.items = data;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_countries, null, false);
        listView = view.findViewById(R.id.list);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        listener.onCountrySelected(countries.get(position));
    }
}
