/*
 * Shows one child device's activity stats: distance, steps and calories, a line chart for the
 * chosen period, a switch for step tracking, and a pager of heart-rate readings. User actions
 * (choosing a segment, toggling the switch, tapping the refresh icon, changing the page) go to
 * HealthPresenter, which loads data and calls back showStats, setRefreshVisible and
 * setActivitySwitchChecked. The switch listener is removed whenever the code sets the switch
 * itself, so only user toggles reach setActivityEnabled. The settings menu item passes the same
 * device to HealthSettingsActivity.
 */
package com.quavivan.screen.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.healthsettings.HealthSettingsActivity;

import app.model.DailyStats;
import app.model.Device;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

public class HealthActivity extends BaseActivity
        implements SegmentedGroup.OnCheckedChangeListener, HealthView,
        Switch.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.steps)
    TextView mSteps;
    @BindView(R.id.callories)
    TextView mCalories;
    @BindView(R.id.switch1)
    Switch mActivitySwitch;
    @BindView(R.id.pulseLayout)
    FrameLayout mPulseLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.steps_chart)
    LineChartView mStepsChart;
    @BindView(R.id.distance_chart)
    LineChartView mDistanceChart;
    @BindView(R.id.segmented2)
    SegmentedGroup mSegmentedGroup;
    @BindView(R.id.refresh)
    ImageView mRefreshImage;

    private HealthPresenter presenter;
    private Device child;
    private HealthPagerAdapter pagerAdapter;


    /**
     * Stores the device under "child", which onCreate reads back as a Serializable.
     */
    public static void start(Context context, Device child) {
        Intent starter = new Intent(context, HealthActivity.class);
        starter.putExtra("child", child);
        context.startActivity(starter);
    }

    /**
     * Chooses the series by period: 1 uses the integer values, 2 and 3 use the float values, and
     * any other period falls back to the integers. Each value becomes a point whose x is its
     * index, so a series [120, 340, 90] gives the points (0,120), (1,340) and (2,90). The line
     * goes only into mStepsChart and is drawn straight, not cubic, with point markers.
     */
    private void renderChart(DailyStats stats, int period) {
        List<? extends Number> series = stats.getStatistics().getIntValues();
        if (period != 1) {
            if (period == 2) {
                series = stats.getStatistics().getFloatValues();
            }
            if (period == 3) {
                series = stats.getStatistics().getFloatValues();
            }
        }
        ArrayList<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            pointValues.add(new PointValue(i, series.get(i).floatValue()));
        }
        Line line = new Line(pointValues);
        line.setCubic(false);
        line.setColor(getResources().getColor(R.color.primary));
        line.setHasPoints(true);
        mStepsChart.setLineChartData(new LineChartData(Collections.singletonList(line)));
    }

    public void openHealthSettings() {
        HealthSettingsActivity.start(this, this.child);
    }

    @Override
    public void showStats(DailyStats stats, int period) {

        // The listener is removed while the switch is set from the server value, so this update
        // does not trigger setActivityEnabled and a second request.
        mActivitySwitch.setOnCheckedChangeListener(null);
        mActivitySwitch.setChecked(stats.getStepsOn() == 1);
        mActivitySwitch.setOnCheckedChangeListener(this);
        // A step-tracking flag of 1 shows the figures in the primary text colour; any other value
        // greys them with the hint colour.
        int textColor = stats.getStepsOn() == 1 ? R.color.textPrimary : R.color.textHint;

        mDistance.setTextColor(getResources().getColor(textColor));
        mSteps.setTextColor(getResources().getColor(textColor));
        mCalories.setTextColor(getResources().getColor(textColor));

        // Rounds up to two decimals: 1.234 becomes 123.4, ceil gives 124, and dividing by 100
        // gives 1.24.
        mDistance.setText(String.valueOf(Math.ceil(stats.getDistance() * 100) / 100));
        mSteps.setText(String.valueOf(stats.getStepsToday()));
        mCalories.setText(String.valueOf(Math.ceil(stats.getCalories() * 100) / 100));
        renderChart(stats, period);

    }

    @Override
    public void setRefreshVisible(boolean visible) {
        // GONE takes the icon out of the layout instead of leaving a blank space.
        mRefreshImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user toggles reach this method, because programmatic changes run with the listener
        // detached.
        presenter.setActivityEnabled(isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Segment ids map to periods: week is 1, month is 2 and year is 3, and each is requested
        // with the today flag set. Any other id does nothing.
        switch (checkedId) {
            case R.id.week:
                presenter.loadPeriod(1, true);
                break;
            case R.id.month:
                presenter.loadPeriod(2, true);
                break;
            case R.id.year:
                presenter.loadPeriod(3, true);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        ButterKnife.bind(this);

        mSegmentedGroup.setTintColor(getResources().getColor(R.color.primary), getResources().getColor(R.color.white));
        mSegmentedGroup.setOnCheckedChangeListener(this);

        // The refresh icon asks the presenter for a new heart-rate reading, and the stats reload
        // when that request succeeds.
        mRefreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestHeartRate();
            }
        });

        setupToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.health_title));

        pagerAdapter = new HealthPagerAdapter(this);
        // Turning off padding clipping lets neighbouring pages show inside the pager's padding.
        mViewPager.setClipToPadding(false);

        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);


        // This is the device that start() placed in the intent; the presenter is built with it
        // before the first load.
        this.child = (Device) getIntent().getSerializableExtra("child");
        presenter = new HealthPresenter(child, this, this
                .mRepository);
        // The first load uses the presenter's default period, 1 (week).
        presenter.refresh();
        // The listener is attached after the first load starts; showStats attaches it again once
        // data arrives.
        mActivitySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_health_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item opens health settings, and the event still goes to super so the base
        // activity can handle its own items.
        if (item.getItemId() == R.id.settings) {
            openHealthSettings();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 shows the refresh icon.
        presenter.onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Used to revert the switch after a failed toggle. The listener is re-attached afterwards,
     * as in showStats.
     */
    @Override
    public void setActivitySwitchChecked(boolean checked) {
        mActivitySwitch.setOnCheckedChangeListener(null);
        mActivitySwitch.setChecked(checked);
        mActivitySwitch.setOnCheckedChangeListener(this);
    }
}
