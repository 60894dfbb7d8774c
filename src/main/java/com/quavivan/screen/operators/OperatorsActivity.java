/*
 * Shows operators grouped by country and returns the one the user taps to the caller. onCreate
 * binds the views and wires the adapter and swipe refresh, then builds OperatorsPresenter on the
 * inherited mRepository and starts it. The presenter loads the data and calls back showOperators,
 * which feeds the adapter. A tap on an operator row comes back through onOperatorClick, which
 * finishes with RESULT_OK and puts the operator under EXTRA_OPERATOR.
 */
package com.quavivan.screen.operators;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.Operator;
import app.model.OperatorGroup;

import java.util.List;

public class OperatorsActivity extends BaseActivity implements OperatorsView,
        SwipeRefreshLayout.OnRefreshListener,
        OperatorsAdapter.OnOperatorClickListener{

    @BindView(R.id.recycler_view)RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)SwipeRefreshLayout mSwipeRefreshLayout;

    private OperatorsAdapter adapter;
    private OperatorsPresenter presenter;

    /**
     * Callers must start this screen for a result and read the chosen operator in their
     * onActivityResult under requestCode.
     */
    public static void start(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, OperatorsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_operators);
        // Binding has to happen before mRecyclerView and mSwipeRefreshLayout are used below, or
        // both fields are still null.
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.operators));

        //Init RecyclerView
        adapter = new OperatorsAdapter(this, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The presenter is created last, so that showOperators reaches an adapter that is already
        // attached.
        presenter = new OperatorsPresenter(this, mRepository);
        presenter.start();
    }


    @Override
    public void showOperators(List<OperatorGroup> collection) {
        adapter.setOperators(collection);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.loadOperators();
    }

    @Override
    public void onOperatorClick(Operator operator) {
        Intent resultData = new Intent();
        setResult(RESULT_OK, resultData);
        resultData.putExtra("EXTRA_OPERATOR", operator);

        finish();
    }

}
