package com.jalvoza.alphabetslider;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Shows IMAGE_NAME_SHOW[CURRENT_POSITION] from GameAlphabetActivity with a short scale pulse, then
 * pops itself off the back stack after 1500 ms.
 */
public class DialogFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.imageView_Show);
        // Load the image
        imageView.setBackgroundResource(GameAlphabetActivity.IMAGE_NAME_SHOW[GameAlphabetActivity.CURRENT_POSITION]);

        // Define the animation you want to use
        AnimatorSet animatorSet = new AnimatorSet();

        // هنا 1.0 معنوا ขนาดเต็ม , 0.0 ขนาดเล็กลงไม่แสดง
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.98f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.98f, 1.0f);

        // Both axes scale together from 98% to 100%. OvershootInterpolator goes slightly past full
        // size before settling.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(1500); // duration in milliseconds

        // Start the animation
        animatorSet.start();

        // Initialize a Handler
        Handler h = new Handler();

        // Remove the dialog after the animation ends
        h.postDelayed(() -> {
            // The delay matches the 1500 ms animation. getActivity() is checked because the
            // fragment may already be detached by then. popBackStack can throw
            // IllegalStateException once state is saved; that is only logged.
            try {
                if (getActivity() != null) {
                    // Use FragmentManager to remove the fragment
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }, 1500);
        return view;
    }
}
