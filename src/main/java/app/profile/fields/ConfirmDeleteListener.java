/*
 * Handles the confirm button of the delete dialog: it asks the adapter to delete the listener's
 * comment at the holder's current position via delete_contest_feed_comment, then dismisses the
 * dialog.
 */
package app.profile.fields;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final Dialog dialog;
    final DeleteClickListener listener;
    ConfirmDeleteListener(DeleteClickListener _listener, Dialog _dialog) {
        this.listener=_listener;
        this.dialog=_dialog;
    }

    @Override
    public void onClick(View view) {
        listener.adapter.deleteComment(listener.comment.getFeedId(),
                listener.comment.getId(), listener.holder.getAdapterPosition(), "delete_contest_feed_comment");
        dialog.dismiss();
    }
}
