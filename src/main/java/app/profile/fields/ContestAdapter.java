/*
 * Renders one list of response rows either as contest cards or as read-only answered quiz
 * questions, the choice fixed by the type given at construction. The loader is a virtual row:
 * isLoading adds one to the count and getItemViewType maps any position past the data to the
 * loader, so showLoading and hideLoading only send notifications and never touch rows. Contest
 * cards parse their start and end millisecond strings with Long.parseLong for the time line, and
 * pass them as extras to the screen a tap opens, picked by contest kind.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.ContestFeedPostActivity;
import com.torritra.activity.ContestResponseActivity;
import com.torritra.activity.QuizContestsActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Option;

import java.util.List;

/**
 * Two lists share this adapter. Built without a type it shows the contests of one status
 * ("contest_list"): a tap opens the contest's screen by its kind (entries, quiz or responses).
 * Built with the type "answered" it shows a quiz's answered questions, the user's choice and
 * whether it was right. A loader row follows the rows while the next page loads.
 */
public class ContestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every data row gets TYPE_ANSWERED when type is "answered" and TYPE_CONTEST otherwise;
     * TYPE_LOADER is only ever the one row past the data.
     */
    private static final int TYPE_CONTEST = 0, TYPE_ANSWERED = 1, TYPE_LOADER = 2;

    private final Activity activity;
    private final Context context;
    private final String status;
    /**
     * Compared with "answered" ignoring case; the short constructor passes "", which selects
     * contest cards.
     */
    private final String type;
    private final List<com.torritra.reponsemodels.List> rows;
    private final GeneralHelper helper;
    /**
     * While true, one loader row follows the data; change it only through showLoading and
     * hideLoading so the notifications match getItemCount.
     */
    public boolean isLoading = false;

    public ContestAdapter(Activity activity, Context context, String status, List<com.torritra.reponsemodels.List> rows) {
        this(activity, context, status, "", rows);
    }

    public ContestAdapter(Activity activity, Context context, String status, String type, List<com.torritra.reponsemodels.List> rows) {
        this.activity = activity;
        this.context = context;
        this.status = status;
        this.type = type;
        this.rows = rows;
        this.helper = new GeneralHelper(context);
    }

    static class ContestHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, kind, time;

        ContestHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgContest);
            title = view.findViewById(R.id.txtContestTitle);
            kind = view.findViewById(R.id.txtContestType);
            time = view.findViewById(R.id.txtContestTime);
        }
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView question, result;
        final RadioGroup options;
        final View submit;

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
        // Positions past the data are the loader; e.g. 8 rows with isLoading true give 9 items,
        // and position 8 is the loader.
        if (position >= rows.size()) {
            return TYPE_LOADER;
        }
        return "answered".equalsIgnoreCase(type) ? TYPE_ANSWERED : TYPE_CONTEST;
    }

    @Override
    public int getItemCount() {
        return rows.size() + (isLoading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            View view = inflater.inflate(R.layout.layout_bottom_loader, parent, false);
            ProgressBar bar = view.findViewById(R.id.progressBar);
            // The loader is tinted once when its holder is created, because binding does nothing
            // for it.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return new LoaderHolder(view);
        }
        if (viewType == TYPE_ANSWERED) {
            return new QuestionHolder(inflater.inflate(R.layout.item_quiz_question, parent, false));
        }
        return new ContestHolder(inflater.inflate(R.layout.item_contest, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, so a LoaderHolder falls through untouched and rows is
        // never read at the position past the data.
        if (holder instanceof ContestHolder) {
            bindContest((ContestHolder) holder, rows.get(position));
        } else if (holder instanceof QuestionHolder) {
            bindAnswered((QuestionHolder) holder, rows.get(position));
        }
    }

    private void bindContest(ContestHolder holder, final com.torritra.reponsemodels.List contest) {
        holder.title.setText(contest.getTitle() != null ? contest.getTitle() : "");
        holder.kind.setText(kindLabel(contest.getContestType()));
        // The saved event color must parse with Color.parseColor, or it throws.
        holder.kind.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.time.setText(timeText(contest.getStartTimeMilli(), contest.getEndTimeMilli()));
        // Without an image name the view is hidden, so a recycled card does not show the picture
        // of an earlier contest.
        if (contest.getImage() != null && !contest.getImage().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            // The URL joins the image base, the "contest/" folder, the saved event id and the file
            // name; the empty-contest icon shows until the image loads.
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "contest/" + helper.getSavedString(AppConstants.eventId) + "/" + contest.getImage())
                    .placeholder(R.drawable.empty_contest_icon).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built at tap time from the contest bound to this row.
                activity.startActivity(openIntent(contest));
            }
        });
    }

    /** The screen of a contest by its kind, with the extras that screen reads. */
    private Intent openIntent(com.torritra.reponsemodels.List contest) {
        Class<?> screen;
        // Kinds match ignoring case; any other or null kind opens the entry-post screen, the same
        // fallback kindLabel uses for its label.
        if ("QUIZ_CONTEST".equalsIgnoreCase(contest.getContestType())) {
            screen = QuizContestsActivity.class;
        } else if ("RESPONSE_CONTEST".equalsIgnoreCase(contest.getContestType())) {
            screen = ContestResponseActivity.class;
        } else {
            screen = ContestFeedPostActivity.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("cameFrom", "ContestFragment");
        intent.putExtra("id", contest.get_id());
        intent.putExtra("title", contest.getTitle());
        intent.putExtra("status", status);
        // Time extras are only added when present, so the opened screen finds them absent rather
        // than empty.
        if (contest.getStartTimeMilli() != null && !contest.getStartTimeMilli().isEmpty()) {
            intent.putExtra("start_milli", contest.getStartTimeMilli());
        }
        if (contest.getEndTimeMilli() != null && !contest.getEndTimeMilli().isEmpty()) {
            intent.putExtra("end_milli", contest.getEndTimeMilli());
        }
        return intent;
    }

    private String kindLabel(String contestType) {
        if ("QUIZ_CONTEST".equalsIgnoreCase(contestType)) {
            return context.getString(R.string.quiz_contest);
        } else if ("RESPONSE_CONTEST".equalsIgnoreCase(contestType)) {
            return context.getString(R.string.response_contest);
        }
        // Any kind but quiz or response, null included, is labelled as an entry contest.
        return context.getString(R.string.entry_contest);
    }

    /** "Starts at ..." before the start, the time left while it runs, "Ended on ..." after. */
    private String timeText(String startMilli, String endMilli) {
        String zone = helper.getSavedString(AppConstants.timezoneName);
        // Checks run in order: a start still in the future wins; otherwise the end decides between
        // "Ended on" and the time left; with no end and a past or missing start the line is empty.
        // Both values must be numeric strings, as Long.parseLong throws NumberFormatException
        // otherwise.
        if (startMilli != null && !startMilli.isEmpty() && helper.isFuture(Long.parseLong(startMilli))) {
            return context.getString(R.string.starts_at) + " " + helper.formatDateTimeShort(startMilli, zone);
        }
        if (endMilli != null && !endMilli.isEmpty()) {
            if (helper.isExpired(Long.parseLong(endMilli))) {
                return context.getString(R.string.ended_on) + " " + helper.formatDateTimeShort(endMilli, zone);
            }
            return helper.getContestTimeLeft(context, Long.parseLong(endMilli), true);
        }
        return "";
    }

    private void bindAnswered(QuestionHolder holder, com.torritra.reponsemodels.List question) {
        holder.question.setText(question.getQuestion() != null ? question.getQuestion() : "");
        // Answered questions are read-only, so the submit control stays hidden.
        holder.submit.setVisibility(View.GONE);
        // The group is cleared first because holders are recycled; without it the buttons of
        // earlier questions would pile up under this one.
        holder.options.removeAllViews();
        String right = "";
        if (question.getOptions() != null) {
            for (Option option : question.getOptions()) {
                RadioButton button = new RadioButton(context);
                button.setText(option.getTitle());
                // Disabled buttons show the saved choice without letting it change; an option is
                // checked when its isChecked is "YES" in any case.
                button.setEnabled(false);
                button.setChecked("YES".equalsIgnoreCase(option.getIsChecked()));
                holder.options.addView(button);
                // If more than one option is marked correct, the title of the last one is kept.
                if ("YES".equalsIgnoreCase(option.getIsCorrectAnswer())) {
                    right = option.getTitle();
                }
            }
        }
        holder.result.setVisibility(View.VISIBLE);
        // "YES" shows the correct message, "NO" the wrong one naming the right answer when one was
        // found, and any other value, null included, says the answer was saved. E.g. isCorrect
        // "no" with a correct option "Paris" gives the answer_wrong_right_is text filled with
        // "Paris".
        if ("YES".equalsIgnoreCase(question.getIsCorrect())) {
            holder.result.setText(context.getString(R.string.answer_correct));
        } else if ("NO".equalsIgnoreCase(question.getIsCorrect())) {
            holder.result.setText(right.isEmpty() ? context.getString(R.string.answer_wrong)
                    : context.getString(R.string.answer_wrong_right_is, right));
        } else {
            holder.result.setText(context.getString(R.string.answer_saved));
        }
    }

    public void showLoading() {
        // The guard keeps repeated calls from notifying an insert that getItemCount does not
        // reflect.
        if (!isLoading) {
            isLoading = true;
            // The loader sits at index rows.size(), one past the last data row.
            notifyItemInserted(rows.size());
        }
    }

    public void hideLoading() {
        if (isLoading) {
            isLoading = false;
            // The removed index is the current rows.size(), which matches the loader only if rows
            // has not grown since showLoading, so call this before appending the next page to
            // rows.
            notifyItemRemoved(rows.size());
        }
    }
}
