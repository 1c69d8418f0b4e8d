/*
 * Works like the "next" pager fragment, but plays a slide-out-right animation instead. It opens a
 * non-swipeable ViewPager on AlphabetActivity.currentPosition, using the portrait or landscape
 * adapter for the current orientation. Because every touch is consumed, the user cannot drag
 * between letters. Moving backward happens only by creating a new instance of this fragment after
 * the shared index has been updated.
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

public class Alphabet_ImagePagerPrevFragment extends Fragment {

    public Alphabet_ImagePagerPrevFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewPager rootView = (ViewPager)
                inflater.inflate(R.layout.fragment_pager, container, false);
        Animation slideOut = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.anim_slide_out_right);
        rootView.startAnimation(slideOut);

        // Other orientation values attach no adapter, so the pager stays empty.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                rootView.setAdapter(new Alphabet_ImagePagerAdapter(Alphabet_ImagePagerPrevFragment.this));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                rootView.setAdapter(new Landscape_ImagePagerAdapter(Alphabet_ImagePagerPrevFragment.this));
                break;
        }

        // This is called after the adapter is set, so the target page exists. The index must be
        // below the adapter's count.
        rootView.setCurrentItem(AlphabetActivity.currentPosition);

        // Swiping is disabled by consuming all touch events
        rootView.setOnTouchListener((v, event) -> true);

        return rootView;
    }
}
