/*
 * Shows and changes a device's language and time zone. onCreate fills both spinners from string
 * arrays with local defaults, then loadSettings fetches the stored values and moves the selections
 * to them. The save button maps the chosen positions back to server values and sends them. Both
 * requests show the progress dialog and add their subscriptions to the base activity's
 * compositeDisposable. Without a "child" extra the screen closes at once.
 */
package com.quavivan.screen.devicetime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.Device;
import app.util.RxTransformers;
import app.util.TimeZoneUtil;

import io.reactivex.disposables.Disposable;

public class TimeAndLanguageActivity extends BaseActivity {

    @BindView(R.id.time_spinner)
    Spinner mTimeSpinner;
    @BindView(R.id.lang_spinner)
    Spinner mLangSpinner;
    @BindView(R.id.save)
    Button mSaveButton;

    /**
     * The device whose settings are read and written. Its user id keys both requests.
     */
    private Device child;

    public static void start(Context context, Device child) {
        Intent starter = new Intent(context, TimeAndLanguageActivity.class);
        starter.putExtra("child", child);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_and_language);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.watch_time));

        ButterKnife.bind(this);

        if (getIntent().hasExtra("child")) {
            child = (Device) getIntent().getSerializableExtra("child");

            setupLanguageSpinner();
            setupTimeSpinner();
            loadSettings();
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSettings();
                }
            });
        } else {
            finish();
        }
    }

    private void saveSettings() {
        showProgressDialog();

        // The language position indexes a parallel int array, and that entry is sent as text, so
        // watch_lang_array and watch_lang_array_index must line up in order and length.
        // TimeZoneUtil turns the time zone position into an hour offset, which is also sent as
        // text.
        String language = String.valueOf(getResources().getIntArray(R.array.watch_lang_array_index)[mLangSpinner.getSelectedItemPosition()]);
        String timezone = String.valueOf(TimeZoneUtil.gmtIndexToHours(mTimeSpinner.getSelectedItemPosition()));
        Disposable disposable = mRepository
                .setLanguageTimezone(child.getUserId(), language, timezone)
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiObjectResponse -> {
                    showToastMessage(getResources().getString(R.string.message_send));
                    finish();
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(disposable);
    }

    private void setupLanguageSpinner() {
        // Labels come from watch_lang_array. Their positions are what saveSettings maps through
        // watch_lang_array_index.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.watch_lang_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLangSpinner.setAdapter(adapter);
        mLangSpinner.setPrompt(getResources().getString(R.string.watch_lang_choose));
        // Initial position only. loadSettings replaces it with the watch's stored language.
        mLangSpinner.setSelection(7);
        mLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupTimeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.gmt_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTimeSpinner.setAdapter(adapter);
        mTimeSpinner.setPrompt(getResources().getString(R.string.watch_time_zone_choose));

        // Preselects the index TimeZoneUtil.getGmtIndex returns for this context until
        // loadSettings replaces it.
        int gmt = TimeZoneUtil.getGmtIndex(this);
        mTimeSpinner.setSelection(gmt);
        mTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the stored settings and turns them into spinner positions: the language code goes
     * through getLangIndex and the time zone value through getGmtIndexByValue.
     */
    public void loadSettings() {
        showProgressDialog();
        Disposable disposable = mRepository.getLanguageTimezone(child.getUserId())
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiObjectResponse -> {
                    if (mLangSpinner != null) {
                        int lang = apiObjectResponse.getData().getLanguage();
                        // A negative language leaves the current selection in place.
                        if (lang >= 0) {
                            mLangSpinner.setSelection(TimeZoneUtil.getLangIndex(this, apiObjectResponse.getData().getLanguage()));
                        }
                    }

                    if (mTimeSpinner != null) {
                        mTimeSpinner.setSelection(TimeZoneUtil.getGmtIndexByValue(this, apiObjectResponse.getData().getTimeZone()));
                    }
                }, throwable -> {
                    // A failed load keeps the defaults chosen in the setup methods and shows the
                    // error.
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(disposable);
    }
}
