package app.rsvp.contest;

/**
 * What the fragments ask of the main screen: an edit-profile request and an in-app toast.
 */
public interface ActivityCallback {
    void onEditProfile(String text, String position);

    void showToast(String fragmentName, String message);
}
