/*
 * Binds a list of Agenda entries to RecyclerView rows. Each row shows the agenda name, its
 * location, a date-and-time line tinted with the saved event color, and a horizontal strip of
 * round speaker avatars. For each row, onBindViewHolder formats the start and end times through
 * GeneralHelper. It then opens the default Realm, looks up SpeakerAgendaModel links for the agenda
 * and the saved event and organizer ids, and resolves each link to a detached Speaker copy.
 * Tapping an avatar opens SpeakerProfileActivity, and tapping the row opens ScheduleInfoActivity.
 * The static showBottomLoader flag turns the last position into a loader row.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AgendaListAdapter extends RecyclerView.Adapter<AgendaListAdapter.AgendaViewHolder> {

    /**
     * Static, so setting it on one adapter affects every AgendaListAdapter at once; when true,
     * getItemViewType maps the last index of the agenda list to view type 1.
     */
    public static boolean showBottomLoader;
    private Context context;
    /**
     * Holds only the links found by the most recent bind; each onBindViewHolder call overwrites it
     * with the query result for its own agenda before reading it.
     */
    private RealmResults<SpeakerAgendaModel> speakerAssignments;
    public GeneralHelper helper;
    /**
     * Held by reference rather than copied, so getItemCount tracks later changes to the caller's
     * list. The row click casts this same list to Serializable, so its runtime class must
     * implement Serializable for that cast to succeed.
     */
    private List<Agenda> agendas;

    /**
     * Keeps only the context and the agenda list. The helper created here is what binding later
     * uses to read saved preferences such as event color, timezone name, language code and the
     * event and organizer ids.
     */
    public AgendaListAdapter(Activity activity, View view, Context context, List<Agenda> arrAgendas) {
        this.context = context;
        this.agendas = arrAgendas;
        helper = new GeneralHelper(context);
        ApiClient2.getInstance(context);
        new BodyParameterClass(helper);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return agendas.size();
    }

    @Override
    public void onBindViewHolder(final AgendaViewHolder holder, final int position) {
        try {
            // Only type 0 rows are filled with data; a type 1 loader row is left as inflated.
            if (getItemViewType(position) == 0) {

                // A null entry is skipped, so the recycled holder keeps whatever an earlier bind
                // put in it.
                if (agendas.get(position) != null) {

                    final Agenda agendaData = agendas.get(position);

                    if (agendas.get(position).getName() != null && !agendas.get(position).getName().isEmpty()) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(agendas.get(position).getName());
                    } else {
                        holder.nameView.setVisibility(View.GONE);
                    }

                    // getCompoundDrawables returns left, top, right and bottom in that order, so
                    // index 0 is the left icon. SRC_IN keeps the icon's shape and replaces its
                    // colors with the saved event color.
                    Drawable[] drawables = holder.locationView.getCompoundDrawables();
                    Drawable leftDrawable = drawables[0];

                    if (leftDrawable != null) {
                        leftDrawable.setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
                    }

                    if (agendas.get(position).getLocation() != null && !agendas.get(position).getLocation().isEmpty()) {
                        holder.locationView.setVisibility(View.VISIBLE);
                        holder.locationView.setText(agendas.get(position).getLocation());
                    } else {
                        holder.locationView.setVisibility(View.GONE);
                    }

                    // Dates are formatted with an English locale while Japanese is selected; restored below
                    if (helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                    }

                    String[] splitStartTime = null, splitEndTime = null;
                    String sTime = "", eTime = "";
                    // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so
                    // an unknown saved timezone name formats the dates in GMT rather than failing.
                    String timeZoneId = TimeZone.getTimeZone(helper.getSavedString(AppConstants.timezoneName)).getID();
                    if (agendaData.getStartTimeMilli() != null && !agendaData.getStartTimeMilli().isEmpty()) {
                        sTime = helper.formatDateDashMonth(agendaData.getStartTimeMilli(), timeZoneId);
                    }

                    if (agendaData.getEndTimeMilli() != null && !agendaData.getEndTimeMilli().isEmpty()) {
                        eTime = helper.formatDateDashMonth(agendaData.getEndTimeMilli(), timeZoneId);
                    }

                    // Build the date range, leaving out the parts that start and end share
                    String dateLocation = "";
                    // Take start parts s0,s1,s2 and end parts e0,e1,e2. The third parts are
                    // compared first, then the second, then the first. If all three match, the
                    // result is "e0 e1, e2". If only the first differs, it is "s0 - e0 e1, e2". If
                    // the second differs, it is "s0 s1 - e0 e1, e2". If the third differs, it is
                    // the full "s0 s1, s2 - e0 e1, e2". Both strings need at least three parts, or
                    // indexing throws into the catch.
                    if (!sTime.isEmpty() && !eTime.isEmpty()) {
                        splitStartTime = sTime.split("-");
                        splitEndTime = eTime.split("-");

                        if (splitStartTime[2].equalsIgnoreCase(splitEndTime[2])) {
                            if (splitStartTime[1].equalsIgnoreCase(splitEndTime[1])) {
                                if (splitStartTime[0].equalsIgnoreCase(splitEndTime[0])) {
                                    dateLocation = splitEndTime[0] + " " + splitEndTime[1] + ", " + splitEndTime[2];
                                } else {
                                    dateLocation = splitStartTime[0] + " - " + splitEndTime[0] + " " + splitEndTime[1] + ", " + splitEndTime[2];
                                }
                            } else {
                                dateLocation = splitStartTime[0] + " " + splitStartTime[1] + " - " + splitEndTime[0] + " " + splitEndTime[1] + ", " + splitEndTime[2];
                            }
                        } else {
                            dateLocation = splitStartTime[0] + " " + splitStartTime[1] + ", " + splitStartTime[2] + " - " + splitEndTime[0] + " " + splitEndTime[1] + ", " + splitEndTime[2];
                        }

                    } else if (!sTime.isEmpty()) {
                        splitStartTime = sTime.split("-");
                        dateLocation = splitStartTime[0] + " " + splitStartTime[1] + ", " + splitStartTime[2];

                    } else if (!eTime.isEmpty()) {
                        splitEndTime = eTime.split("-");
                        dateLocation = splitEndTime[0] + " " + splitEndTime[1] + ", " + splitEndTime[2];
                    }

                    // Clock times come from formatTime on the same millisecond strings and are
                    // joined to dateLocation after a " | " separator.
                    String sStartTime = "", sEndTime = "";

                    if (agendas.get(position).getStartTimeMilli() != null && !agendas.get(position).getStartTimeMilli().isEmpty()) {
                        sStartTime = helper.formatTime(agendas.get(position).getStartTimeMilli());
                    }

                    if (agendas.get(position).getEndTimeMilli() != null && !agendas.get(position).getEndTimeMilli().isEmpty()) {
                        sEndTime = helper.formatTime(agendas.get(position).getEndTimeMilli());
                    }

                    holder.timeView.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                    helper.logDebug("Time", "" + sStartTime + " - " + sEndTime);
                    // With both times the line reads "dateLocation | start - end". With neither
                    // time the whole line is hidden, even when dateLocation is not empty.
                    if (!sStartTime.isEmpty() && !sEndTime.isEmpty()) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(dateLocation + " | " + sStartTime + " - " + sEndTime);
                    } else if (!sStartTime.isEmpty()) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(dateLocation + " | " + sStartTime);
                    } else if (!sEndTime.isEmpty()) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(dateLocation + " | " + sEndTime);
                    } else {
                        holder.timeView.setVisibility(View.GONE);
                    }

                    // This runs after both the date and the time formatting, so both used the
                    // English default. Locale.setDefault changes the process-wide default, and
                    // here it is set back to the saved code, which is "ja" in this branch.
                    if (helper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                        Locale locale=new Locale(helper.getSavedString("selected_language_code"));
                        Locale.setDefault(locale);
                    }

                    // Realm instances are reference-counted per thread; the realm.close call after
                    // the speaker loop balances this getDefaultInstance.
                    Realm realm = Realm.getDefaultInstance();
                    // Realm does not allow nested transactions, so any transaction still open on
                    // this thread is cancelled before a new one begins.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    RealmQuery<SpeakerAgendaModel> speakerAgendaRealmQuery = realm.where(SpeakerAgendaModel.class);
                    speakerAgendaRealmQuery.equalTo("agenda_id", agendaData.getId());
                    speakerAgendaRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                    speakerAgendaRealmQuery.equalTo("organizer_id", helper.getSavedString(AppConstants.organizerId));
                    // findAll returns a live result tied to this Realm instance. It is read in the
                    // loop below, before realm.close, after which its objects can no longer be
                    // accessed.
                    speakerAssignments = speakerAgendaRealmQuery.findAll();
                    realm.commitTransaction();

                    // Speakers are collected as detached copies made with copyFromRealm, so they
                    // stay readable after the Realm is closed and can be handed to the avatar
                    // click handlers later.
                    RealmList<Speaker> speakerArrayList = new RealmList<>();

                    if (speakerAssignments != null && speakerAssignments.size()> 0) {
                        for (int i = 0; i < speakerAssignments.size(); i++) {
                            // A link is resolved only when it has an agenda id and a speaker
                            // assign id. The Speaker is looked up by assign_id plus the saved
                            // event and organizer ids. Links with no matching Speaker are skipped,
                            // so a row can show fewer avatars than it has links.
                            if (speakerAssignments.get(i) != null &&
                                    speakerAssignments.get(i).getAgenda_id() != null &&
                                    !speakerAssignments.get(i).getAgenda_id().isEmpty() &&
                                    speakerAssignments.get(i).getSpeaker_assign_id() != null) {

                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }

                                realm.beginTransaction();
                                System.out.println("Something with agendaID -- " + speakerAssignments.get(i).getAgenda_id() + " speaker id -- " + speakerAssignments.get(i).getSpeaker_assign_id());
                                RealmQuery<Speaker> speakerRealmQuery = realm.where(Speaker.class);
                                speakerRealmQuery.equalTo("assign_id", speakerAssignments.get(i).getSpeaker_assign_id());
                                speakerRealmQuery.equalTo("event_id", helper.getSavedString(AppConstants.eventId));
                                speakerRealmQuery.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                Speaker speakerInfo = speakerRealmQuery.findFirst();
                                if (speakerInfo != null && speakerInfo.isValid()) {
                                    speakerArrayList.add(realm.copyFromRealm(speakerInfo));
                                }
                                realm.commitTransaction();
                            }
                        }
                    }

                    realm.close();

                    // Old avatars are removed before new ones are added, because a recycled holder
                    // still contains the avatar views of the row it last showed.
                    if (speakerArrayList.size() > 0) {
                        holder.scrollView.setVisibility(View.VISIBLE);
                        holder.speakersLayout.removeAllViews();
                        for (int i = 0; i < speakerArrayList.size(); i++) {
                            helper.logDebug("speakers_length_position", i + "    ==");
                            if (speakerArrayList.get(i) != null) {
                                helper.logDebug("speakers_length_addView", i + "    ==");
                                // Each avatar is a fixed 40dp square with 4dp margins on both
                                // sides. getDimension returns float pixels, which the int cast
                                // truncates.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._40dp), (int) context.getResources().getDimension(R.dimen._40dp));
                                layoutParams.setMargins((int) context.getResources().getDimension(R.dimen._4dp), 0, (int) context.getResources().getDimension(R.dimen._4dp), 0);

                                CircularImageView imageView = new CircularImageView(context);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setBorderWidth((int) context.getResources().getDimension(R.dimen._1dp));
                                imageView.setBorderColor(context.getResources().getColor(R.color.speaker_agenda_border_color));

                                String strImgURL = "";
                                if (speakerArrayList.get(i).getProfileImg() != null && !speakerArrayList.get(i).getProfileImg().equals("")) {
                                    // The image URL is the base URL + "speaker/" + the organizer
                                    // id + "/150/" + the file name. It stays empty when the
                                    // speaker has no image name.
                                    strImgURL = ApiClient.baseUrl + "speaker/" + helper.getSavedString(AppConstants.organizerId) + "/150/" + speakerArrayList.get(i).getProfileImg();

                                }

                                String strName = "";
                                if (speakerArrayList.get(i).getName() != null && !speakerArrayList.get(i).getName().equals("")) {
                                    strName = speakerArrayList.get(i).getName();
                                }

                                // The fallback image depends on the trimmed name's first
                                // character. A letter is upper-cased and passed with true.
                                // Anything else, including a blank or empty name, passes an empty
                                // string with false.
                                String imagePlaceholder = "";
                                if (!strName.trim().equals("")) {
                                    if (GeneralHelper.isLetter("" + strName.trim().charAt(0))) {
                                        String name = "" + strName.trim().charAt(0);
                                        name = name.toUpperCase();
                                        imagePlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, name, true);
                                    } else {
                                        String name = "";
                                        imagePlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, name, false);
                                    }
                                } else {
                                    String name = "";
                                    imagePlaceholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, name, false);
                                }

                                // When a fallback URL exists, Glide loads the profile image and
                                // switches to the fallback if that load fails. With no profile
                                // image, the fallback itself is loaded, with itself again as the
                                // error request.
                                if (!imagePlaceholder.isEmpty()) {
                                    imageView.setVisibility(View.VISIBLE);
                                    if (!strImgURL.isEmpty()) {
                                        Glide.with(context).asBitmap().load(strImgURL).error(Glide.with(context).asBitmap().load(imagePlaceholder)).into(imageView);
                                    } else {
                                        Glide.with(context).asBitmap().load(imagePlaceholder).error(Glide.with(context).asBitmap().load(imagePlaceholder)).into(imageView);
                                    }
                                } else {
                                    // Reached only when getProfileImageUrl returns an empty
                                    // string. If there is no image URL either, the avatar keeps
                                    // its space in the layout as an empty gap.
                                    if (!strImgURL.isEmpty()) {
                                        imageView.setVisibility(View.VISIBLE);
                                        Glide.with(context).asBitmap().load(strImgURL).into(imageView);
                                    }else if (imagePlaceholder.isEmpty() && strImgURL.isEmpty()){
                                        imageView.setVisibility(View.INVISIBLE);
                                    }
                                }

                                helper.logDebug("profileImage111", strImgURL + " ===");

                                // The click handler opens the speaker of this avatar: k indexes
                                // speakerArrayList, the speakers found for this row.
                                final int k = i;
                                // The click sends the detached Speaker copy, cast to Parcelable,
                                // together with the row position rather than the avatar index.
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, SpeakerProfileActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the
                                        // context is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
                                        intent.putExtra("speaker", (Parcelable) speakerArrayList.get(k));
                                        intent.putExtra("type", "speaker");
                                        intent.putExtra("position", position);
                                        context.startActivity(intent);
                                    }
                                });

                                holder.speakersLayout.addView(imageView);
                            }
                        }
                    } else {
                        holder.scrollView.setVisibility(View.GONE);
                    }

                    // The row click sends this agenda, the whole list and the position captured
                    // when the row was last bound, so a later change to the list is not reflected
                    // until the row is bound again.
                    holder.agendaLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ScheduleInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("agendaData", agendaData);
                            intent.putExtra("agendaListData", (Serializable) agendas);
                            intent.putExtra("position", position);
                            intent.putExtra("cameFrom", "scheduleList");
                            intent.putExtra("show_toolbar_icon", false);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            System.out.println("Something with exception:");
            e.printStackTrace();
        }
    }

    public void setQuery(String query) {

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five agendas and the flag set, position 4 becomes type 1 and is never
        // filled with agenda data, while positions 0 to 3 stay type 0.
        return (position == agendas.size() - 1 && showBottomLoader) ?
                1 : 0;
    }

    @Override
    public AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        AgendaViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Inflated with a null root, so the layout_* attributes on the layout's root are
                // dropped and RecyclerView applies default layout params instead.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_profile_agenda, null);
                viewHolder = new AgendaViewHolder(view);
                break;
            case 1:
                // The loader layout is wrapped in the same holder class, whose constructor looks
                // up every row view id and hides the bell and bookmark icons.
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                viewHolder = new AgendaViewHolder(view);
                break;
        }
        // For any view type other than 0 or 1 this returns null.
        return viewHolder;
    }

    /**
     * Looks up the row views once per inflated layout, so binding does not repeat findViewById
     * calls.
     */
    public class AgendaViewHolder extends RecyclerView.ViewHolder {

        TextView timeView, nameView, locationView;
        LinearLayout agendaLayout, speakersLayout;
        HorizontalScrollView scrollView;
        ImageView bookmarkIcon, bellIcon;

        public AgendaViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.tvAgendaTime);
            nameView = (TextView) itemView.findViewById(R.id.tvAgendaName);
            locationView = (TextView) itemView.findViewById(R.id.tvAgendaLocation);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontalScroll);
            agendaLayout = (LinearLayout) itemView.findViewById(R.id.linAgenda);
            speakersLayout = (LinearLayout) itemView.findViewById(R.id.linearAgendaSpeaker);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.ivAgendaBookmark);
            bellIcon = (ImageView) itemView.findViewById(R.id.ivAgendaBell);

            // The bell and bookmark icons are hidden here for every row and are not touched again
            // during binding.
            bellIcon.setVisibility(View.GONE);
            bookmarkIcon.setVisibility(View.GONE);
        }
    }
}
