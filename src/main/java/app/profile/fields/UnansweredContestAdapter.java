/*
 * Binds quiz questions as rows whose radio group is built at bind time from each question's
 * options, plus a loader row that isLoading counts instead of storing in the list. Options and
 * submit are usable only when the status given at construction is ONGOING, compared ignoring case.
 * Submitting reads the checked button's tag as the option id and posts it. On a 200 response it
 * hands the question's index and the answered record to QuizContestsActivity.answerListener. The
 * adapter never removes the question from its own list.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.QuizContestsActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.util.List;

/**
 * The questions of a quiz still to answer: each with its choices and a submit button, open only
 * while the quiz is ONGOING. An answer goes out as "submit_quiz_answer"; the answered row that
 * comes back moves to the answered tab through QuizContestsActivity.answerListener. A loader row
 * follows the rows while the next page loads.
 */
public class UnansweredContestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loader rows sit at positions from questions.size() onward.
     */
    private static final int TYPE_QUESTION = 0, TYPE_LOADER = 1;

    private final Activity activity;
    private final Context context;
    private final Fragment fragment;
    /**
     * Fixed for the adapter's life; ONGOING, in any letter case, opens answering.
     */
    private final String status;
    private final String type;
    private final List<com.torritra.reponsemodels.List> questions;
    private final GeneralHelper helper;
    /**
     * True while one loader row follows the questions. It is set through showLoading and
     * hideLoading so the insert and remove notices match.
     */
    public boolean isLoading = false;

    public UnansweredContestAdapter(Activity activity, Context context, Fragment fragment, String status, String type,
                                    List<com.torritra.reponsemodels.List> questions) {
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        this.status = status;
        this.type = type;
        this.questions = questions;
        this.helper = new GeneralHelper(context);
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView question, result;
        final RadioGroup options;
        final Button submit;

        QuestionHolder(View view) {
            super(view);
            question = view.findViewById(R.id.txtQuestion);
            result = view.findViewById(R.id.txtResult);
            options = view.findViewById(R.id.radioOptions);
            submit = view.findViewById(R.id.btnSubmitAnswer);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With >=, any position past the list is typed as a loader, although getItemCount allows
        // only one such position.
        return position >= questions.size() ? TYPE_LOADER : TYPE_QUESTION;
    }

    @Override
    public int getItemCount() {
        return questions.size() + (isLoading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            View view = inflater.inflate(R.layout.layout_bottom_loader, parent, false);
            ProgressBar bar = view.findViewById(R.id.progressBar);
            // The loader is tinted once at creation, since binding does nothing for it.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return new LoaderHolder(view);
        }
        return new QuestionHolder(inflater.inflate(R.layout.item_quiz_question, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loader rows need no binding.
        if (!(viewHolder instanceof QuestionHolder)) {
            return;
        }
        final QuestionHolder holder = (QuestionHolder) viewHolder;
        final com.torritra.reponsemodels.List question = questions.get(position);
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        holder.question.setText(question.getQuestion() != null ? question.getQuestion() : "");
        holder.result.setVisibility(View.GONE);
        // The listener is cleared and the old buttons removed first, so a recycled holder does not
        // keep the previous question's choices or checked state.
        holder.options.setOnCheckedChangeListener(null);
        holder.options.removeAllViews();
        if (question.getOptions() != null) {
            for (int i = 0; i < question.getOptions().size(); i++) {
                RadioButton button = new RadioButton(context);
                // A generated id lets the group track which button is checked. The option's own id
                // travels in the tag, because getCheckedRadioButtonId yields only view ids.
                button.setId(View.generateViewId());
                button.setTag(question.getOptions().get(i).getId());
                button.setText(question.getOptions().get(i).getTitle());
                CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color));
                // Outside ONGOING the choices still show but cannot be picked.
                button.setEnabled(status.equalsIgnoreCase("ONGOING"));
                holder.options.addView(button);
            }
        }
        holder.submit.setTextColor(color);
        holder.submit.setVisibility(status.equalsIgnoreCase("ONGOING") ? View.VISIBLE : View.GONE);
        // Enabled again on every bind, since a recycled holder may still be disabled from a
        // pending submission.
        holder.submit.setEnabled(true);
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, getCheckedRadioButtonId gives -1 and findViewById returns
                // null, so only the toast shows.
                View checked = holder.options.findViewById(holder.options.getCheckedRadioButtonId());
                if (checked == null) {
                    helper.showToast(holder.itemView, context.getString(R.string.choose_an_answer));
                    return;
                }
                // The cast expects the option id stored in the tag to be a String.
                submitAnswer(holder, question, (String) checked.getTag());
            }
        });
    }

    /** Sends the chosen option; on success the question leaves this tab for the answered one. */
    private void submitAnswer(final QuestionHolder holder, final com.torritra.reponsemodels.List question, String optionId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            helper.showToast(holder.itemView, context.getString(R.string.internet_err));
            return;
        }
        // The button is disabled while the request runs so the same answer is not sent twice; both
        // callbacks enable it again.
        holder.submit.setEnabled(false);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.contestId = question.getContestId();
        body.id = question.get_id();
        body.optionId = optionId;
        ApiClient2.getInstance(context).postRequest(activity, "submit_quiz_answer", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                holder.submit.setEnabled(true);
                // Any status other than 200 counts as failure. A null response ends here with no
                // message.
                if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                    if (response != null) {
                        helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                    }
                    return;
                }
                // The index is looked up now rather than taken at bind time, since rows may have
                // moved while the request ran. A result of -1 means the question is no longer
                // listed, and nothing is reported.
                int position = questions.indexOf(question);
                com.torritra.reponsemodels.List answered = question;
                // The first returned list item stands in for the question when there is one;
                // otherwise the local question is passed on as answered.
                if (response.getData() != null && response.getData().getListItems() != null
                        && !response.getData().getListItems().isEmpty()) {
                    answered = response.getData().getListItems().get(0);
                }
                // answerListener is a static field on the activity. When it is null, the answer
                // has still been sent but no tab is updated.
                if (position >= 0 && QuizContestsActivity.answerListener != null) {
                    QuizContestsActivity.answerListener.onQuestionsLoaded(position, answered);
                    QuizContestsActivity.answerListener.onTabRefresh(position);
                }
            }

            @Override
            public void onFailure(String message) {
                holder.submit.setEnabled(true);
                // Failures show a generic message and not the one passed in.
                helper.showToast(holder.itemView, context.getString(R.string.something_went_wrong));
            }
        });
    }

    public void showLoading() {
        // The guard means repeated calls add at most one loader row.
        if (!isLoading) {
            isLoading = true;
            notifyItemInserted(questions.size());
        }
    }

    public void hideLoading() {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        // Removed at questions.size(), which points at the loader only if the list has not grown
        // since showLoading.
        notifyItemRemoved(questions.size());
    }
}
