/*
 * Lists the three SOS numbers of a child device and opens SosInputActivity to edit one. onCreate
 * builds the adapter with default settings and loads the real ones through
 * mRepository.getSosPhones, and pull-to-refresh repeats that load. Tapping a row starts the editor
 * with request code 1, and onActivityResult writes the returned slot into the adapter instead of
 * reloading.
 */
package com.quavivan.screen.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.CenterPhone;
import app.model.SosSettings;
import app.util.RxTransformers;
import app.core.util.decoration.DividerDecoration;

import io.reactivex.disposables.Disposable;

public class SosNumbersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.rv_sos)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    private SosNumberAdapter adapter;

    private String childId;

    /**
     * Intent extra key for the CenterPhone passed to the editor and returned in its result.
     */
    public static final String EXTRA_PHONE_MODEL = "EXTRA_PHONE_MODEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.watch_sos);
        if (getIntent().hasExtra("child")) {
            childId = getIntent().getStringExtra("child");
            swipeLayout.setOnRefreshListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
            // Default settings let the three rows show before the request answers.
            adapter = new SosNumberAdapter(this, SosSettings.createDefault(), this);
            mRecyclerView.setAdapter(adapter);
            loadSosNumbers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used in onClick.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String key = data.getStringExtra("sos");
                CenterPhone phone = (CenterPhone) data.getSerializableExtra(EXTRA_PHONE_MODEL);
                // Both extras must be present, as SosInputActivity sets them on a successful save.
                if (key != null && phone != null) {
                    adapter.updateSosNumber(key, phone);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SosInputActivity.class);
        // The row's tag is its slot key, for example "sos2", set by SosNumberAdapter.
        intent.putExtra("sos", (String) v.getTag());
        CenterPhone centerPhone = adapter.findSosNumber((String) v.getTag());
        // The current number is attached only when the slot holds one, which also decides whether
        // the editor shows its clear button.
        if (centerPhone != null) {
            intent.putExtra(EXTRA_PHONE_MODEL, centerPhone);
        }
        intent.putExtra("child", childId);
        startActivityForResult(intent, 1);
    }

    private void loadSosNumbers() {
        setRefreshing(true);
        Disposable disposable =
                mRepository.getSosPhones(childId)
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(response -> {
                            // A successful response replaces all three slots; the spinner stops in
                            // the completion or error callback.
                            adapter.setSosSettings(response.getData());
                        }, throwable -> {
                            setRefreshing(false);
                            showError(throwable);
                        }, () -> {
                            setRefreshing(false);
                        });
        compositeDisposable.add(disposable);
    }

    public void setRefreshing(final boolean isRefreshing) {
        // Posting queues the change on the view so it runs on the UI thread, even when called
        // early from onCreate.
        swipeLayout.post(() -> swipeLayout.setRefreshing(isRefreshing));
    }

    @Override
    public void onRefresh() {
        loadSosNumbers();
    }
}
