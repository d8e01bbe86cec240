/*
 * Handles a click on a comment row's delete/report label. It first refuses with a toast when the
 * campaign's endTime has expired, then reads the label text: "delete" opens a confirm dialog whose
 * delete button runs ConfirmDeleteListener, and any other text opens the adapter's report dialog.
 * Its fields are package-visible so ConfirmDeleteListener can reach the adapter, comment and
 * holder.
 */
package app.profile.fields;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.Comment;

class DeleteClickListener implements View.OnClickListener {
    final ContestCommentAdapter adapter;
    final Comment comment;
    final ContestCommentAdapter.CommentViewHolder holder;
    DeleteClickListener(ContestCommentAdapter adapter, ContestCommentAdapter.CommentViewHolder commentHolder, Comment comment) {
        this.adapter=adapter;
        this.comment=comment;
        this.holder=commentHolder;

    }
    @Override
    public void onClick(View v) {
        // A null or empty endTime counts as not expired; otherwise it is parsed with Long.valueOf,
        // which throws if it is not numeric.
        boolean isCampaignExpired = false;
        if (adapter.endTime != null && !adapter.endTime.isEmpty()) {
            isCampaignExpired = adapter.helper.isExpired(Long.valueOf(adapter.endTime));
        }

        if (isCampaignExpired) {
            adapter.helper.showToast(((ViewGroup) adapter.activity.findViewById(android.R.id.content)).getChildAt(0), adapter.context.getResources().getString(R.string.upload_err_msg));
            return;
        }

        // bindCommentHeader set this label. The text is compared with the current delete string
        // ignoring case, so any other text, such as report, leads to the report dialog.
        if (holder.deleteText.getText().toString().equalsIgnoreCase(adapter.context.getResources().getString(R.string.delete))) {
            final Dialog dialog = new Dialog(adapter.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_delete_post);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();

            TextView alertTitle = dialog.findViewById(R.id.tvAlertTitle);
            TextView alertInf = dialog.findViewById(R.id.tvAlertInfo);

            alertInf.setText(adapter.context.getResources().getString(R.string.delete_comment_alert_msg));
            // btnCancel only closes the dialog; btnDelete performs the delete.
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelDelete);
            Button btnDelete = (Button) dialog.findViewById(R.id.btnDeletePost);

            // Both buttons take the saved event colour; Color.parseColor throws if that string is
            // not a valid colour.
            btnDelete.setTextColor(Color.parseColor(adapter.helper.getSavedString(AppConstants.eventColor)));
            btnCancel.setTextColor(Color.parseColor(adapter.helper.getSavedString(AppConstants.eventColor)));

            // delete comment

            btnDelete.setOnClickListener(new ConfirmDeleteListener(this,dialog));

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            adapter.showReportDialog(comment.getId(), comment.getFeedId());
        }
    }
}
