/*
 * Edits one slot (1, 2 or 3) of a `PeriodSchedule` and saves all three periods to the server.
 * `load()` shows the slot's times or defaults. The start and end handlers open a
 * `TimePickerFragment` seeded with the current text. Its listener writes the picked time into the
 * schedule and reads both ends back for display. Saving or clearing sends the schedule and, on
 * success, closes the screen through the view.
 */
package com.quavivan.screen.walktimeedit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.quavivan.data.ApiService;

import app.model.TimeOfDay;
import app.model.PeriodSchedule;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class WalkTimePresenter {

    private WalkTimeEditView view;
    private ApiService repository;
    private PeriodSchedule walkTime;
    /**
     * Both strings stay empty until `load()` runs. A picker opened before then fails to parse and
     * starts at 0:00.
     */
    private String startTime = "";
    private String endTime = "";
    private String childId;
    private int timeSlot = 1;

    public WalkTimePresenter(WalkTimeEditView view, ApiService service,
                             PeriodSchedule walkTime, int timeSlot, String childId) {
        this.view = view;
        this.repository = service;
        this.childId = childId;
        this.walkTime = walkTime;
        // walkTime must not be null. Its user id is overwritten with the child id, which is the
        // id saveToServer submits.
        this.walkTime.setUserId(childId);
        this.timeSlot = timeSlot;
    }

    public void clearWalkTime(){
        // Clearing saves at once, and a successful save closes the screen.
        walkTime.clearPeriod(timeSlot);
        saveToServer();
    }

    @SuppressLint("ValidFragment")
    public static class TimePickerFragment extends DialogFragment {
        private int hour   = 0;
        private int minute = 0;
        private TimePickerDialog.OnTimeSetListener listener;

        /**
         * Used when the system re-creates the picker, e.g. after a rotation. That picker keeps
         * its shown time but has no listener, so setting a time there changes nothing.
         */
        public TimePickerFragment() {
        }

        public TimePickerFragment(String time, TimePickerDialog.OnTimeSetListener listener) {
            try {
                // Expects "HH:mm". For example, "07:30" gives hour 7 and minute 30. An empty or
                // malformed string throws inside the try, and the picker keeps 0:00.
                String[] parts = time.split(":");
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch (Exception e) { }
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog uses a 12- or 24-hour clock to match the device setting. Its listener is
            // whatever the constructor received.
            return new TimePickerDialog(getActivity(), listener, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }
    }

    public void onEndClicked() {
        TimePickerFragment fragment = new TimePickerFragment(endTime, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minuteOfHour) {
                endTime = new TimeOfDay(hour, minuteOfHour).toString();
                walkTime.setPeriod(endTime, timeSlot, false);
                // Both ends are read back from the schedule rather than kept as picked, so the
                // texts show what the schedule actually holds after `setPeriod`.
                endTime = walkTime.getPeriodTime(timeSlot, false);
                startTime = walkTime.getPeriodTime(timeSlot, true);
                view.setEndText(endTime);
                view.setStartText(startTime);
            }
        });
        view.showEndTimePicker(fragment);
    }

    public void onSave() {
        saveToServer();
    }

    public void onStartClicked() {
        TimePickerFragment fragment = new TimePickerFragment(startTime, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minuteOfHour) {
                startTime = new TimeOfDay(hour, minuteOfHour).toString();
                // The `true` flag marks the start of the slot, and `false` marks the end, as in
                // `onEndClicked`.
                walkTime.setPeriod(startTime, timeSlot, true);
                endTime = walkTime.getPeriodTime(timeSlot, false);
                startTime = walkTime.getPeriodTime(timeSlot, true);
                view.setEndText(endTime);
                view.setStartText(startTime);
            }
        });
        view.showStartTimePicker(fragment);
    }

    public void load() {
        switch (timeSlot) {
            case 1:
                // The first slot can never be cleared.
                view.setClearButtonVisible(false);
                break;
            case 2:
                // An empty second or third slot is filled with the whole day and keeps the clear
                // button at its layout default. Only a slot that already had a period shows the
                // clear button.
                if (walkTime.getSecondPeriod().length() == 0) {
                    walkTime.setSecondPeriod("00:00-23:59");
                } else {
                    view.setClearButtonVisible(true);
                }
                break;
            case 3:
                if (walkTime.getThirdPeriod().length() == 0) {
                    walkTime.setThirdPeriod("00:00-23:59");
                } else {
                    view.setClearButtonVisible(true);
                }
                break;
        }

        startTime = walkTime.getPeriodTime(timeSlot, true);
        endTime = walkTime.getPeriodTime(timeSlot, false);

        // These defaults change only the shown texts, not the schedule. An empty slot 1 shows
        // 00:00 to 23:59 but is saved as empty unless a time is picked.
        if (startTime.length() == 0) {
            startTime = "00:00";
        }

        if (endTime.length() == 0) {
            endTime = "23:59";
        }
        view.setStartText(startTime);
        view.setEndText(endTime);
    }

    public void saveToServer(){
        // The whole schedule is logged as an event before the request goes out.
        EventPoster.reportEvent(walkTime.toString());
        // The user id is the child id set in the constructor. All three periods are sent, not just
        // the edited slot.
        Disposable subscription = repository.setWalkTimes(walkTime.getUserId(),
                walkTime.getFirstPeriod(),
                walkTime.getSecondPeriod(), walkTime.getThirdPeriod())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(result -> {
                    view.finishWithResult();
                }, error -> {
                    view.showError(error);
                });
        // Tied to the screen's lifetime, so the result does not reach a view that has already been
        // destroyed.
        view.disposeOnDestroy(subscription);
    }
}
