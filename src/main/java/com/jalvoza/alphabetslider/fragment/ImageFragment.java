/*
 * Displays one drawable resource, passed in through the arguments that newInstance sets, by
 * loading it into an ImageView with Glide. The view gets a transition name built from the resource
 * id. When the load either succeeds or fails, the parent fragment is told to start its postponed
 * enter transition, so a parent that postponed it waits for this image. The fragment therefore
 * needs the argument and must be hosted inside a parent fragment.
 */
package com.jalvoza.alphabetslider.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvoza.alphabetslider.R;

public class ImageFragment extends Fragment {

    private static final String KEY_IMAGE_RES = "KEY_IMAGE_RES";

    public ImageFragment() {
    }

    /**
     * The id is kept in the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment through the empty constructor.
     */
    public static ImageFragment newInstance(int imageRes) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE_RES, imageRes);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        int imageRes = getArguments().getInt(KEY_IMAGE_RES);
        // The transition name is the id as a decimal string, for example 2131165300 becomes
        // "2131165300". The matching shared-element view elsewhere must use that same string.
        view.findViewById(R.id.image).setTransitionName(String.valueOf(imageRes));
        Glide.with(this)
                .load(imageRes)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // The postponed transition is also released on failure, so the parent does
                        // not stay postponed when the image cannot load.
                        getParentFragment().startPostponedEnterTransition();
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        getParentFragment().startPostponedEnterTransition();
                        // Returning false lets Glide put the loaded drawable into the ImageView
                        // itself.
                        return false;
                    }
                })
                .into((ImageView) view.findViewById(R.id.image));

        return view;
    }
}
