/*
 * Pairs one ImageView with an optional spinner. Each load call shows the spinner and starts a
 * Glide request into the view, and a RequestListener hides the spinner on either outcome.
 */
package com.torritra.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.helper.TwoLevelCircularProgressBar;

/**
 * Loads a picture into its view with Glide, the spinner over it shown until the picture (or its
 * failure) arrives. Nothing is loaded for an activity that is finishing.
 */
public class ImageLoader {
    private final ImageView imageView;
    private final TwoLevelCircularProgressBar progressBar;

    public ImageLoader(ImageView imageView, TwoLevelCircularProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    public void load(String url, RequestOptions options, Activity activity, Context context) {
        // A null activity skips this check, so callers without an activity still load.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // With no progress bar, the picture loads without any spinner.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideProgress();
                // Returning false lets Glide carry on as usual: the target still receives the
                // error drawable here and the image in onResourceReady.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                hideProgress();
                return false;
            }
        }).into(imageView);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
