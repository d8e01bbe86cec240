/*
 * Keeps at most one answer open, tracked by openPosition. A tap redraws both the row that was open
 * and the row tapped, so closing one and opening another happens in a single click.
 * addLoadingFooter and removeLoadingFooter change the caller's list in place. getItemViewType
 * recognises the loader row only by object identity.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Faq;

import java.util.List;

/**
 * The questions of the FAQ; a tap on a question shows or hides its answer. A loader row (a blank
 * Faq at the end of the same list) shows while a page loads.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    public boolean isLoadingAdded = false;

    private final Activity activity;
    private final Context context;
    private final List<Faq> faqs;
    private final GeneralHelper helper;
    private Faq loadingFooter;
    /**
     * -1 means no answer is open; any other value is the adapter position of the single open row.
     */
    private int openPosition = -1;

    public FaqAdapter(Activity activity, Context context, List<Faq> faqs) {
        this.activity = activity;
        this.context = context;
        this.faqs = faqs;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        return faqs == null ? 0 : faqs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The identity check (==) means a real Faq can never be taken for the loader row. After
        // removeLoadingFooter, both the flag and the reference fail the check.
        return isLoadingAdded && loadingFooter != null && faqs.get(position) == loadingFooter ? 1 : 0;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_item_faq;
        return new FaqViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException when the saved string is not a colour
        // it can read, and this runs for loader rows as well as questions.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (getItemViewType(position) == 1) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return;
        }
        Faq faq = faqs.get(position);
        holder.questionView.setText(faq.getQuestion() == null ? "" : faq.getQuestion().trim());
        holder.questionView.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        String answer = faq.getAnswer() == null ? "" : faq.getAnswer().trim();
        // Plain newlines are lost when Html.fromHtml parses the text, so each one becomes <br>
        // first.
        holder.answerView.setText(Html.fromHtml(answer.replace("\n", "<br>")));
        holder.answerView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        boolean open = position == openPosition;
        // An empty answer stays hidden even on the open row, while its arrow still turns.
        holder.answerView.setVisibility(open && !answer.isEmpty() ? View.VISIBLE : View.GONE);
        holder.arrowView.setColorFilter(color);
        holder.arrowView.setRotation(open ? 180f : 0f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the bound position may be stale after
            // inserts or removals.
            int tapped = holder.getAdapterPosition();
            int previous = openPosition;
            // Example: row 2 is open. Tapping row 2 sets -1 and closes it. Tapping row 5 sets 5,
            // and row 2 is redrawn closed.
            openPosition = tapped == openPosition ? -1 : tapped;
            // previous is -1 when nothing was open, and may lie past the end after the list
            // shrank.
            if (previous >= 0 && previous < getItemCount()) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(tapped);
        });
    }

    /** Adds the loader row at the end of the list. */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        loadingFooter = new Faq();
        faqs.add(loadingFooter);
        notifyItemInserted(faqs.size() - 1);
    }

    /** Takes the loader row out again, if the list still holds it. */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The index is looked up before the reference is cleared, because indexOf needs it.
        int position = faqs.indexOf(loadingFooter);
        loadingFooter = null;
        // If the footer is no longer in the list, only the fields are reset.
        if (position >= 0) {
            faqs.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView questionView, answerView;
        ImageView arrowView;
        ProgressBar progressBar;

        /**
         * findViewById gives null for views the inflated layout lacks: a loader holder has only
         * progressBar, and a question holder has no progressBar.
         */
        public FaqViewHolder(View view) {
            super(view);
            questionView = view.findViewById(R.id.tvQuestion);
            answerView = view.findViewById(R.id.tvAnswer);
            arrowView = view.findViewById(R.id.ivArrow);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
