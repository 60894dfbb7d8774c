/*
 * Shows the user's saved places in a list: each row has the place name, a radius line and an
 * address that is looked up in the background and replaces the radius text when it arrives. Places
 * come from mRepository.getPlaces through loadPlaces. That load runs when the view is built, on
 * every onStart, on pull-to-refresh, after a delete and when another screen returns RESULT_OK.
 * Tapping a row opens AddPlaceActivity for that place, long-pressing asks before deleting it, and
 * the floating button opens AddPlaceActivity with no place. Every subscription is kept in a
 * disposable container so it can be ended with the screen.
 */
package com.quavivan.screen.placelist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.addplace.AddPlaceActivity;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.screen.devices.DevicesAdapter;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.widget.AppBar;

import app.model.Place;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.core.util.decoration.DividerDecoration;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the row adapter's address binder, so each row's address text view is filled by
 * bindAddress below.
 */
public class PlacesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DevicesAdapter.AddressBinder {
    @BindView(R.id.appBar)
    AppBar mAppBar;
    private FloatingActionButton addPlaceButton;
    private SlimAdapter placesAdapter;
    private FrameLayout needPayLayout;
    private Button payButton;

    public static PlacesFragment newInstance() {
        return new PlacesFragment();
    }

    /**
     * Runs from onViewCreated, so getView() already returns the inflated layout and mAppBar is
     * already bound.
     */
    private void setupViews() {
        mAppBar.setTitle(getString(R.string.parent_places));
        final RecyclerView recyclerView = getView().findViewById(R.id.rv_places);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), false));
        addPlaceButton = getView().findViewById(R.id.addPlaceBT);
        swipeRefreshLayout = getView().findViewById(R.id.swipe_container);
        payButton = getView().findViewById(R.id.payButton);
        needPayLayout = getView().findViewById(R.id.need_pay);
        // The payment panel starts hidden.
        needPayLayout.setVisibility(View.GONE);
        // Placed after swipeRefreshLayout is looked up, so a pull on the list calls onRefresh.
        setRefreshListener(this);
        placesAdapter = SlimAdapter.create();
        placesAdapter.register(R.layout.item_place, new SlimInjector<Place>() {
            @Override
            public void onInject(final Place model, IViewInjector holder) {
                holder.text(R.id.tv_place_name, model.getName());
                holder.with(R.id.tv_place_address, (IViewInjector.Action<TextView>) v -> {
                    // Shows the radius first, for example radius 200 turns "{r}" in the template
                    // into "200". bindAddress then replaces this text with the address on success,
                    // or with the retry message on error.
                    v.setText(getResources().getString(R.string.add_place_radius).replace("{r}", String.valueOf(model.getRadius())));
                    bindAddress(model.getLat(), model.getLon(), v);
                });
                holder.clicked(R.id.placeItem, view -> {
                    // Opens the place for editing, passing it with 1, as the add button passes
                    // null with 1.
                    AddPlaceActivity.start(getContext(), model, 1);
                });
                holder.longClicked(R.id.placeItem, view -> {
                    confirmRemovePlace(model);
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire.
                    return true;
                });
            }
        });
        // Renders any item that is not a Place, which here is the empty-string placeholder from
        // showPlaces, as the no-places row without binding anything.
        placesAdapter.registerDefault(R.layout.item_no_places, (model, holder) -> {
        });
        placesAdapter.attachTo(recyclerView);
        // The first load passes refresh=false. onStart runs after onViewCreated and then loads
        // again with refresh=true.
        loadPlaces(false);
    }

    private void setupClickListeners() {
        addPlaceButton.setOnClickListener(v -> AddPlaceActivity.start(getContext(), null, 1));
        payButton.setOnClickListener(v
                -> {
            // Records the tap on the pay button through the event poster before opening the pay
            // screen.
            EventPoster.reportError("click_pay");
            startActivity(new Intent(getActivity(), PayActivity.class));
        });
    }

    @Override
    public void bindAddress(double lat, double lon, TextView textView) {
        // A recycled row's earlier lookup is ended, so its answer can't land on the new place.
        if (textView.getTag() instanceof io.reactivex.disposables.Disposable)
            ((io.reactivex.disposables.Disposable) textView.getTag()).dispose();
        // The language comes from a string resource, so the address follows the app's locale, and
        // both map keys are passed along.
        io.reactivex.disposables.Disposable d = mGeocodeRepository.reverseGeocode(lat, lon, textView.getResources().getString(R.string.lang), getString(R.string.google_map_api_key), getString(R.string.yandex_map_api_key))
                .compose(RxTransformers.applySchedulers())
                .subscribe(s -> {
                    // Skips setText when the text is unchanged, so a repeated answer does not
                    // reset the view.
                    if (!textView.getText().toString().equals(s)) {
                        textView.setText(s);
                    }
                }, e -> textView.setText(textView.getContext().getResources().getString(R.string.try_geocode)));
        // Keeps the subscription on the view itself, so the next bind of this recycled row can
        // find and end it.
        textView.setTag(d);
        // Also ends the lookup when the fragment is destroyed.
        disposeOnDestroy(d);
    }

    public void deletePlace(final Place place) {
        // The loading indicator is hidden only in the completion callback. A successful delete
        // reloads the list from the server with refresh=true.
        showLoading();
        io.reactivex.disposables.Disposable disposable = mRepository.deletePlace(place.getId())
                .compose(RxTransformers.applySchedulers())
                .subscribe(result -> {
                            loadPlaces(true);
                        },
                        error -> showError(error),
                        () -> hideLoading());
        disposables.add(disposable);
    }

    public void confirmRemovePlace(final Place place) {
        // For a place named "Home" the message reads as the remove prompt followed by " Home ?".
        String content = getActivity().getString(R.string.remove_parent_content) + " " + place.getName() + " ?";
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.remove_parent_title)
                .setMessage(content)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePlace(place);
                    }
                }).show();
    }

    /**
     * The refresh flag is passed straight to the repository. The pull-to-refresh spinner is
     * stopped only when the load completes.
     */
    public void loadPlaces(final boolean refresh) {
        io.reactivex.disposables.Disposable disposable = mRepository.getPlaces(refresh)
                .compose(RxTransformers.applySchedulers())
                .subscribe(places -> showPlaces(places),
                        error -> showError(error),
                        () -> swipeRefreshLayout.setRefreshing(false)
                );
        disposables.add(disposable);
    }

    public void showPlaces(List<Place> places) {
        // For example, an empty result becomes [""]. The String is not a Place, so the adapter
        // shows a single no-places row. A raw ArrayList is used so that the String can go into the
        // List<Place> variable.
        if (places.size() <= 0) { //If no places, create a list with one empty element
            ArrayList emptyList = new ArrayList<>();
            places = emptyList;
            emptyList.add("");
        }
        placesAdapter.updateData(places);
    }

    /**
     * Reloads after any screen returns RESULT_OK, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            loadPlaces(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places, null);
        // Fills mAppBar from the inflated view, which setupViews needs when it sets the title.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        loadPlaces(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the server each time the fragment becomes visible again, for example after
        // returning from another screen.
        loadPlaces(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setupViews must run before setupClickListeners, because the listeners are attached to
        // the buttons that setupViews looks up.
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setupClickListeners();
    }

}
