package com.quavivan.screen.listenmanual;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.PhoneNumberView;

import app.model.Device;

public class ListenManualActivity extends BaseActivity implements ListenManualView {

    @BindView(R.id.phone_number_input)
            PhoneNumberView mPhoneNumberItem;

    private ListenManualPresenter presenter;

    @Override
    public void showSuccess(String phone) {
        new AlertDialog.Builder(ListenManualActivity.this)
                .setMessage(getString(R.string.watch_listen_success) + " +" + phone)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ListenManualActivity.this.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_listen);

        setupToolbar();
        getSupportActionBar().setTitle(R.string.watch_listen);

        ButterKnife.bind(this);

        mPhoneNumberItem.getmPhoneNumber().setHint(R.string.phone_number);

        if (getIntent().hasExtra("child")) {
            presenter = new ListenManualPresenter(this, mRepository, (Device) getIntent().getSerializableExtra("child"));
            presenter.start();
        }
    }

    @OnClick
    void listen() {
        presenter.listen(mPhoneNumberItem.getPhoneWithCode());
    }
}
