/*
 * Shows and edits the settings of one watch, a Device received as the "child" intent extra. The
 * screen keeps two copies of the same watch: the Device in child, and a UserProfile in watchInfo
 * that the WatchSettingsAdapter renders and that calls back through ControlListener. Most edits
 * send one repository request and, on success, call reloadChild, which fetches the settings again,
 * replaces watchInfo, copies it into child and updates the adapter. The switch handlers show the
 * error and refresh the adapter when a request fails. Every subscription goes into
 * compositeDisposable, and the callbacks use child and adapter without null checks, so onCreate
 * must have found the extra first.
 */
package com.quavivan.screen.watchsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.screen.alarms.AlarmsActivity;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.devicephone.PhoneEditActivity;
import com.quavivan.screen.devicetime.TimeAndLanguageActivity;
import com.quavivan.screen.observers_list.ObserversActivity;
import com.quavivan.screen.sos.SosNumbersActivity;
import com.quavivan.screen.watchcontacts.WatchContatcsBookActivity;
import com.quavivan.widget.InputDialog;

import io.reactivex.disposables.Disposable;

import app.listener.ControlListener;
import app.model.BalanceResponse;
import app.model.Device;
import app.model.UserProfile;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.core.util.decoration.DividerDecoration;

public class ChildSettingsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ControlListener {


