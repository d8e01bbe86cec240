/*
 * Loads one image from a URL over the whole screen and closes when it is tapped.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritra.maicci.R;

/**
 * Shows one image (the "image_url" extra) over the whole screen; a tap closes it.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView image = findViewById(R.id.ivFullScreen);
        String url = getIntent().getStringExtra("image_url");
        // A missing or empty URL loads nothing, leaving a blank view that a tap still closes.
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(image);
        }
        image.setOnClickListener(v -> finish());
    }
}
