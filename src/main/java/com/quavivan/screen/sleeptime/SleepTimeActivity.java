/*
 * Screen for editing a child's sleep window. Clicks on start, end, save and clear go to a
 * SleepTimePresenter, which hands back time picker dialogs to show and time strings to display.
 * The presenter is created only when the launching intent carries a child extra holding the
 * child's id.
 */
package com.quavivan.screen.sleeptime;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class SleepTimeActivity extends BaseActivity implements SleepTimeView {

  private SleepTimePresenter presenter;

  @BindView(R.id.startText) TextView mStartTextView;
  @BindView(R.id.endText) TextView mEndTextView;

  /**
   * Each picker is shown under its own fragment tag, start or end.
   */
  @Override public void showStartPicker(SleepTimePresenter.TimePickerFragment picker) {
    picker.show(getSupportFragmentManager(), "start");
  }

  @Override public void setStartText(String time) {
    mStartTextView.setText(time);
  }

  @Override public void showEndPicker(SleepTimePresenter.TimePickerFragment picker) {
    picker.show(getSupportFragmentManager(), "end");
  }

  @Override public void setEndText(String time) {
    mEndTextView.setText(time);
  }

  @OnClick(R.id.clearButton) void clear() {
    presenter.resetTimes();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sleep_time);
    ButterKnife.bind(this);
    setupToolbar();
    getSupportActionBar().setTitle(R.string.watch_sleep_time);

    // The child id passed to the presenter selects whose sleep time is loaded and saved.
    if (getIntent().hasExtra("child")) {
      presenter = new SleepTimePresenter(mRepository, this, getIntent().getStringExtra("child"));
      presenter.load();
    }
  }

  @OnClick(R.id.saveButton) void save() {
    presenter.save();
  }

  @OnClick(R.id.end) void showEnd() {
    presenter.showEndPicker();
  }

  @OnClick(R.id.start) void showStart() {
    presenter.showStartPicker();

  }
}
