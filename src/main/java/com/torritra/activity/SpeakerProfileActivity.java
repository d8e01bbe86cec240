package com.torritra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.profile.fields.AgendaListAdapter;
import app.ui.listeners.BookmarkListener;
import com.torritra.api.ApiCallHandler;
import com.torritra.api.ApiService;
import com.torritra.helper.DownloadTracker;
import com.torritra.helper.ExpandableGridView;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.helper.expandableText.ExpandableTextView;
import com.torritra.helper.scrolling.ObservableScrollView;
import com.torritra.helper.scrolling.ScrollEvents;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.Exhibitor;
import com.torritra.models.statecall.offline.ListCustomSection;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.models.statecall.offline.Sponsor;
import io.realm.f0;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and scroll listener, so it receives events from every view it
 * registers itself on.
 */
public class SpeakerProfileActivity extends AppCompatActivity implements View.OnClickListener, ScrollEvents.ScrollListener {
    private ImageView imageIcon;
    private Toolbar toolbar;
    private RatingBar ratingBar;
    private ImageView backgroundImage;
    private BookmarkListener mainFragment;
    private ImageView backgroundImage2;
    private BookmarkListener questionFragment;
    private ImageView imageBadge;
    private BookmarkListener scheduleFragment;
    private ImageView profileImage;
    private BodyParameterClass bodyParameters;
    private TextView nameText;
    private ExpandableTextView descriptionText;
    private TextView titleText;
    private TextView descriptionLinkView;
    private TextView subtitleText;
    private IndicatorDialog loadingDialog;
    private TextView textHeadline;
    private ObservableScrollView scrollView;
    private TextView locationText;
    private int coverHeight;
    private TextView brochureText;
    private RecyclerView agendaRecyclerView;
    private TextView skillsText;
    private WrapContentLinearLayoutManager layoutManager;
    private TextView bioText;
    private AgendaListAdapter agendaAdapter;
    private TextView stallNumberText;
    private TextView categoryText;
    private Typeface tagTypeface;
    private TextView phoneText;
    private boolean alreadyViewed = false;
    private TextView emailText;
    private DownloadTracker downloadTracker;
    private ImageView bookmarkIcon;
    private TextView bookmarkText;
    private ImageView backButton;
    private LinearLayout bookmarkLayout;
    private LinearLayout detailsLayout;
    private ExpandableGridView tagsGrid;
    private LinearLayout contactLayout;
    public FlowLayout flowLayout;
    private LinearLayout ratingLayout;
    private LinearLayout exhibitorInfoLayout;
    private View contactDivider;
    private int speakerId;
    private TextView connectText;
    private int exhibitorId;
    private TextView twitterButton;
    private int listPosition;
    private TextView linkedinButton;
    private int customSectionId = -1;
    private TextView rateSpeakerText;
    private f0 realm;
    private TextView venueLocationText;
    private TextView interestsText;
    private TextView tagsText;
    private View dividerBookmarkTakeNote;
    private View ratingDivider;
    private LinearLayout layoutEvent;
    private LinearLayout layoutDetail;
    private LinearLayout agendaContainer;
    private LinearLayout tagsContainer;
    private LinearLayout contentLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout attachmentLayout;
    private LinearLayout socialLayout;
    private View brochureDivider;
    private Intent intent;
    private Speaker speaker;
    private ApiService apiService;
    private Exhibitor exhibitor;
    private ApiCallHandler apiClient;
    private ListCustomSection customSection;
    private Bitmap blurredBitmap;
    private Sponsor sponsor;
    private GeneralHelper generalHelper;
    private String accentColor;
    private String brochureUrl;
    private String speakerName = "";
    private float rating = 0;
    private String eventIdValue = "";
    private String cameFrom = "";
    private String assignId = "";
    private String listId = "";
    private int selectedPosition = -1;
    private List<Agenda> agendaList = new ArrayList<>();
    private String moduleId = "";
    private String moduleName = "";

    /**
     * Builds a new, unattached TextView styled as a tag chip; each call makes a fresh view, so the
     * caller must add it to a parent. If tagTypeface has not been set yet, the chip falls back to
     * the platform default font.
     */
    private TextView createChipView(String text) {
        TextView chip = new TextView(this);
        chip.setTypeface(tagTypeface);
        // The params are typed for an AbsListView parent. Both dimensions wrap, so each chip is
        // only as wide and tall as its text plus padding.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chip.setLayoutParams(params);
        chip.setBackground(getResources().getDrawable(com.torritra.maicci.R.drawable.attendee_profile_card));
        chip.setTextColor(getResources().getColor(com.torritra.maicci.R.color.event_feed_textPrimary));
        // A single-argument setTextSize is in scaled pixels, so the chip text grows with the
        // user's font-size setting.
        chip.setTextSize(12);
        chip.setText(text);
        // Padding is in raw pixels, not dp, so its physical size shrinks on denser screens. For
        // example, 18 px is 6 dp on a 3x-density screen but 12 dp on a 1.5x one.
        chip.setPadding(18, 16, 18, 16);
        return chip;
    }
}
