/*
 * Pages one view per HeartRate reading, showing the beat value and how long ago the reading was
 * taken. instantiateItem inflates each view, adds it to the pager and returns it as its own key;
 * destroyItem removes it again, and both steps pass a note to EventPoster.reportEvent. The list
 * starts empty, so the pager has no pages until it holds readings.
 */
package com.quavivan.screen.health;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivan.R;

import app.model.HeartRate;
import app.util.DateUtil;
import app.util.EventPoster;
import app.util.TimeAgoFormatter;

import java.util.ArrayList;

public class HealthPagerAdapter extends PagerAdapter {

    /**
     * The page count equals this list's size, and position n shows element n.
     */
    private ArrayList<HeartRate> items;
    Context context;
    LayoutInflater inflater;

    public HealthPagerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        EventPoster.reportEvent("destroy view position "+ String.valueOf(position));
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
        // all live pages are destroyed and rebuilt from items.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The view is inflated without a parent; the addView below attaches it.
        View view = inflater.inflate(R.layout.item_heartrate, null);

        TextView heartRateViewText = (TextView) view.findViewById(R.id.heartrate);
        TextView timeView = (TextView) view.findViewById(R.id.time);

        heartRateViewText.setText(String.valueOf(items.get(position).getHeartbeat()));
        // The reading's date is in unix seconds and is converted to a date before being formatted
        // as relative time.
        timeView.setText(new TimeAgoFormatter(context).timeAgo(DateUtil.fromUnixSecondsBoxed(items.get(position).getDate())));
        container.addView(view);
        EventPoster.reportEvent("instantiate view for " + String.valueOf(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
