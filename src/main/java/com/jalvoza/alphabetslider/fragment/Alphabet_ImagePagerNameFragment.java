/*
 * Shows one alphabet entry, chosen by the static AlphabetActivity.currentPosition. onCreateView
 * sets a portrait or landscape frame image from the ImageFrame arrays, plays a bounce animation on
 * it, and makes a tap play the entry's sound and bounce again. onViewCreated then sets the title
 * from ImageName's Thai or English array, depending on MainActivity.CHECK_LANGUAGE. One index
 * selects the image, the sound and the title, so those arrays must line up, and currentPosition
 * must be set before this view is built.
 */
package com.jalvoza.alphabetslider.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetslider.BounceInterpolator_Show;
import com.jalvoza.alphabetslider.MainActivity;
import com.jalvoza.alphabetslider.R;
import com.jalvoza.alphabetslider.data.AlphabetActivity;

public class Alphabet_ImagePagerNameFragment extends Fragment {
    private ImageView mImageView;

    public Alphabet_ImagePagerNameFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_name, container, false);
        mImageView = rootView.findViewById(R.id.imageView_Frame);

        // Only portrait and landscape are handled. Any other orientation value leaves the frame
        // without a background.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mImageView.setBackgroundResource(ImageFrame.IMAGE_ALPHABET[AlphabetActivity.currentPosition]);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mImageView.setBackgroundResource(ImageFrame.IMAGE_ALPHABET_SCAPE[AlphabetActivity.currentPosition]);
                break;
        }

        // The click listener reuses this same Animation object, so each tap restarts the same
        // bounce from its beginning.
        Animation startAnimation = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.bounce_show);
        startAnimation.setInterpolator(new BounceInterpolator_Show(0.2, 20.0));
        mImageView.startAnimation(startAnimation);
        mImageView.setOnClickListener(v -> {
            // currentPosition is read when the tap happens, not when the view is created. If the
            // static index changes while this view is alive, the sound follows the new index but
            // the image stays as it was.
            AlphabetActivity.playSound(inflater.getContext(),
                    AlphabetActivity.PLAY_SOUND[AlphabetActivity.currentPosition]);
            mImageView.startAnimation(startAnimation);
        });


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = view.findViewById(R.id.title_textView);
        // The same index is used for both languages, so the Thai and English title arrays must
        // have the same order and length.
        String text = MainActivity.CHECK_LANGUAGE ? ImageName.TITLE_NAME_THAI[AlphabetActivity.currentPosition]
                : ImageName.TITLE_NAME_ENG[AlphabetActivity.currentPosition];
        textView.setText(text);
    }
}
