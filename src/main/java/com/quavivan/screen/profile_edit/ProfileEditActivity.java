/*
 * Screen for editing the signed-in user's profile: it shows name, email, phone and map type, and
 * offers a notification switch, a time-zone shortcut and a logout entry. It follows a passive-view
 * pattern: each click is forwarded to ProfileEditPresenter, which calls back through the
 * ProfileEditView methods implemented here to show data, dialogs or navigation. onCreate builds
 * the switch and logout holders before creating the presenter and asking it to fill the screen,
 * because showProfileDetails writes to the notification switch. Any change that is made sets
 * RESULT_OK, so the screen that opened this one can reload.
 */
package com.quavivan.screen.profile_edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.watchsettings.RemoveHolder;
import com.quavivan.screen.watchsettings.SwitchHolder;
import com.quavivan.tracker.LocationService;
import com.quavivan.widget.InputDialog;

import app.model.Account;
import app.util.EventPoster;
import app.util.PhoneFormatter;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Implements ProfileEditView, so ProfileEditPresenter drives what this screen shows.
 */
public class ProfileEditActivity extends BaseActivity implements ProfileEditView {
    @BindView(R.id.name)
    TextView mNameTextView;
    @BindView(R.id.phone)
    TextView mPhoneTextView;
    @BindView(R.id.email)
    TextView mEmailTextView;
    @BindView(R.id.map)
    TextView mMapTextView;
    @BindView(R.id.nameItem)
    FrameLayout mNameItem;
    @BindView(R.id.timezone)
    FrameLayout mTimeZone;
    @BindView(R.id.mapItem)
    FrameLayout mMap;
    private ProfileEditPresenter presenter;
    /**
     * Wraps the notification row. Its switch is both filled from the account and listened to for
     * changes.
     */
    private SwitchHolder notificationHolder;
    private RemoveHolder logoutHolder;

    @Override
    public void chooseMapType() {
        // The profile is redrawn only when the map type changed; closing the dialog changes
        // nothing.
        showMapTypeDialog(new BaseActivity.MapTypeListener() {
            @Override
            public void onResult(boolean changed) {
                if (changed) {
                    presenter.onMapTypeChanged();
                }
            }
        });
    }


    @Override
    public void showNameEditDialog(Account account) {
        // The OK button is enabled only while the field holds text. onInput also drops an
        // unchanged or empty name, so for a current name "Ann", confirming "Ann" sends nothing.
        // Input is capped at 20 characters.
        final String name = account.getName();
        InputDialog.Builder b = new InputDialog.Builder(this);
        b.setTitle(getResources().getString(R.string.name_input_hint));
        b.setText(name);
        b.setMaxLength(20);
        b.setHint(getResources().getString(R.string.name_input_hint));
        b.setPositiveButton(getResources().getString(R.string.ok), new InputDialog.InputConfirmListener() {
            @Override
            public void onInput(CharSequence s) {
                if (!s.toString().equals(name) && s.toString().length() != 0) {
                    presenter.onNameChanged(s.toString());
                }
            }
        });
        final InputDialog dialog = b.build();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(name.length() > 0);
        // The text-change callback reaches the dialog only through a weak reference and does
        // nothing once the dialog is no longer reachable.
        final WeakReference<InputDialog> dialogWeakReference = new WeakReference<>(dialog);
        Disposable disposable = RxTextView.textChanges(dialog.getEditText())
                .subscribe(charSequence -> {
                    if (dialogWeakReference.get() != null) {
                        dialogWeakReference.get().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(charSequence.length() > 0);
                    }
                }, throwable -> {
                });
        // Errors from the text stream are ignored, and the subscription ends with the activity's
        // disposable container.
        compositeDisposable.add(disposable);
    }

    @Override
    public void showProfileDetails(Account a, int mapType) {
        mNameTextView.setText(a.getName());
        mEmailTextView.setText(a.getMail());
        // The switch is on only when placeNotify is exactly 1.
        notificationHolder.getSwitchView().setChecked(a.getPlaceNotify() == 1);
        showPhone(a);
        String[] maps = getResources().getStringArray(R.array.map_types);
        // mapType is 1-based: 1 selects the first entry of map_types. A value below 1 or above the
        // array length throws.
        mMapTextView.setText(maps[mapType - 1]);
    }

    @Override
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_content)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.logout();
                    }
                }).show();

    }

    public void showPhone(Account a) {
        String phone = a.getPhone();
        // A null phone, or a missing phone view, leaves the phone text unchanged.
        if (mPhoneTextView != null && phone != null) {
            mPhoneTextView.setText(PhoneFormatter.formatPhone(phone, a.getCountry()));
        }
    }

    @Override
    public void setResultOk() {
        // An empty Intent is sent back with RESULT_OK, so the caller learns only that something
        // changed.
        setResult(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void openLogin() {
        StartLoginActivity.start(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.settings_profile));
        notificationHolder = new SwitchHolder(this, findViewById(R.id.notificationItem));
        logoutHolder = new RemoveHolder(findViewById(R.id.remove));
        presenter = new ProfileEditPresenter(this, mRepository, mKeyValueStorage);
        // Fills the screen before the switch listener is attached, so setting the switch from the
        // account does not send an update back to the server.
        presenter.onResume();

        logoutHolder.getRemoveView().setOnClickListener(view -> presenter.onExitRequested());
        notificationHolder.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each user toggle saves the notification setting through the presenter and marks
                // the result as changed.
                presenter.onNotificationToggled(isChecked);
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
            }
        });
        mNameItem.setOnClickListener(view -> presenter.onEditNameRequested());
        mTimeZone.setOnClickListener(view -> {
            try {
                // Opens the system date settings. If no screen can handle the intent, the
                // exception message is reported as an event instead of crashing.
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
            } catch (Exception e) {
                EventPoster.reportEvent(e.getMessage());
            }
        });
        mMap.setOnClickListener(view -> presenter.onMapClicked());
    }

    @Override
    public void toggleLocationService(boolean value) {
        // true starts location tracking and false stops it. On logout the presenter calls this
        // with false.
        if (value) {
            LocationService.startTracking(this);
        } else {
            LocationService.stopTracking(this);
        }
    }

}
