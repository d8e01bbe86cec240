/*
 * Binds a list of notes into a RecyclerView with at most one loader row after the last note. Taps
 * on a row expand or collapse its text, open its subject, or start an edit or delete dialog. Edits
 * and deletes run deleteNote or editNote, then a confirm dialog, then sendNote. sendNote posts the
 * change and, on status 200, hands the position, the matching id, the type and the new text to the
 * listener. The list is held by reference and the adapter never adds or removes notes itself, so
 * the row count follows whatever the owner does to that same list.
 */
package app.profile.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.NotesList;
import com.torritra.reponsemodels.MainResponse;

import app.profile.contest.AgendaUpdateListener;

import java.util.List;

/**
 * The user's notes: what each is about (a session, a speaker, a person, or a personal note), its
 * text, shortened until tapped, and when it was written. A note's subject opens its screen; the
 * pencil edits the note ("edit_note") and the bin deletes it ("delete_note"); the listener (the
 * notes screen) then updates its list and the stored notes. A loader row shows while a page loads.
 */
public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: an ordinary note row, or the single loader row that can only sit at index
     * notes.size().
     */
    private static final int TYPE_NOTE = 0;
    private static final int TYPE_LOADER = 1;
    /**
     * A collapsed note shows this many lines; an expanded one gets Integer.MAX_VALUE, which sets
     * no limit.
     */
    private static final int SHRUNK_LINES = 3;

    /**
     * Public, but change it only through showLoadMore and hideLoadMore, so the insert or remove
     * notification always matches the change in getItemCount.
     */
    public boolean isLoadingMore = false;

    private final Activity activity;
    private final Context context;
    private final RecyclerView recyclerView;
    private final AgendaUpdateListener listener;
    /**
     * Stored as given, so the owner's later changes to this list show here once a notify call is
     * made.
     */
    private final List<NotesList> notes;
    private final WrapContentLinearLayoutManager layoutManager;
    private final GeneralHelper helper;

    public NotesAdapter(Activity activity, Context context, RecyclerView recyclerView, AgendaUpdateListener listener,
                        List<NotesList> notes, WrapContentLinearLayoutManager layoutManager) {
        this.activity = activity;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.notes = notes;
        this.layoutManager = layoutManager;
        this.helper = new GeneralHelper(context);
    }

    class NoteHolder extends RecyclerView.ViewHolder {
        final TextView subjectText, typeText, noteText, dateText;
        final ImageView editIcon, deleteIcon;

        NoteHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.tvNoteSubject);
            typeText = itemView.findViewById(R.id.tvNoteType);
            noteText = itemView.findViewById(R.id.tvNote);
            dateText = itemView.findViewById(R.id.tvNoteDate);
            editIcon = itemView.findViewById(R.id.ivEditNote);
            deleteIcon = itemView.findViewById(R.id.ivDeleteNote);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 notes and isLoadingMore true, getItemCount is 6 and only position 5 is the
        // loader.
        return position == notes.size() ? TYPE_LOADER : TYPE_NOTE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            return new LoaderHolder(inflater.inflate(R.layout.layout_bottom_loader, parent, false));
        }
        return new NoteHolder(inflater.inflate(R.layout.row_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The loader row has nothing to bind.
        if (!(viewHolder instanceof NoteHolder)) {
            return;
        }
        NoteHolder holder = (NoteHolder) viewHolder;
        NotesList note = notes.get(position);
        // A null type becomes "", which matches none of the named types, so subject, typeLabel and
        // notedId take their attendee or target branches.
        String type = note.getNoteType() == null ? "" : note.getNoteType();
        holder.subjectText.setText(subject(note, type));
        holder.typeText.setText(typeLabel(type));
        // Color.parseColor throws IllegalArgumentException if the saved event color is not a valid
        // color string, so that preference must hold one, such as a #RRGGBB value.
        holder.typeText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        holder.noteText.setText(note.getNotes());
        holder.noteText.setMaxLines(note.isShrink() ? SHRUNK_LINES : Integer.MAX_VALUE);
        // The shrink flag lives on the note object rather than the holder, so the expanded state
        // survives recycling. The position is read at tap time because the row may have moved
        // since it was bound.
        holder.noteText.setOnClickListener(view -> {
            note.setShrink(!note.isShrink());
            notifyItemChanged(holder.getAdapterPosition());
        });
        holder.dateText.setText(date(note.getLocalCreatedAt()));
        holder.subjectText.setOnClickListener(view -> openSubject(note, type));
        holder.editIcon.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // Edit and delete also read the position at tap time; both methods reject NO_POSITION (-1)
        // and indexes past the list.
        holder.editIcon.setOnClickListener(view -> editNote(holder.getAdapterPosition()));
        holder.deleteIcon.setOnClickListener(view -> deleteNote(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return notes.size() + (isLoadingMore ? 1 : 0);
    }

    /**
     * The guard keeps repeated calls from announcing more than one inserted loader row.
     */
    public void showLoadMore() {
        if (!isLoadingMore) {
            isLoadingMore = true;
            notifyItemInserted(notes.size());
        }
    }

    /**
     * Call this before the next page is appended: with 10 notes the loader sits at 10, and after
     * appending 10 more, notes.size() would name 20 instead.
     */
    public void hideLoadMore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            notifyItemRemoved(notes.size());
        }
    }

    /**
     * Falls back in this order: session name, speaker name, the target's full name, then the
     * personal-note string. When the last name is null, trim drops the trailing space, so only the
     * first name shows. The target branch ignores the type, so an AGENDA note with no agenda name
     * but with a target shows the target's name.
     */
    private String subject(NotesList note, String type) {
        if (type.equalsIgnoreCase("AGENDA") && note.getAgenda() != null && note.getAgenda().getName() != null) {
            return note.getAgenda().getName();
        }
        if (type.equalsIgnoreCase("SPEAKER") && note.getSpeaker() != null && note.getSpeaker().getName() != null) {
            return note.getSpeaker().getName();
        }
        if (note.getTarget() != null && note.getTarget().getFirstName() != null) {
            return (note.getTarget().getFirstName() + " " + (note.getTarget().getLastName() == null ? "" : note.getTarget().getLastName())).trim();
        }
        return context.getString(R.string.personal_note);
    }

    /**
     * Any other type, "" included, is labelled as an attendee.
     */
    private String typeLabel(String type) {
        if (type.equalsIgnoreCase("AGENDA")) {
            return context.getString(R.string.session);
        } else if (type.equalsIgnoreCase("SPEAKER")) {
            return context.getString(R.string.speaker_caps);
        } else if (type.equalsIgnoreCase("PERSONAL")) {
            return context.getString(R.string.personal_note);
        }
        return context.getString(R.string.attendee);
    }

    /** The note's time, epoch milliseconds as text, as "5 minutes ago"; other text as it is. */
    private String date(String createdAt) {
        // A string of digits goes through getTimeAgo. Text that Long.parseLong rejects, such as a
        // formatted date, throws NumberFormatException and is shown unchanged.
        if (createdAt == null || createdAt.isEmpty()) {
            return "";
        }
        try {
            return helper.getTimeAgo(context, Long.parseLong(createdAt.trim()));
        } catch (NumberFormatException e) {
            return createdAt;
        }
    }

    /** The id the notes screen matches a note of this type by. */
    private static String notedId(NotesList note, String type) {
        // Agenda and target ids are returned as they are, null included. A speaker id is turned
        // into text with "" +, and PERSONAL uses the note's own id.
        if (type.equalsIgnoreCase("AGENDA")) {
            return note.getAgenda() == null ? "" : note.getAgenda().getId();
        } else if (type.equalsIgnoreCase("SPEAKER")) {
            return note.getSpeaker() == null || note.getSpeaker().getId() == null ? "" : "" + note.getSpeaker().getId();
        } else if (type.equalsIgnoreCase("PERSONAL")) {
            return note.getId();
        }
        return note.getTarget() == null ? "" : note.getTarget().getId();
    }

    /**
     * Only session and speaker notes navigate. Personal and attendee notes, or notes without their
     * agenda or speaker object, leave intent null, so the tap does nothing.
     */
    private void openSubject(NotesList note, String type) {
        Intent intent = null;
        if (type.equalsIgnoreCase("AGENDA") && note.getAgenda() != null) {
            intent = new Intent(context, ScheduleInfoActivity.class);
            // The session screen gets the whole agenda object plus both of its id fields, get_id
            // and getId, under separate keys.
            intent.putExtra("agendaData", note.getAgenda());
            intent.putExtra("agenda_id", note.getAgenda().get_id());
            intent.putExtra("agenda_id_small", note.getAgenda().getId());
        } else if (type.equalsIgnoreCase("SPEAKER") && note.getSpeaker() != null) {
            intent = new Intent(context, SpeakerProfileActivity.class);
            // This cast throws ClassCastException at tap time unless the speaker object implements
            // Parcelable.
            intent.putExtra("speaker", (Parcelable) note.getSpeaker());
            intent.putExtra("type", "speaker");
        }
        if (intent != null) {
            intent.putExtra("cameFrom", "NoteListFragmentAdapter");
            activity.startActivity(intent);
        }
    }

    private void editNote(int position) {
        if (position < 0 || position >= notes.size()) {
            return;
        }
        NotesList note = notes.get(position);
        // The dialog's field starts with the current text, so OK with no changes resends the same
        // text.
        EditText input = new EditText(activity);
        input.setText(note.getNotes());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.edit_note)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Empty or whitespace-only input is dropped without a message; removing a note
                    // goes through deleteNote instead.
                    if (!text.isEmpty()) {
                        sendNote(position, "edit_note", text);
                    }
                })
                .show();
    }

    private void deleteNote(int position) {
        if (position < 0 || position >= notes.size()) {
            return;
        }
        // Confirming a delete sends "delete_note" with empty text, so the listener receives "" as
        // the note's new text.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_note)
                .setMessage(R.string.delete_note_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> sendNote(position, "delete_note", ""))
                .show();
    }

    /** Sends the change of the note at the position; on success the listener gets the new text ("" once deleted). */
    private void sendNote(int position, String request, String text) {
        // The network is checked first, so an offline confirm only shows a toast and sends
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            helper.showToast(recyclerView, context.getString(R.string.internet_err));
            return;
        }
        // Type and id are read before the request, so the listener gets them as they were when the
        // change was sent.
        NotesList note = notes.get(position);
        String type = note.getNoteType() == null ? "" : note.getNoteType();
        String id = notedId(note, type);
        BodyParameterClass body = new BodyParameterClass(helper);
        // The request carries the note's own id, while the listener receives the id from notedId,
        // which differs for every type except PERSONAL.
        body.id = note.getId();
        body.note = text;
        ApiClient2.getInstance(context).postRequest(activity, request, body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                // A null reply is dropped without any message.
                if (mainResponse == null) {
                    return;
                }
                // Checking for null before comparing avoids unboxing a null status, which would
                // throw.
                if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                    helper.showToast(recyclerView, mainResponse.getMessage());
                    if (listener != null) {
                        // The adapter neither edits notes nor calls notify here; the row changes
                        // only through what updateNote does.
                        listener.updateNote(position, id, type, text);
                    }
                } else {
                    // Any status other than 200 goes to the shared error handler as text, with a
                    // null status becoming "null".
                    helper.handleErrorStatus(activity, context, "" + mainResponse.getStatus(), "" + mainResponse.getMessage());
                }
            }
        });
    }
}
