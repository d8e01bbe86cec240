package app.rsvp.contest;

import android.graphics.Bitmap;

import com.torritra.models.statecall.Data;

/**
 * Told when the profile being edited has loaded: its data, and its picture once fetched (null when
 * the user has none).
 */
public interface DataLoadListener {
    void onProfileDataLoaded(Data data, Bitmap profilePicture);
}
