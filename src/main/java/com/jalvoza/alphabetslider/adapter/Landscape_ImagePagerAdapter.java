/*
 * Feeds a view pager with one ImageFragment per entry of ImageData.IMAGE_ALPHABET_SCAPE, built by
 * position through the hosting fragment's child fragment manager. Only the visible page is
 * resumed, and getCount and getItem read the same array, so each position maps to one image.
 */
package com.jalvoza.alphabetslider.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvoza.alphabetslider.fragment.ImageFragment;

public class Landscape_ImagePagerAdapter extends FragmentStatePagerAdapter {

    public Landscape_ImagePagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return ImageData.IMAGE_ALPHABET_SCAPE.length;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(ImageData.IMAGE_ALPHABET_SCAPE[position]);

    }
}
