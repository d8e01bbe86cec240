package app.rsvp.contest;

/**
 * Hears the answer to a question that needs the user's consent; SettingsFragment publishes one
 * (its static instance) and logs the user out on "YES", as DeactivateAccountActivity asks once the
 * account is deactivated.
 */
public interface ConfirmListener {
    void onConfirm(String option);
}
