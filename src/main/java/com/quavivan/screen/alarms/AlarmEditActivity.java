/*
 * Edits one of the three alarm slots held in an AlarmSettings that arrives in the intent as
 * "alarm", with the slot number as "index". The slot's string is wrapped in a Schedule draft. The
 * time picker and the weekday toggles change the draft, and the checkbox switches its mode between
 * "1" and "2". Saving sends all three slot strings, with the draft in its slot, through the
 * inherited mRepository. On success it returns a new AlarmSettings as the "alarm" result and
 * finishes. onCreate binds views and loads the draft before the tag-based setup steps that read
 * it.
 */
package com.quavivan.screen.alarms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import app.model.AlarmSettings;
import app.model.Schedule;
import app.util.EventPoster;
import app.util.RxTransformers;
import com.quavivan.screen.base.BaseActivity;

import io.reactivex.disposables.Disposable;

public class AlarmEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.timePicker)
    TimePicker mTimePicker;
    @BindView(R.id.checkBox)
    CheckBox mCheckBox;
    @BindView(R.id.mondayFrame)
    FrameLayout mMondayFrame;
    @BindView(R.id.mondayText)
    TextView mMondayText;
    @BindView(R.id.tuesdayFrame)
    FrameLayout mTuesdayFrame;
    @BindView(R.id.tuesdayText)
    TextView mTuesdayText;
    @BindView(R.id.wensdayFrame)
    FrameLayout mWednesdayFrame;
    @BindView(R.id.wensdayText)
    TextView mWednesdayText;
    @BindView(R.id.thursdayFrame)
    FrameLayout mThursdayFrame;
    @BindView(R.id.thursdayText)
    TextView mThursdayText;
    @BindView(R.id.fridayFrame)
    FrameLayout mFridayFrame;
    @BindView(R.id.fridayText)
    TextView mFridayText;
    @BindView(R.id.saturdayFrame)
    FrameLayout mSaturdayFrame;
    @BindView(R.id.saturdayText)
    TextView mSaturdayText;
    @BindView(R.id.sundayFrame)
    FrameLayout mSundayFrame;
    @BindView(R.id.sundayText)
    TextView mSundayText;
    @BindView(R.id.weekDays)
    LinearLayout mWeekdaysLayout;

    /**
     * Working copy of the edited slot's schedule; the setup steps, the listeners and saving all
     * read it.
     */
    private Schedule alarmDraft;
    /**
     * Settings as received; supplies the user id and the two slots that are not being edited.
     */
    private AlarmSettings alarm;
    /**
     * Index of the edited slot; an intent without "index" gives 0.
     */
    private int slot;

    public void refreshWeekdays() {
        // The draft's value is reported on every repaint.
        EventPoster.reportEvent(alarmDraft.getValue());

        // The listener is detached while the checkbox is set so setChecked does not call
        // onCheckedChanged, which would call this method again; it is reattached at the end.
        mCheckBox.setOnCheckedChangeListener(null);

        final boolean once = alarmDraft.getMode().equals("1");
        if (once) {
            mWeekdaysLayout.setVisibility(View.GONE);
            mCheckBox.setChecked(false);
        } else {
            mCheckBox.setChecked(true);
            mWeekdaysLayout.setVisibility(View.VISIBLE);

            String[] days = alarmDraft.getDays();

            // Frames are tagged with the day index, their labels with (index + 1) * 10
            for (int i = 0; i < days.length; i++) {
                // Trace: i = 0 reads day index 1, frame tag 1 and label tag 20, which is Monday. i
                // = 6 reads index 0, tags 0 and 10, which is Sunday. With seven entries each day
                // is painted once.
                final TextView textView = (TextView) mWeekdaysLayout.findViewWithTag(10 * ((i + 1) % 7 + 1));
                final FrameLayout frame = (FrameLayout) mWeekdaysLayout.findViewWithTag((i + 1) % 7);

                int drawable;

                if (days[(i + 1) % 7].equals("1")) {
                    drawable = R.drawable.background_primary_circle;
                    textView.setTextColor(getResources().getColor(android.R.color.white));
                    // Only selected labels get alpha reset to 1; unselected ones keep their
                    // current alpha.
                    textView.setAlpha(1f);
                } else {
                    drawable = R.drawable.background_gray_circle;
                    textView.setTextColor(getResources().getColor(R.color.textPrimary));
                }

                frame.setBackgroundResource(drawable);
            }
        }

        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * The draft is always saved as enabled. slot 0, 1 or 2 says which slot takes the draft;
     * the other two keep their current values. Any other mode saves nothing.
     */
    @OnClick(R.id.saveButton)
    void saveAlarm() {
        // The enabled flag is set on the draft before its value is read in the switch below.
        alarmDraft.setEnabled(true);
        String first;
        String second;
        String third;

        switch (slot) {
            case 0: {
                first = alarmDraft.getValue();
                second = alarm.getSecondAlarm();
                third = alarm.getThirdAlarm();
                break;
            }
            case 1: {
                first = alarm.getFirstAlarm();
                second = alarmDraft.getValue();
                third = alarm.getThirdAlarm();
                break;
            }
            case 2:
                first = alarm.getFirstAlarm();
                second = alarm.getSecondAlarm();
                third = alarmDraft.getValue();
                break;
            default:
                return;
        }

        persistAlarm(first, second, third);
    }

    /**
     * The new settings object copies the user id and the three strings. It is used only as the
     * result handed back, while the server call receives the same values separately. A result puts
     * it under "alarm" with RESULT_OK and finishes; an error goes to showError; completion hides
     * the progress dialog. The disposable joins compositeDisposable.
     */
    public void persistAlarm(final String first, final String second, final String third) {
        final AlarmSettings settings = new AlarmSettings();
        settings.setUserId(alarm.getUserId());
        settings.setFirstAlarm(first);
        settings.setSecondAlarm(second);
        settings.setThirdAlarm(third);

        showProgressDialog();

        final Disposable disposable = mRepository.setAlarmClocks(alarm.getUserId(), first, second, third)
                .compose(RxTransformers.applySchedulers())
                .subscribe(result -> {
                    Intent data = new Intent();
                    data.putExtra("alarm", settings);
                    setResult(RESULT_OK, data);
                    finish();
                }, this::showError, this::hideProgressDialog);

        compositeDisposable.add(disposable);
    }

    /**
     * Sets the tags that refreshWeekdays and onClick look views up by. Frame d has tag d and its
     * label (d + 1) * 10, with d = 0 for Sunday through 6 for Saturday. The week_day_array names
     * start on Monday, so days[0] goes to the Monday label. This must run before refreshWeekdays.
     */
    public void setupDayButtons() {
        String[] days = getResources().getStringArray(R.array.week_day_array);

        mMondayFrame.setTag(1);
        mMondayFrame.setOnClickListener(this);
        mMondayText.setTag(20);
        mMondayText.setText(days[0]);

        mTuesdayFrame.setTag(2);
        mTuesdayFrame.setOnClickListener(this);
        mTuesdayText.setTag(30);
        mTuesdayText.setText(days[1]);

        mWednesdayFrame.setTag(3);
        mWednesdayFrame.setOnClickListener(this);
        mWednesdayText.setTag(40);
        mWednesdayText.setText(days[2]);

        mThursdayFrame.setTag(4);
        mThursdayFrame.setOnClickListener(this);
        mThursdayText.setTag(50);
        mThursdayText.setText(days[3]);

        mFridayFrame.setTag(5);
        mFridayFrame.setOnClickListener(this);
        mFridayText.setTag(60);
        mFridayText.setText(days[4]);

        mSaturdayFrame.setTag(6);
        mSaturdayFrame.setOnClickListener(this);
        mSaturdayText.setTag(70);
        mSaturdayText.setText(days[5]);

        mSundayFrame.setTag(0);
        mSundayFrame.setOnClickListener(this);
        mSundayText.setTag(10);
        mSundayText.setText(days[6]);
    }

    public void setupTimePicker() {
        // A missing or non-numeric hour or minute is reported, and the picker keeps whatever time
        // it already shows.
        try {
            mTimePicker.setCurrentHour(Integer.parseInt(alarmDraft.getHour()));
            mTimePicker.setCurrentMinute(Integer.parseInt(alarmDraft.getMinute()));
        } catch (Exception e) {
            EventPoster.reportEvent("error set time data ti timepicker");
        }
    }

    public void setupTimeListener() {
        mTimePicker.setIs24HourView(true);
        // Installed after setupTimePicker so setting the initial time does not count as a user
        // change. Each change writes hour and minute into the draft and reports them.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                alarmDraft.setHour(hourOfDay);
                alarmDraft.setMinute(minute);

                EventPoster.reportEvent(String.valueOf(hourOfDay) + ":" + String.valueOf(minute));
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means mode "2" and unchecked mode "1"; this method never sets mode "3".
        alarmDraft.setMode(isChecked ? "2" : "1");
        refreshWeekdays();
    }


    @Override
    public void onClick(View view) {
        // Only the day frames registered in setupDayButtons use this listener, so the tag is an
        // Integer day index. Monday's tag 1 finds label tag 20 and flips days[1]; only that day is
        // repainted.
        final int dayNum = ((Integer) view.getTag());
        final FrameLayout frame = (FrameLayout) mWeekdaysLayout.findViewWithTag(dayNum);
        final TextView textView = (TextView) mWeekdaysLayout.findViewWithTag((dayNum + 1) * 10);

        boolean checked = alarmDraft.getDays()[dayNum].equals("1");
        alarmDraft.setDay(dayNum, !checked);

        if (checked) {
            frame.setBackgroundResource(R.drawable.background_gray_circle);
            textView.setTextColor(getResources().getColor(R.color.textPrimary));
        } else {
            frame.setBackgroundResource(R.drawable.background_primary_circle);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setAlpha(1f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_edit);
        ButterKnife.bind(this);
        setupToolbar();

        actionBar.setTitle(getResources().getString(R.string.alarm_title));

        if (getIntent().hasExtra("alarm")) {
            alarm = (AlarmSettings) getIntent().getSerializableExtra("alarm");
            slot = getIntent().getIntExtra("index", 0);
            // With no "alarm" extra, alarm and alarmDraft stay null while the later setup steps
            // read the draft.
            alarmDraft = new Schedule(alarm.getAlarm(slot));

            // An empty slot starts from Schedule.DEFAULT_SCHEDULE.
            if (alarmDraft.getValue() == null) {
                alarmDraft.setValue(Schedule.DEFAULT_SCHEDULE);
            }
        }

        setupDayButtons();
        refreshWeekdays();
        setupTimePicker();
        setupTimeListener();
    }
}
