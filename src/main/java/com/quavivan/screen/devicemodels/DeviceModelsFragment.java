/*
 * Inflates a one-column list and hands control to a DeviceModelsPresenter, which it creates with
 * itself as the view once the view exists.
 */
package com.quavivan.screen.devicemodels;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;

/**
 * Shows the list of device models; the presenter drives it.
 */
public class DeviceModelsFragment extends BaseFragment implements DeviceModelsView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private DeviceModelsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_models, container, false);
        ButterKnife.bind(this, view);
        // The layout manager is in place before onViewCreated starts the presenter that fills the
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreateView, so the bound RecyclerView and its layout manager
        // already exist when start() runs.
        presenter = new DeviceModelsPresenter(this);
        presenter.start();
    }
}
