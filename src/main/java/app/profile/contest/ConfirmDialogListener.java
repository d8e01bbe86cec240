package app.profile.contest;

/**
 * Hears which button of a confirm dialog (GeneralHelper.showConfirmDialog) was pressed: onConfirm
 * for the positive one, onCancel for the negative one (the names most of its implementers use).
 */
public interface ConfirmDialogListener {
    void onConfirm();

    void onCancel();
}
