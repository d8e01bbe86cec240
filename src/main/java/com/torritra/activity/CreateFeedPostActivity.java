/*
 * Composes one feed post of the type picked in a radio group: a discussion, photo or selfie,
 * video, link, introduction or poll. A photo is copied into the app's files and previewed. A video
 * is copied, sent through TrimVideoActivity, and the trimmed file it returns is previewed. For
 * polls, updatePostButton enables Post only once the question, at least two options and every
 * schedule flag are set; the other types are checked only when Post is pressed. post() checks the
 * type's inputs, builds a Post, stores it in FailedPostStore, tells
 * FeedFragment.pollResultListener (when set) that an upload has started, and closes the screen.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torritra.fragment.feed.FeedFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.FailedPostStore;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The post and poll composer: a discussion, a photo, a video (trimmed to the event's length, or a
 * YouTube link), a link, an introduction, or a poll with at least two options and its start and
 * end date and time. Post keeps the post in FailedPostStore and hands it to the open feed as an
 * uploading row ("cameFrom" names the feed that opened it), whose upload sends it.
 */
public class CreateFeedPostActivity extends AppCompatActivity {
    /**
     * Request codes that tell onActivityResult which of the three results it is handling: the
     * photo picker, the video picker or the trimmer.
     */
    private static final int PICK_PHOTO = 1;
    private static final int PICK_VIDEO = 2;
    private static final int TRIM_VIDEO = 3;
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{6,})");

    GeneralHelper helper;
    /** The event's colour, for the pickers' buttons. */
    String eventColor;
    // the poll's schedule, filled by the date and time pickers
    TextView startDateText, startTimeText, endDateText, endTimeText;
    DatePicker datePicker;
    TimePicker timePicker;
    Button btnOk, btnCancel;
    /**
     * These start empty, so an unset date or time makes millis() fail to parse and return -1, and
     * post() then rejects the poll.
     */
    String startDateValue = "", startTimeValue = "", endDateValue = "", endTimeValue = "";
    /**
     * Only updatePostButton reads these flags; of them, this class itself sets only
     * isQuestionFilled.
     */
    boolean isQuestionFilled, isStartDateSet, isStartTimeSet, isStartSet, isEndDateSet, isEndTimeSet;
    /** The poll's options as typed (at least two before it can be posted). */
    List<String> pollOptions = new ArrayList<>();

    /**
     * "AllFeed", like any name typeButton does not know, opens the composer on Discussion.
     */
    private String cameFrom = "AllFeed";
    private String feedType = "DISCUSSION";
    /**
     * An empty string means no media; selectType clears it whenever the type changes.
     */
    private String mediaPath = "";
    private EditText infoInput, linkInput, linkTitleInput, youtubeInput, questionInput, optionInput;
    private ImageView preview;
    private LinearLayout photoLayout, videoLayout, linkLayout, pollLayout, optionList;
    private Button postButton;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feed_post);
        helper = new GeneralHelper(this);
        eventColor = helper.getSavedString(AppConstants.eventColor);
        if (getIntent().getStringExtra("cameFrom") != null) {
            cameFrom = getIntent().getStringExtra("cameFrom");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_post);
        // color() falls back to dark grey if the saved event colour is missing or cannot be
        // parsed.
        toolbar.setBackgroundColor(color(eventColor));
        toolbar.setNavigationOnClickListener(v -> finish());

        infoInput = findViewById(R.id.edtPostInfo);
        preview = findViewById(R.id.ivPostPreview);
        photoLayout = findViewById(R.id.linPhoto);
        videoLayout = findViewById(R.id.linVideo);
        linkLayout = findViewById(R.id.linLink);
        pollLayout = findViewById(R.id.linPoll);
        linkInput = findViewById(R.id.edtLinkUrl);
        linkTitleInput = findViewById(R.id.edtLinkTitle);
        youtubeInput = findViewById(R.id.edtYoutubeLink);
        questionInput = findViewById(R.id.edtPollQuestion);
        optionInput = findViewById(R.id.edtPollOption);
        optionList = findViewById(R.id.linPollOptions);
        startDateText = findViewById(R.id.txtStartDate);
        startTimeText = findViewById(R.id.txtStartTime);
        endDateText = findViewById(R.id.txtEndDate);
        endTimeText = findViewById(R.id.txtEndTime);
        postButton = findViewById(R.id.btnPost);
        postButton.setBackgroundColor(color(eventColor));

        RadioGroup types = findViewById(R.id.rgPostType);
        types.setOnCheckedChangeListener((group, checkedId) -> selectType(checkedId));
        // RadioGroup.check does not call the listener when the id is already checked, so
        // selectType is also called directly to make sure the layouts match the starting type.
        int initial = typeButton(cameFrom);
        types.check(initial);
        selectType(initial);

        findViewById(R.id.btnPickPhoto).setOnClickListener(v -> pick("image/*", PICK_PHOTO));
        findViewById(R.id.btnPickVideo).setOnClickListener(v -> pick("video/*", PICK_VIDEO));
        findViewById(R.id.btnAddOption).setOnClickListener(v -> addOption());
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone does not count as a question.
                isQuestionFilled = s.toString().trim().length() > 0;
                updatePostButton();
            }
        });
        startDateText.setOnClickListener(new DatePickerOpener(this, postButton));
        startTimeText.setOnClickListener(new TimePickerOpener(this, postButton));
        endDateText.setOnClickListener(new DatePickerDialogOpener(this, postButton));
        endTimeText.setOnClickListener(new AmPmTimePickerOpener(this, postButton));
        postButton.setOnClickListener(v -> post());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Maps the opening feed's name to a radio button; PHOTO and SELFIE share the photo button, and
     * any other name gives Discussion.
     */
    private static int typeButton(String type) {
        switch (type) {
            case "PHOTO":
            case "SELFIE":
                return R.id.rbPhoto;
            case "VIDEO":
                return R.id.rbVideo;
            case "LINKS":
                return R.id.rbLink;
            case "POLLS":
                return R.id.rbPoll;
            case "INTRO":
                return R.id.rbIntro;
            default:
                return R.id.rbDiscussion;
        }
    }

    private void selectType(int checkedId) {
        if (checkedId == R.id.rbPhoto) {
            // The photo button posts as SELFIE only when the composer was opened from the selfie
            // feed.
            feedType = "SELFIE".equals(cameFrom) ? "SELFIE" : "PHOTO";
        } else if (checkedId == R.id.rbVideo) {
            feedType = "VIDEO";
        } else if (checkedId == R.id.rbLink) {
            feedType = "LINKS";
        } else if (checkedId == R.id.rbPoll) {
            feedType = "POLLS";
        } else if (checkedId == R.id.rbIntro) {
            feedType = "INTRO";
        } else {
            feedType = "DISCUSSION";
        }
        // Exactly one type-specific section is visible; polls also hide the free-text field, so a
        // poll's info is always empty.
        photoLayout.setVisibility(feedType.equals("PHOTO") || feedType.equals("SELFIE") ? View.VISIBLE : View.GONE);
        videoLayout.setVisibility(feedType.equals("VIDEO") ? View.VISIBLE : View.GONE);
        linkLayout.setVisibility(feedType.equals("LINKS") ? View.VISIBLE : View.GONE);
        pollLayout.setVisibility(feedType.equals("POLLS") ? View.VISIBLE : View.GONE);
        infoInput.setVisibility(feedType.equals("POLLS") ? View.GONE : View.VISIBLE);
        // Switching type drops the picked media, so a photo cannot be posted under another type;
        // the copied file stays on disk.
        mediaPath = "";
        preview.setVisibility(View.GONE);
        updatePostButton();
    }

    private void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // If no app can handle the request, the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, and results without an Intent (including from the trimmer), change
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO && data.getData() != null) {
            // If the copy fails, mediaPath becomes "" and showPreview shows nothing, so a photo
            // post is then refused in post().
            mediaPath = copyToFiles(data.getData(), "jpg");
            showPreview();
        } else if (requestCode == PICK_VIDEO && data.getData() != null) {
            String copy = copyToFiles(data.getData(), "mp4");
            if (copy.isEmpty()) {
                helper.showToast(null, getString(R.string.pick_video));
                return;
            }
            Intent trim = new Intent(this, TrimVideoActivity.class);
            trim.putExtra("path", copy);
            // The longest clip allowed is the saved FEED_VIDEO_LENGTH, e.g. " 30 " gives 30; if
            // the value is missing or not a number, it is 15.
            trim.putExtra("maxSeconds", parseInt(helper.getSavedString(AppConstants.FEED_VIDEO_LENGTH), 15));
            startActivityForResult(trim, TRIM_VIDEO);
        } else if (requestCode == TRIM_VIDEO && data.getStringExtra("path") != null) {
            // Only the trimmed file becomes the post's media; the untrimmed copy is never used as
            // mediaPath.
            mediaPath = data.getStringExtra("path");
            showPreview();
        }
        // Re-checks the button after every accepted result, even when nothing was stored.
        updatePostButton();
    }

    private void showPreview() {
        if (!mediaPath.isEmpty()) {
            preview.setVisibility(View.VISIBLE);
            Glide.with(this).load(new File(mediaPath)).into(preview);
        }
    }

    /** A picked file as a file of the app's own, which the upload can read and rename. */
    private String copyToFiles(Uri uri, String extension) {
        // The copy goes into the app's private files directory and is named "post", then
        // helper.getCurrentTime(), then the extension.
        File file = new File(getFilesDir(), "post" + helper.getCurrentTime() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read() returns -1 at end of stream, which ends the loop; if the resolver gives a
            // null stream, the loop is skipped and the empty file's path is still returned.
            while (in != null && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getPath();
    }

    private void addOption() {
        String option = optionInput.getText().toString().trim();
        // Blank entries and exact duplicates are ignored; the check is case-sensitive, so "Yes"
        // and "yes" can both be added.
        if (option.isEmpty() || pollOptions.contains(option)) {
            return;
        }
        pollOptions.add(option);
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_poll_option, optionList, false);
        row.setText(option);
        optionList.addView(row);
        optionInput.setText("");
        updatePostButton();
    }

    /** A poll needs the same gate as the pickers; the other types are checked when posted. */
    private void updatePostButton() {
        // Every non-poll type is enabled right away; a poll with a question, three options and all
        // five schedule flags set but isEndTimeSet still false stays disabled.
        boolean ready = !feedType.equals("POLLS") || (isQuestionFilled && pollOptions.size() >= 2 && isStartDateSet
                && isStartTimeSet && isStartSet && isEndDateSet && isEndTimeSet);
        postButton.setEnabled(ready);
        postButton.setTextColor(getResources().getColor(ready ? R.color.white : R.color.white_translucent));
    }

    private void post() {
        String info = infoInput.getText().toString().trim();
        Post post = new Post();
        // The random upload id is what ties the stored post to the uploading row in the feed.
        post.setUploadId(UUID.randomUUID().toString());
        post.setFeedType(feedType);
        post.setInfo(info);
        post.setTagged(new ArrayList<>());
        String subType = "";
        String videoId = "";
        // The thumbnail is the local file unless a YouTube link replaces it with the YouTube image
        // URL.
        String thumb = mediaPath;
        switch (feedType) {
            case "PHOTO":
            case "SELFIE":
                if (mediaPath.isEmpty()) {
                    helper.showToast(null, getString(R.string.pick_photo));
                    return;
                }
                break;
            case "VIDEO":
                Matcher matcher = YOUTUBE_ID.matcher(youtubeInput.getText().toString());
                // A recognised YouTube link takes precedence over a trimmed local video when both
                // are present.
                if (matcher.find()) {
                    subType = "YOUTUBE";
                    videoId = matcher.group(1);
                    thumb = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
                } else if (!mediaPath.isEmpty()) {
                    subType = "NATIVE";
                } else {
                    helper.showToast(null, getString(R.string.pick_video));
                    return;
                }
                break;
            case "LINKS":
                String url = linkInput.getText().toString().trim();
                if (url.isEmpty()) {
                    helper.showToast(null, getString(R.string.enter_link));
                    return;
                }
                post.setUrl(url);
                post.setTitle(linkTitleInput.getText().toString().trim());
                post.setDesc(info);
                break;
            case "POLLS":
                long start = millis(startDateValue, startTimeValue);
                long end = millis(endDateValue, endTimeValue);
                // A start of -1 means the start did not parse; an end that did not parse is -1 and
                // so also fails end <= start, as does an end equal to the start.
                if (start < 0 || end <= start) {
                    helper.showToast(null, getString(R.string.poll_end_before_start));
                    return;
                }
                post.setPollQuestion(questionInput.getText().toString().trim());
                post.setPollStartMilli("" + start);
                post.setPollEndMilli("" + end);
                // The options travel as one comma-joined string, e.g. ["Yes", "No"] becomes
                // "Yes,No".
                post.setOptions(TextUtils.join(",", pollOptions));
                post.setIsOther("NO");
                post.setPollType("SINGLE");
                break;
            case "INTRO":
                // An introduction is the only type that may be posted with no text and no media.
                subType = "INTRO";
                break;
            default:
                // Only Discussion (the default branch) requires text; photo, video and link posts
                // may leave it empty.
                if (info.isEmpty()) {
                    helper.showToast(null, getString(R.string.write_something));
                    return;
                }
        }
        post.setVideoSubType(subType);
        post.setVideoId(videoId);
        // A YouTube post stores the thumbnail URL as its media path; every other post stores
        // mediaPath, which is empty unless a photo or video was picked since the last type change.
        post.setMediaPath(feedType.equals("VIDEO") && subType.equals("YOUTUBE") ? thumb : mediaPath);
        // The post is stored before the feed is told, so it is kept even when no feed is
        // listening.
        new FailedPostStore(this).addPost(post);
        // The listener is a static field; when it is null the post is only stored and no uploading
        // row is shown.
        if (FeedFragment.pollResultListener != null) {
            FeedFragment.pollResultListener.onUploadStarted(post.getUploadId(), info, thumb, post.getUrl(), post.getTitle(),
                    post.getDesc(), videoId, subType, feedType, "Posting", post.getPollQuestion(), post.getPollStartMilli(),
                    post.getPollEndMilli(), post.getOptions(), post.getIsOther(), post.getPollType(), post.getTagged());
        }
        finish();
    }

    /** "d/M/yyyy" or "d/MM/yyyy" and "HH:mm" as epoch milliseconds, or -1. */
    private static long millis(String date, String time) {
        try {
            // Date and time are joined with a space and read in the device's time zone; an empty
            // or malformed value throws ParseException and gives -1.
            return new SimpleDateFormat("d/M/yyyy HH:mm", Locale.ENGLISH).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            // A null value throws NullPointerException on trim(), which this catch also turns into
            // the fallback.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int color(String value) {
        try {
            // Color.parseColor throws on an unknown or null string; both cases give dark grey.
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return Color.DKGRAY;
        }
    }
}
