/*
 * Builds a ViewPager of alphabet images that plays a slide-out-left animation and opens on
 * AlphabetActivity.currentPosition. The adapter is chosen by screen orientation. Touch input is
 * swallowed, so the page changes only when code sets it, such as when a new instance of this
 * fragment is created for the next letter.
 */
package com.jalvoza.alphabetslider.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvoza.alphabetslider.R;
import com.jalvoza.alphabetslider.adapter.Alphabet_ImagePagerAdapter;
import com.jalvoza.alphabetslider.adapter.Landscape_ImagePagerAdapter;
import com.jalvoza.alphabetslider.data.AlphabetActivity;

public class Alphabet_ImagePagerNextFragment extends Fragment {

    public Alphabet_ImagePagerNextFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final ViewPager rootView = (ViewPager)
                inflater.inflate(R.layout.fragment_pager, container, false);
        Animation slideOut = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.anim_slide_out_left);
        rootView.startAnimation(slideOut);

        // Any orientation other than portrait or landscape leaves the pager with no adapter, and
        // then setCurrentItem below has no pages to select.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                rootView.setAdapter(new Alphabet_ImagePagerAdapter(Alphabet_ImagePagerNextFragment.this));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                rootView.setAdapter(new Landscape_ImagePagerAdapter(Alphabet_ImagePagerNextFragment.this));
                break;
        }

        // This must run after setAdapter, because a ViewPager with no adapter ignores the request.
        // currentPosition must lie within the adapter's page count.
        rootView.setCurrentItem(AlphabetActivity.currentPosition);

        // Swiping is disabled by consuming all touch events
        rootView.setOnTouchListener((v, event) -> true);

        return rootView;
    }
}
