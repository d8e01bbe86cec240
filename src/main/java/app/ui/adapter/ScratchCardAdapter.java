/*
 * Shows numberOfCards identical cards. Every card carries the same willWinner flag and message, so
 * which card is tapped does not change the outcome. Each card's colour is the saved event colour,
 * parsed again on every bind.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ScratchCardSingleActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

/**
 * The grid of unscratched cards. Any card opens ScratchCardSingleActivity with the outcome the
 * server gave for this user ("willwin") and its message; that screen saves the result, and the
 * fragment then shows it in place of the grid.
 */
public class ScratchCardAdapter extends RecyclerView.Adapter<ScratchCardAdapter.CardHolder> {
    private final Activity activity;
    private final Context context;
    private final boolean willWinner;
    private final String message;
    /**
     * Used directly as the item count, so 0 shows an empty grid.
     */
    private final int numberOfCards;
    private final GeneralHelper helper;

    public ScratchCardAdapter(Activity activity, Context context, boolean willWinner, String message, int numberOfCards) {
        this.activity = activity;
        this.context = context;
        this.willWinner = willWinner;
        this.message = message;
        this.numberOfCards = numberOfCards;
        this.helper = new GeneralHelper(context);
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView cover;

        CardHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view);
            cover = itemView.findViewById(R.id.imgScratchCover);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scratch_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException when the saved string is not a colour
        // such as "#RRGGBB", and the bind then fails.
        holder.card.setCardBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // The cover is set on every bind because holders are recycled between positions.
        holder.cover.setImageResource(R.drawable.scratch_card_cover);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ScratchCardSingleActivity.class);
                // Sent as a boolean extra, so the receiver has to read it with getBooleanExtra
                // under the same key.
                intent.putExtra("willwin", willWinner);
                intent.putExtra("message", message);
                activity.startActivity(intent);
                // Must follow startActivity directly to apply: slide_open animates the opening
                // screen while this one stays still.
                activity.overridePendingTransition(R.anim.slide_open, R.anim.still);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numberOfCards;
    }
}
