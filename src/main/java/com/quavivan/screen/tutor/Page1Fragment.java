/*
 * Shows one tutor page with a logo and a title taken from the fragment's arguments. onCreate
 * copies the "drawable" and "title" values into fields, onCreateView inflates the layout and binds
 * the two views, and onViewCreated pushes the stored values into them. The fields must therefore
 * be read before the views are filled.
 */
package com.quavivan.screen.tutor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;

public class Page1Fragment extends Fragment {
    private String title;
    private int drawableResId;
    @BindView(R.id.imageView12)
    ImageView mLogo;
    @BindView(R.id.textView3)
    TextView mTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields read below across configuration changes, because
        // onCreate is not called again for a retained fragment.
        setRetainInstance(true);
        // When arguments are absent or empty, the fields stay null and 0, and onViewCreated treats
        // those values as nothing to show.
        if(getArguments() != null && getArguments().size() != 0) {
            drawableResId = getArguments().getInt("drawable");
            title = getArguments().getString("title");

            // Typeface and description arguments are read but not used by this page
            String titleTypefacePath = null;
            if(getArguments().containsKey("title_typeface"))
                titleTypefacePath = getArguments().getString("title_typeface");

            String desc = getArguments().getString("desc");

            String descTypefacePath = null;
            if(getArguments().containsKey("desc_typeface"))
                descTypefacePath = getArguments().getString("desc_typeface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page1, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(title !=  null)
            mTitle.setText(title);

        if(drawableResId != 0)
            mLogo.setImageResource(drawableResId);
    }
}
