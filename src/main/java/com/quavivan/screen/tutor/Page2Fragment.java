/*
 * Inflates the second tutor page's layout and binds its logo view.
 */
package com.quavivan.screen.tutor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;

/**
 * Second tutor page. Its picture and text come from the layout itself.
 */
public class Page2Fragment extends Fragment {
    @BindView(R.id.logo)
    ImageView mLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, like the first page.
        setRetainInstance(true);
    }

    /**
     * This runs again after each configuration change even though the fragment is retained, so
     * mLogo is bound again to the new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_page2, null);
        ButterKnife.bind(this, view);

        return view;
    }
}
