/*
 * Loads, edits and saves the sleep window for one child. load fetches the stored range and fills
 * both labels and fields. Each picker method opens a TimePickerFragment seeded from the current
 * value, then stores and displays what the user picks. save and resetTimes send a range to the API
 * and close the screen once it is stored. startTime and endTime are the shared state: load and the
 * picker callbacks write them, and save reads them.
 */
package com.quavivan.screen.sleeptime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.quavivan.R;
import com.quavivan.data.ApiService;

import app.model.TimeOfDay;
import app.model.TimeRange;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class SleepTimePresenter {
  private ApiService repository;
  private SleepTimeView view;
  /**
   * Both times stay empty until load or a picker fills them, so saving before either happens sends
   * empty strings.
   */
  private String startTime = "";
  private String endTime = "";
  private String childId;

  public SleepTimePresenter(ApiService repository, SleepTimeView view, String childId) {
    this.repository = repository;
    this.view = view;
    this.childId = childId;
  }

  public void resetTimes() {
    // Clearing sends 00:00 for both ends straight to the API instead of only resetting the labels.
    saveTimes("00:00", "00:00");
  }

  public void saveTimes(String startTime, String endTime) {
    Disposable subscription = repository.setSleepTime(childId, startTime, endTime)
        .compose(RxTransformers.applySchedulers())
        .doOnSubscribe(b -> {
          view.showLoading();
        })
        .doFinally(() -> view.hideLoading())
        .subscribe(response -> {
          view.showMessage(R.string.saved);
          view.finish();
        }, throwable -> {
          view.showError(throwable);
        });

    view.disposeOnDestroy(subscription);
  }

  public void showEndPicker() {
    view.showEndPicker(new TimePickerFragment(this.endTime, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TimeOfDay timeOfDay = new TimeOfDay(hourOfDay, minute);
        endTime = timeOfDay.toString();
        // The outer view is named in full because the listener's own parameter called view is the
        // TimePicker.
        SleepTimePresenter.this.view.setEndText(endTime);
      }
    }));
  }

  public void save() {
    saveTimes(startTime, endTime);
  }

  public void showStartPicker() {
    view.showStartPicker(new TimePickerFragment(startTime, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TimeOfDay timeOfDay = new TimeOfDay(hourOfDay, minute);
        startTime = timeOfDay.toString();
        SleepTimePresenter.this.view.setStartText(startTime);
      }
    }));
  }

  public void load() {
    Disposable subscription = repository.getSleepTime(childId)
        .compose(RxTransformers.applySchedulers())
        .doOnSubscribe(b -> view.showLoading())
        .subscribe(response -> {
          view.hideLoading();
          // Only non-null ends replace the current values, so a range with just a start leaves the
          // end label and field as they were.
          TimeRange timeRange = response.getData();
          if (timeRange.getEnd() != null) {
            view.setEndText(timeRange.getEnd());
            endTime = timeRange.getEnd();
          }
          if (timeRange.getStart() != null) {
            view.setStartText(timeRange.getStart());
            startTime = timeRange.getStart();
          }
        }, throwable -> {
          // This subscription has no doFinally, so both callbacks hide the loading indicator
          // themselves.
          view.hideLoading();
          // A failed load falls back to 00:00 for both times before reporting the error.
          startTime = "00:00";
          endTime = "00:00";
          view.setEndText("00:00");
          view.setStartText(startTime);
          view.showError(throwable);
        });

    view.disposeOnDestroy(subscription);
  }

  @SuppressLint("ValidFragment")
  public static class TimePickerFragment extends DialogFragment {
    private int hour = 0;
    private int minute = 0;
    private TimePickerDialog.OnTimeSetListener listener;

    public TimePickerFragment(String time, TimePickerDialog.OnTimeSetListener listener) {
      try {
        // For 07:30 this gives hour 7 and minute 30. An empty string fails at the first parse and
        // keeps 0:00, while 7 sets hour 7 and then fails on the missing minute, keeping minute 0.
        String[] parts = time.split(":");
        hour = Integer.parseInt(parts[0]);
        minute = Integer.parseInt(parts[1]);
      } catch (Exception e) {
        // an unparsable time keeps the defaults
      }

      this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Create a new instance of TimePickerDialog and return it
      return new TimePickerDialog(getActivity(), listener, hour, minute,
          DateFormat.is24HourFormat(getActivity()));
    }
  }
}
