/*
 * Receives the result of the cancel-session confirm dialog. Declining does nothing; confirming
 * passes the row's views, position and agenda to the adapter's cancelRegistration.
 */
package app.profile.fields;

import app.profile.contest.ConfirmDialogListener;

class CancelConfirmCallback implements ConfirmDialogListener {

    final CancelClickListener cancelListener;


    CancelConfirmCallback(CancelClickListener cancelListener) {

        this.cancelListener = cancelListener;
    }

    @Override
    public void onCancel() {
    }
    @Override
    public void onConfirm() {
        // The position is read when the user confirms, not when the listener was built.
        cancelListener.scheduleAdapter.cancelRegistration(cancelListener.holder.registerDisableButton, cancelListener.agenda,
                cancelListener.holder.seatLeftText, cancelListener.holder.registerLayout, cancelListener.holder.registerBorder, cancelListener.holder.getAdapterPosition(), cancelListener.holder.registerButton);

    }
}
