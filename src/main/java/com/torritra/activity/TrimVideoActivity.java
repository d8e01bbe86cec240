/*
 * Hosts the K4LVideoTrimmer view, sets it up from the launching intent and, as its listener, turns
 * the trimmer's two outcomes into this activity's result before closing. Trimmed files are written
 * under the app's private files directory.
 */
package com.torritra.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torritra.VideoTrimmer.VideoTrimmer.K4LVideoTrimmer;
import com.torritra.maicci.R;

import java.io.File;

/**
 * Trims the video the composer picked ("path") to at most "maxSeconds"; the result's "path" is
 * the trimmed file.
 */
public class TrimVideoActivity extends AppCompatActivity implements K4LVideoTrimmer.OnTrimVideoListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);
        String path = getIntent().getStringExtra("path");
        K4LVideoTrimmer trimmer = findViewById(R.id.videoTrimmer);
        trimmer.setOnTrimVideoListener(this);
        trimmer.setDestinationPath(getFilesDir().getPath());
        // A caller that sends no "maxSeconds" gets a 15-second limit.
        trimmer.setMaxDuration(getIntent().getIntExtra("maxSeconds", 15));
        // Without a "path" extra no video is handed to the trimmer, and the screen opens with
        // nothing to trim.
        if (path != null) {
            trimmer.setVideoURI(Uri.fromFile(new File(path)));
        }
    }

    @Override
    public void getResult(Uri uri) {
        // getPath() takes the path part of the trimmed file's URI, which the caller reads back
        // from the result's "path".
        setResult(RESULT_OK, new Intent().putExtra("path", uri.getPath()));
        finish();
    }

    @Override
    public void cancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
