/*
 * Shows a pull-to-refresh list of chat participants for the device passed in the launching intent.
 * start puts the Device under the key "child". onCreate binds the views, installs an empty
 * adapter, then reads that extra and builds the presenter. The presenter's start loads the data
 * and calls back showParticipants, which replaces the adapter's list. A swipe reloads through the
 * same presenter method.
 */
package com.quavivan.screen.chat_participants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.Device;
import app.model.Observer;

import java.util.ArrayList;
import java.util.List;

public class ChatParticipantsActivity extends BaseActivity implements ChatParticipantsView,
                                                                      SwipeRefreshLayout.OnRefreshListener {
    private ChatParticipantsPresenter presenter;
    private ChatParticipantsAdapter adapter;

    public static void start(Context context, Device child) {
        Intent intent = new Intent(context, ChatParticipantsActivity.class);
        // The "child" key must match the one read in onCreate; the Device travels as a
        // Serializable extra.
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_participants);
        ButterKnife.bind(this);

        setupToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.chat_participants));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts with an empty list, so the RecyclerView shows zero rows until the
        // presenter delivers data.
        adapter = new ChatParticipantsAdapter(this, new ArrayList<Observer>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        Device child = (Device) getIntent().getSerializableExtra("child");
        // mRepository is an inherited field from BaseActivity and is passed to the presenter as
        // its ApiService.
        presenter = new ChatParticipantsPresenter(this, child, mRepository);
        presenter.start();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the reload finishes, so no refresh
        // indicator stays up while the request runs.
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.loadParticipants();
    }

    @Override
    public void showParticipants(List<Observer> participants) {
        // The cast needs an ArrayList; the presenter's success path always builds one.
        adapter.setParticipants((ArrayList<Observer>) participants);
    }
}
