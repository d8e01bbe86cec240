/*
 * Builds a contest entry from text and an optional photo or trimmed video, and checks the
 * contest's rules before queuing it. A picked file is first copied into the app's files. A video
 * then goes to TrimVideoActivity with the contest's maximum length and is accepted only when the
 * trimmed path comes back. postEntry queues a PendingFeed in ContestFeedHandler, tells
 * ContestFeedPostActivity.pageListener about the same upload id, and closes the screen.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ContestFeedHandler;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes an entry of an entry contest, within the contest's rules as the entries screen passes
 * them: "minChar"/"maxChar" (0 for no limit), "isAttachmentMandatory", "attachmentType" (PHOTO,
 * VIDEO or BOTH; none for text only), "videoDuration" (seconds), the "contestId" and its
 * "endMilli". Post keeps the entry in ContestFeedHandler and hands it to the open entries screen
 * as an uploading row, which sends it ("create_contest_feed", a video first through
 * "signed_url"). A closed contest takes no entry.
 */
public class CreateEntryContestPostActivity extends AppCompatActivity {
    /**
     * These request codes tell apart the three results that arrive in onActivityResult.
     */
    private static final int PICK_PHOTO = 601, PICK_VIDEO = 602, TRIM_VIDEO = 603;

    private GeneralHelper helper;
    private EditText entryInput;
    private TextView charCount;
    private ImageView preview;
    /**
     * An empty mediaPath means there is no attachment; mediaType is set to PHOTO or VIDEO together
     * with it.
     */
    private String contestId = "", endMilli = "", attachmentType = "", mediaPath = "", mediaType = "";
    /**
     * By default there is no length limit, the attachment is optional and videos may run 15
     * seconds.
     */
    private int minChars = 0, maxChars = 0, attachmentMandatory = 0, videoDuration = 15;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_create_contest_entry);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contestId = extras.getString("contestId", "");
            endMilli = extras.getString("endMilli", "");
            attachmentType = extras.getString("attachmentType", "");
            // number() falls back when the text is not a number: " 200 " gives 200, and "abc"
            // gives 0.
            minChars = number(extras.getString("minChar", "0"), 0);
            maxChars = number(extras.getString("maxChar", "0"), 0);
            // Read as an int, unlike the other rules, which arrive as strings.
            attachmentMandatory = extras.getInt("isAttachmentMandatory", 0);
            videoDuration = number(extras.getString("videoDuration", "15"), 15);
        }
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.participate);

        entryInput = findViewById(R.id.edtEntry);
        charCount = findViewById(R.id.txtCharCount);
        preview = findViewById(R.id.imgPreview);
        Button addPhoto = findViewById(R.id.btnAddPhoto);
        Button addVideo = findViewById(R.id.btnAddVideo);
        Button post = findViewById(R.id.btnPostEntry);
        post.setBackgroundColor(color);
        addPhoto.setTextColor(color);
        addVideo.setTextColor(color);
        // "BOTH" shows both buttons, and any other value, including an empty one, hides them,
        // leaving a text-only entry.
        boolean photos = attachmentType.equalsIgnoreCase("PHOTO") || attachmentType.equalsIgnoreCase("BOTH");
        boolean videos = attachmentType.equalsIgnoreCase("VIDEO") || attachmentType.equalsIgnoreCase("BOTH");
        addPhoto.setVisibility(photos ? View.VISIBLE : View.GONE);
        addVideo.setVisibility(videos ? View.VISIBLE : View.GONE);
        addPhoto.setOnClickListener(v -> pick("image/*", PICK_PHOTO));
        addVideo.setOnClickListener(v -> pick("video/*", PICK_VIDEO));
        post.setOnClickListener(v -> postEntry());
        entryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        showCount();
    }

    private void showCount() {
        // The text is trimmed here just as in postEntry: "  hi " counts as 2, shown as "2/100"
        // when the maximum is 100.
        int length = entryInput.getText().toString().trim().length();
        charCount.setText(maxChars > 0 ? length + "/" + maxChars : "" + length);
    }

    private void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // The picker opens only if some app can handle it; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current attachment.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO && data.getData() != null) {
            mediaPath = copyToFiles(data.getData(), "jpg");
            // If copying fails, the path is "", so mediaType is cleared and there is no
            // attachment.
            mediaType = mediaPath.isEmpty() ? "" : "PHOTO";
        } else if (requestCode == PICK_VIDEO && data.getData() != null) {
            Intent trim = new Intent(this, TrimVideoActivity.class);
            trim.putExtra("path", copyToFiles(data.getData(), "mp4"));
            trim.putExtra("maxSeconds", videoDuration);
            startActivityForResult(trim, TRIM_VIDEO);
            // Returns here so the preview and mediaPath wait for the trimmed file from TRIM_VIDEO.
            return;
        } else if (requestCode == TRIM_VIDEO && data.getStringExtra("path") != null) {
            mediaPath = data.getStringExtra("path");
            mediaType = "VIDEO";
        }
        if (!mediaPath.isEmpty()) {
            preview.setVisibility(View.VISIBLE);
            // Glide loads the photo, or the trimmed video file, into the preview.
            Glide.with(this).load(new File(mediaPath)).into(preview);
        }
    }

    /** A picked file as a file of the app's own, which the upload can read and rename. */
    private String copyToFiles(Uri uri, String extension) {
        // The name includes getCurrentTime() so each copy gets its own file in getFilesDir().
        File file = new File(getFilesDir(), "entry" + helper.getCurrentTime() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, reading or writing returns "", which callers treat as no
            // attachment.
            return "";
        }
        return file.getPath();
    }

    /** Checks the contest's rules, then hands the entry on for its upload. */
    private void postEntry() {
        // A closed contest shows a toast and closes the screen, and the entry is dropped.
        if (!endMilli.isEmpty() && helper.isExpired(Long.parseLong(endMilli))) {
            helper.showToast(null, getString(R.string.upload_err_msg));
            finish();
            return;
        }
        String info = entryInput.getText().toString().trim();
        // With minChars 10, "hello" (5 characters) is rejected. The upper limit below applies only
        // when maxChars is above 0.
        if (info.length() < minChars) {
            helper.showToast(null, getString(R.string.entry_too_short, minChars));
            return;
        }
        if (maxChars > 0 && info.length() > maxChars) {
            helper.showToast(null, getString(R.string.entry_too_long, maxChars));
            return;
        }
        // The attachment is required only when the flag is exactly 1.
        if (attachmentMandatory == 1 && mediaPath.isEmpty()) {
            helper.showToast(null, getString(R.string.attachment_required));
            return;
        }
        // Even with no rules, an entry needs either text or an attachment.
        if (info.isEmpty() && mediaPath.isEmpty()) {
            helper.showToast(null, getString(R.string.write_something));
            return;
        }
        // Text alone is posted as DISCUSSION, and a file as PHOTO or VIDEO; only a video gets the
        // NATIVE subtype.
        String type = mediaPath.isEmpty() ? "DISCUSSION" : mediaType;
        String subType = type.equals("VIDEO") ? "NATIVE" : "";
        // This same id links the pending feed to the uploading row on the entries screen.
        String uploadId = "entry" + helper.getCurrentTime();
        new ContestFeedHandler(this).addPendingFeed(new ContestFeedHandler.PendingFeed(uploadId, contestId, type, subType, "",
                mediaPath, info, "", "", ""));
        // With no entries screen open, no row is shown, though the pending feed has already been
        // added above.
        if (ContestFeedPostActivity.pageListener != null) {
            ContestFeedPostActivity.pageListener.onUploadStarted(uploadId, info, mediaPath, "", "", "", "", subType, type,
                    "Posting", "", "", "", "", "", "", new ArrayList<>());
        }
        finish();
    }

    private static int number(String value, int fallback) {
        try {
            // The value is trimmed before parsing; text that cannot be parsed returns the
            // fallback.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
