/*
 * Edits one walking period of a child's walk schedule. `start` packs the child id, the schedule
 * and the period number into the intent, and `onCreate` reads them back into a `WalkTimePresenter`
 * and calls `load()`. Each click is forwarded to the presenter, which calls back through
 * `WalkTimeEditView` to set texts, show time pickers and finish the screen.
 */
package com.quavivan.screen.walktimeedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.walktime.WalkTimeAcitivity;

import app.model.PeriodSchedule;

public class WalkTimeEditActivity extends BaseActivity implements WalkTimeEditView {

  @BindView(R.id.startText)       TextView mStartTextView;
  @BindView(R.id.endText)         TextView mEndTextView;
  @BindView(R.id.clearButton)     Button mClearButton;

  private WalkTimePresenter presenter;

  public static void start(Context context, String childId, PeriodSchedule walktime, Integer index) {
    Intent starter = new Intent(context, WalkTimeEditActivity.class);
    starter.putExtra("child", childId);
    starter.putExtra("walktime", walktime);
    starter.putExtra("index", index);
    // Only a caller of this type gets a result, with request code 1. From any other context the
    // screen starts without a result, and the RESULT_OK set in `finishWithResult` reaches no one.
    if (context instanceof WalkTimeAcitivity) {
      ((WalkTimeAcitivity) context).startActivityForResult(starter, 1);
    } else {
      context.startActivity(starter);
    }
  }

  @Override public void finishWithResult() {
    // The returned intent carries no extras, so the caller learns only that a save succeeded and
    // has to reload.
    setResult(Activity.RESULT_OK, new Intent());
    finish();
  }

  @Override public void showEndTimePicker(WalkTimePresenter.TimePickerFragment fragment) {
    fragment.show(getSupportFragmentManager(), "end");
  }

  @Override public void setStartText(String startText) {
    mStartTextView.setText(startText);
  }

  @Override public void showStartTimePicker(WalkTimePresenter.TimePickerFragment fragment) {
    fragment.show(getSupportFragmentManager(), "start");
  }

  @Override public void setEndText(String endText) {
    mEndTextView.setText(endText);
  }

  @OnClick void clear() {
    presenter.clearWalkTime();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_walktime_edit);
    setupToolbar();
    getSupportActionBar().setTitle(R.string.health_walktime);
    // Binding has to follow `setContentView`, or the views are not found. It also has to come
    // before `load()`, which writes to these views.
    ButterKnife.bind(this);
    if (getIntent().hasExtra("child")) {
      PeriodSchedule walktime = (PeriodSchedule)getIntent().getSerializableExtra("walktime");
      // The period number selects the slot the presenter edits. Its `load()` handles 1, 2 and 3,
      // and 0 is the default when the extra is absent.
      int index = getIntent().getIntExtra("index", 0);
      String childId = getIntent().getStringExtra("child");
      presenter = new WalkTimePresenter(this, mRepository, walktime, index, childId);
      presenter.load();
    }
  }

  @Override public void setClearButtonVisible(boolean visible) {
    mClearButton.setVisibility(visible?View.VISIBLE:View.GONE);
  }

  @OnClick void save() {
    presenter.onSave();
  }

  @OnClick void showEnd() {
    presenter.onEndClicked();
  }

  @OnClick void showStart() {
    presenter.onStartClicked();
  }
}