    /**
     * Starts empty and is replaced in onCreate by child.toUserProfile(), then by each settings
     * response in reloadChild. reloadChild assigns a new object, so the adapter is handed the
     * current one through update rather than keeping its own reference in sync.
     */
    private UserProfile watchInfo = new UserProfile();
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_settings)
    RecyclerView mRecyclerView;
    /**
     * Created only in onCreate, and only when the "child" extra is present.
     */
    private WatchSettingsAdapter adapter;

    /**
     * The interval is in seconds; onIntervalClick passes minutes * 60. The event divides by 60, so
     * 7200 is reported as "120 minutes". On success the value is written locally instead of
     * reloading, and the progress dialog is closed by the completion handler or the error handler.
     */
    public void setInterval(int interval) {

        EventPoster.reportEvent("set interval: " + (String.valueOf(interval / 60) + " minutes"));
        showProgressDialog();
        Disposable subscription = mRepository.setDeviceInterval(child.getUserId(), String.valueOf(interval))
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    // Updates watchInfo first, then copies it into child and the adapter, so all
                    // three agree without a second request.
                    watchInfo.setDeviceInterval(interval);
                    child.updateFrom(watchInfo);
                    adapter.update(watchInfo);
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(subscription);
    }

    // the first six values are minutes, the last three are hours
    private static Integer[] intervalOptions = new Integer[]{
            1, 2, 3, 5, 10, 30, 1, 2, 4
    };

    /**
     * Set in onCreate from the intent extra; later methods call it without checking for null.
     */
    private Device child;

    /**
     * The Device travels as a Serializable extra, read back with getSerializableExtra in onCreate,
     * so Device must stay serializable.
     */
    public static void start(Context context, Device child) {
        Intent intent = new Intent(context, ChildSettingsActivity.class);
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_settings);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.pref);
        swipeLayout.setOnRefreshListener(this);

        // Looks up the same id that ButterKnife has already bound, so the field ends up holding
        // the same RecyclerView.
        mRecyclerView = findViewById(R.id.rv_settings);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
        // Without the extra the activity finishes at once, and child and adapter stay null.
        if (getIntent().hasExtra("child")) {
            child = (Device) getIntent().getSerializableExtra("child");
            watchInfo = child.toUserProfile();
            adapter = new WatchSettingsAdapter(this, watchInfo, this);
            mRecyclerView.setAdapter(adapter);
            // Until the fetch returns, the adapter shows the profile converted from the Device
            // passed in.
            reloadChild();

            // With this extra the phone editor opens right away, without the admin check that
            // onCenterPhoneClick makes.
            if(getIntent().hasExtra("EXTRA_CENTER_PHONE")) {
                PhoneEditActivity.start(this, child, 0, false);
            }
        } else {
            finish();
        }



    }

    @Override
    public void onRefresh() {
        // The indicator is cleared here and then set again by reloadChild, which clears it in
        // doFinally when the request ends.
        swipeLayout.setRefreshing(false);
        reloadChild();
    }

    @Override
    public void loadBalance() {
        // Takes the value from the response's data. A null balance leaves the stored and displayed
        // balance unchanged.
        Disposable subscription = mRepository.getSimBalance(child.getUserId(), "1")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    BalanceResponse response = apiResponse.getData();
                    if (response.getBalance() != null) {
                        watchInfo.setBalance(response.getBalance());
                        adapter.setBalance(response.getBalance());
                    }
                }, throwable -> {
                    // a failed balance request is ignored
                });
        compositeDisposable.add(subscription);
    }


    @Override
    public void onLbsChanged(boolean enabled) {
        // Sends "1" or "0". On success the settings are fetched again. On failure watchInfo is
        // unchanged, so refreshing the adapter redraws it from data that does not include the
        // rejected change.
        Disposable subscription = mRepository.setAllowLbs(watchInfo.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    /**
     * Here the "child" extra is the user id string, while onContactsClick puts a Device under the same
     * key.
     */
    @Override
    public void onSosClick() {
        Intent intent = new Intent(this, SosNumbersActivity.class);
        intent.putExtra("child", watchInfo.getUserId());
        startActivity(intent);
    }

    @Override
    public void onHandOffNotificationChanged(boolean enabled) {
        // Same send-then-reload pattern as onLbsChanged, keyed by watchInfo's user id.
        Disposable subscription = mRepository.setRemoveAlarm(watchInfo.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onCanAddChanged(boolean enabled) {
        // Same pattern, but keyed by child's user id. Both ids describe the same watch after
        // reloadChild has copied watchInfo into child.
        Disposable subscription = mRepository.setCanAdd(child.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onSosSmsChanged(boolean enabled) {
        // Same send-then-reload pattern, for the SOS SMS flag.
        Disposable subscription = mRepository.setSmsAlarm(watchInfo.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onLowBatterySmsChanged(boolean enabled) {
        // Same send-then-reload pattern, for the low-battery SMS flag.
        Disposable subscription = mRepository.setLowBatteryAlarm(watchInfo.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onBluetoothChanged(boolean enabled) {
        // Same pattern, keyed by child's user id, for Bluetooth.
        Disposable subscription = mRepository.setAllowBluetooth(child.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    showError(throwable);
                    adapter.refresh();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onObserversClick() {
        // Hands the screen both the Device and its current profile, with 0 as the final argument.
        ObserversActivity.startForObservers(this, child, watchInfo, 0);
    }

    @Override
    public void onTimeClick() {
        TimeAndLanguageActivity.start(this, child);
    }

    /**
     * Lets the user pick the watch sound type.
     */
    @Override
    public void onSoundTypeClick() {


        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.choose_action));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getResources().getString(R.string.watch_sound_type_vibrocall));
        arrayAdapter.add(getResources().getString(R.string.watch_sound_type_call));
        arrayAdapter.add(getResources().getString(R.string.watch_sound_type_vibro));
        arrayAdapter.add(getResources().getString(R.string.watch_sound_type_qiute));


        builder.setNegativeButton(getResources().getString(R.string.alert_dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // For example, a stored type of 3 becomes position 2, the third entry. A stored type of 0
        // gives -1, and the dialog then opens with no entry checked.
        int currentValue = watchInfo.getSoundType();
        // sound types start at 1, list positions at 0
        int checked = currentValue - 1;

        EventPoster.reportEvent("checked: " + String.valueOf(checked));
        builder.setSingleChoiceItems(arrayAdapter, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                 // Reverses the offset: position 0 sends type 1.
                 setSoundType(which + 1);
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * The progress dialog opens on subscribe. It is closed by doFinally and again by the
     * completion or error handler, so hideProgressDialog can run twice for one request. Like
     * setInterval, a success updates the local copies instead of reloading.
     */
    public void setSoundType(int typeCode) {
        Disposable subscription = mRepository.setSoundType(watchInfo.getUserId(), String.valueOf(typeCode))
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showProgressDialog();
                })
                .doFinally(this::hideProgressDialog)
                .subscribe(apiResponse -> {
                    watchInfo.setSoundType(typeCode);
                    child.updateFrom(watchInfo);
                    adapter.update(watchInfo);
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void onAlarmsClick() {
        Intent intent = new Intent(this, AlarmsActivity.class);
        // Like onSosClick, this passes the user id string under the "child" key.
        intent.putExtra("child", watchInfo.getUserId());
        startActivity(intent);
    }

    /**
     * Asks before powering the watch off.
     */
    @Override
    public void onPowerOffClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChildSettingsActivity.this);

        builder.setTitle(getResources().getString(R.string.watch_warning_title));
        builder.setMessage(getResources().getString(R.string.watch_poweroff_warning));
        // Only "yes" sends the power-off request.
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            powerOffWatch();
        });

        // "No" refreshes the adapter, so the row that opened the dialog is redrawn from the
        // unchanged data.
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> {
            adapter.refresh();
        });

        builder.show();

    }


    @Override
    public void onContactsClick() {
        Intent intent = new Intent(this, WatchContatcsBookActivity.class);
        intent.putExtra("child", child);
        // Uses request code 0. onActivityResult reloads the settings whatever code or result comes
        // back.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onPushNotificationChanged(boolean enabled) {
        // Changes the Device before the request is sent. If the request fails,
        // pushAllowNotification copies the value back from watchInfo.
        child.setAllowNotification(enabled ? 1 : 0);
        pushAllowNotification(child);
    }


    @Override
    public void onCanAddClick() {

        // A null admin list counts as not being an admin. For admins this method does nothing.
        if (child.getAdmins() == null || !child.getAdmins().contains(App.getSession().getUserId())) {
            showShortToast(getResources().getString(R.string.watch_admin_warning));
        }

    }

    @Override
    public boolean isOwnDevice() {
        // True when the watch profile's user id equals the signed-in user's id.
        return watchInfo.getUserId().equals(App.getSession().getUserId());
    }

    /**
     * A null admin list counts as not being admin. The editor opens with the flag true, while
     * onCenterPhoneClick passes false.
     */
    public void editWatchPhone() {

        if (child.getAdmins() != null && child.getAdmins().contains(App.getSession().getUserId())) {
            PhoneEditActivity.start(this, child, 0, true);
        } else {
            showShortToast(getResources().getString(R.string.watch_admin_warning));
        }

    }


    /**
     * The parameter hides the field, so the error handler in pushChildName uses this.child.
     */
    public void showRenameDialog(final Device child) {


        InputDialog.Builder builder = new InputDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.name_input_hint));
        builder.setText(child.getName());
        // Limits the entered name to 20 characters.
        builder.setMaxLength(20);
        builder.setHint(getResources().getString(R.string.name_input_hint));
        builder.setPositiveButton(getResources().getString(R.string.ok), new InputDialog.InputConfirmListener() {
            @Override
            public void onInput(CharSequence input) {
                // An unchanged name sends no request.
                if (!input.toString().equals(child.getName())) {
                    // onNameClick passes the child field, so this changes the activity's own
                    // Device before the server has accepted the name.
                    child.setName(input.toString());
                    pushChildName(child);
                }
            }
        });
        builder.build();
    }


    @Override
    public void onCopyText(String result, String message) {
        // Copies first, then shows the caller's message as a toast.
        copyToClipboard(result);
        showShortToast(message);
    }


    public void confirmRemove() {

        // Builds the question from the prompt text, a space, the watch name and " ?".
        final String description = getString(R.string.remove_parent_content) + " " + child.getName() + " ?";

        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_parent_title)
                .setMessage(description)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        // Closes the dialog before the request starts. removeChild then shows its
                        // own progress dialog.
                        removeChild();
                    }
                })
                .show();
    }

    private void copyToClipboard(String text) {
        // Before Honeycomb only the older text-only android.text.ClipboardManager exists. From
        // Honeycomb on, the text is stored as a ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }

    }


    public void removeChild() {

        showProgressDialog();
        // Sends the watch's user id with null as the second argument. On success the activity
        // finishes. The progress dialog is closed by the error or completion handler.
        Disposable subscription = mRepository.removeObserver(child.getUserId(), null)
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    finish();
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(subscription);

    }

    public void powerOffWatch() {

        // Shows no progress dialog. On success the settings are reloaded; on failure the adapter
        // is refreshed, just as when the user answers "no".
        Disposable subscription = mRepository.powerOff(watchInfo.getUserId(), "1")
        .compose(RxTransformers.applySchedulers())
        .subscribe(apiResponse -> {
            reloadChild();
        }, throwable -> {
            showError(throwable);
            adapter.refresh();

        });
        compositeDisposable.add(subscription);
    }


    @Override
    public void onCenterPhoneClick() {

        // Uses the same admin check as editWatchPhone, but opens the editor with false as the last
        // argument.
        if (child.getAdmins() != null && child.getAdmins().contains(App.getSession().getUserId())) {
            PhoneEditActivity.start(this, child, 0, false);
        } else {
            showShortToast(getResources().getString(R.string.watch_admin_warning));
        }
    }

    @Override
    public void onNameClick() {
        showRenameDialog(child);
    }

    @Override
    public void onPhoneClick() {

        // Nothing happens until a profile with a phone number has been loaded.
        if (watchInfo == null) {
            return;
        }
        if (watchInfo.getPhone() == null) {
            return;
        }


        // Both branches open editWatchPhone, which checks the Device's admin list, not
        // watchInfo's. Non-admins also get the phone copied to the clipboard with a toast.
        if(watchInfo.getAdmins() != null && watchInfo.getAdmins().contains(App.getSession().getUserId())) {

            editWatchPhone();

        } else {
            editWatchPhone();
            String toast = getString(R.string.phone) + " " + getString(R.string.watch_text_copied);
            onCopyText(watchInfo.getPhone(), toast);
        }

    }

    @Override
    public void onRemoveClick() {
        confirmRemove();
    }

    /**
     * Lets the user pick the location upload interval.
     */
    @Override
    public void onIntervalClick() {


        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(ChildSettingsActivity.this);

        builder.setTitle(getResources().getString(R.string.choose_action));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        // Positions 0 to 5 are minute labels built from the first six options.
        arrayAdapter.add(intervalOptions[0] + " " + getResources().getString(R.string.minutes_ago));
        arrayAdapter.add(intervalOptions[1] + " " + getResources().getString(R.string.minutes_ago));
        arrayAdapter.add(intervalOptions[2] + " " + getResources().getString(R.string.minutes_ago));
        arrayAdapter.add(intervalOptions[3] + " " + getResources().getString(R.string.minutes_ago));
        arrayAdapter.add(intervalOptions[4] + " " + getResources().getString(R.string.minutes_ago));
        arrayAdapter.add(intervalOptions[5] + " " + getResources().getString(R.string.minutes_ago));
        // getQuantityString picks the plural form from the count, for example the singular form
        // for 1 hour and a plural form for 4 hours.
        arrayAdapter.add(getResources().getQuantityString(R.plurals.time_ago_hours, intervalOptions[6], intervalOptions[6]));
        arrayAdapter.add(getResources().getQuantityString(R.plurals.time_ago_hours, intervalOptions[7], intervalOptions[7]));
        arrayAdapter.add(getResources().getQuantityString(R.plurals.time_ago_hours, intervalOptions[8], intervalOptions[8]));

        builder.setNegativeButton(getResources().getString(R.string.alert_dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // the stored interval is in seconds
        int checked = -1;
        // Matches only exact values. For example, 1800 equals 30 * 60 and checks position 5, and
        // 7200 equals 2 * 3600 and checks position 7. The value 60 matches position 0 first, even
        // though position 6 also shows a 1, because the minute checks run before the hour checks.
        int currentValue = child.getWatchInterval();
        if (currentValue == intervalOptions[0] * 60) {
            checked = 0;
        } else if (currentValue == intervalOptions[1] * 60) {
            checked = 1;
        } else if (currentValue == intervalOptions[2] * 60) {
            checked = 2;
        } else if (currentValue == intervalOptions[3] * 60) {
            checked = 3;
        } else if (currentValue == intervalOptions[4] * 60) {
            checked = 4;
        } else if (currentValue == intervalOptions[5] * 60) {
            checked = 5;
        } else if (currentValue == intervalOptions[6] * 60 * 60) {
            checked = 6;
        } else if (currentValue == intervalOptions[7] * 60 * 60) {
            checked = 7;
        } else if (currentValue == intervalOptions[8] * 60 * 60) {
            checked = 8;
        }

        EventPoster.reportEvent("checked: " + String.valueOf(checked));
        // A value that matches no option leaves checked at -1. The list then opens as a plain
        // list, with no radio buttons and nothing selected.
        if (checked >= 0) {
            builder.setSingleChoiceItems(arrayAdapter, checked, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    int minutes;
                    // The options list holds 1 and 2 both as minutes and as hours, so the position
                    // decides the unit. For example, position 8 gives 4 * 60 = 240 minutes and
                    // sends 14400 seconds.
                    if (which < 6) {
                        minutes = intervalOptions[which];
                    } else {
                        minutes = intervalOptions[which] * 60;
                    }

                    setInterval(minutes * 60);
                    dialog.dismiss();
                }
            });
        } else {
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    int minutes;
                    // Same conversion as the checked branch. Position 0 sends 60 seconds.
                    if (which < 6) {
                        minutes = intervalOptions[which];
                    } else {
                        minutes = intervalOptions[which] * 60;
                    }
                    setInterval(minutes * 60);
                    dialog.dismiss();
                }
            });
        }


        builder.show();
    }


    public void reloadChild() {
        // Turns on the swipe indicator itself, so the pull-to-refresh, initial load, result and
        // post-request paths all show progress the same way.
        swipeLayout.setRefreshing(true);
        Disposable subscription = mRepository.getUserSettings(child.getUserId())
                .compose(RxTransformers.applySchedulers())
                .doFinally(() -> {
                    swipeLayout.setRefreshing(false);
                })
                .subscribe(apiResponse -> {
                    // The server's profile replaces watchInfo and is copied into child. Later
                    // dialogs, such as the interval check that reads child, then see the new
                    // values.
                    watchInfo = apiResponse.getData();
                    child.updateFrom(watchInfo);
                    adapter.update(watchInfo);
                }, throwable -> {
                    // On failure, watchInfo is rebuilt from child, which drops any field changed
                    // only in watchInfo, before the error is shown.
                    watchInfo = child.toUserProfile();
                    adapter.update(watchInfo);
                    showError(throwable);

                });
        compositeDisposable.add(subscription);


    }

    private void pushChildName(Device child) {
        // The progress dialog opens on subscribe and closes in doFinally. On success the settings
        // are reloaded so the name shown comes from the server.
        Disposable subscription = mRepository.setUserName(child.getUserId(), child.getName())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showProgressDialog();
                })
                .doFinally(this::hideProgressDialog)
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    this.child.setAllowNotification(watchInfo.getAllowNotification());
                    adapter.update(watchInfo);
                    showError(throwable);
                });
        compositeDisposable.add(subscription);
    }


    private void pushAllowNotification(Device child) {
        // Sends the value that onPushNotificationChanged has just written into the Device. On
        // success the settings are reloaded.
        Disposable subscription = mRepository.setAllowNotification(child.getUserId(), child.getAllowNotification())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    showProgressDialog();
                })
                .doFinally(this::hideProgressDialog)
                .subscribe(apiResponse -> {
                    reloadChild();
                }, throwable -> {
                    // watchInfo still holds the last loaded value, so copying it back into the
                    // field's Device undoes the change before the adapter is redrawn.
                    this.child.setAllowNotification(watchInfo.getAllowNotification());
                    adapter.update(watchInfo);
                    showError(throwable);
                });
        compositeDisposable.add(subscription);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads after any returning activity, whatever the request code or result, so changes
        // made on the opened screens appear here.
        reloadChild();

    }
}
