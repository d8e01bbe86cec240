/*
 * Shows a section's testimonials as swipeable ViewPager pages, plus a SpeakerListAdapter in a
 * RecyclerView, all driven by one shared `sections` list that the inner pager adapter reads
 * directly. onCreateView reads the arguments and calls initViews, which builds the helper and
 * starts the first load; it then colors the toolbar and status bar with the saved event color.
 * With a network, loadPage requests pages from the "static_section" API, stores them in Realm and
 * hands them to appendSections. Swiping to the last page adds a loader page and requests the next
 * page after a delay. Without a network, queryLocal reads the rows already stored in Realm, and
 * onDestroy closes the Realm instance that these paths open lazily.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.indicator_instagram.ScrollingPagerIndicator;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import app.profile.fields.SpeakerListAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestimonialsFragment extends Fragment {
    private Context context;
    private Activity activity;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout container;
    private RecyclerView speakersRecycler;
    private ProgressBar progressBar;
    private GeneralHelper helper;
    private String title = "";
    /**
     * lastPageReached stops onPageSelected from asking for more pages; loading is true while a
     * request or local reset is in flight, so a second swipe to the end cannot start a parallel
     * fetch.
     */
    private boolean lastPageReached = false, loading = false;
    private ApiClient3 apiService;
    private LinearLayout noResultLayout, indicatorLayout;
    /**
     * currentPage is the next page to request: it starts at 0 and loadPage's success path advances
     * it. sectionTypeId stays -1 when the argument is absent, and that value is still sent and
     * queried.
     */
    private int accentColor, currentPage = 0, totalPages = 0, sectionTypeId = -1;
    private Realm realm;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Shared by the pager adapter, the list adapter and the load-more placeholder, so every add or
     * remove here must be followed by a notify on the adapter that shows it.
     */
    private List<ListCustomSection> sections = new ArrayList<>();
    private RealmResults<ListCustomSection> results;
    private TestimonialPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ScrollingPagerIndicator pagerIndicator;
    private boolean firstLoad = true;
    private SpeakerListAdapter listAdapter;
    private Typeface typeface;

    /**
     * Packs the title, section type id and section id into the arguments Bundle, which
     * onCreateView reads back under the same keys.
     */
    public static TestimonialsFragment newInstance(String title, int sectionTypeId,int sectionId){
        Bundle bundle = new Bundle();
        TestimonialsFragment fragmentObj = new TestimonialsFragment();
        bundle.putString("title",title);
        bundle.putInt("section_type_id",sectionTypeId);
        bundle.putInt("section_id",sectionId);
        fragmentObj.setArguments(bundle);
        return fragmentObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testimonials, parent, false);
        context = getContext();
        activity = getActivity();
        Bundle bundle = this.getArguments();
        // Each key is read only when present, so the fields keep their defaults ("" and -1) when a
        // key is missing.
        if (bundle != null) {
            if (bundle.get("title") != null) {
                title = bundle.getString("title", "");
            }
            if (bundle.get("section_type_id") != null) {
                sectionTypeId = bundle.getInt("section_type_id", -1);
            }
            if (bundle.get("section_id") != null) {
                bundle.getInt("section_id", -1);
            }
        }
        // Must run before the helper is used on the next lines, because initViews is where helper
        // is created; initViews also starts the first network or local load.
        initViews(view);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Color.parseColor throws IllegalArgumentException when the saved event color is not a
        // parseable color string such as "#RRGGBB", and the same value is parsed again below and
        // in initViews.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor((helper.getSavedString(AppConstants.eventColor)))));
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the side drawer. It uses the right-hand drawer when the default locale
                // is right-to-left and the left-hand one otherwise. Below API 17 the click does
                // nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        });
        // On API 21 and later, lets the window draw its own status bar background so the event
        // color set here shows; layout extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return view;
    }

    /**
     * Ignores null or empty input, so an empty page never resets the pager or clears loading. Page
     * 0 gets a fresh pager adapter through updatePager; the list adapter is created once over the
     * same `sections` list and later only notified.
     */
    public void appendSections(List<ListCustomSection> sectionList, int page) {
        if (sectionList != null && sectionList.size() > 0) {
            sections.addAll(sectionList);
            updatePager(page);
            if (listAdapter == null) {
                listAdapter = new SpeakerListAdapter(activity,container, context, sectionTypeId, sections);
                speakersRecycler.setAdapter(listAdapter);
            } else {
                // The inserted range starts at the old size. With 5 sections before and 3 new
                // ones, size is 8 after addAll, so items 5 to 7 are announced (start 8 - 3 = 5,
                // count 3).
                listAdapter.notifyItemRangeInserted(sections.size() - sectionList.size(), sectionList.size());
            }
            loading = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Realm is only opened on demand, so it may still be null here; a closed instance is also
        // what the API success callback checks to drop late replies.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    public void initViews(View view) {
        apiService = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        speakersRecycler = view.findViewById(R.id.recycleSpeakers);
        noResultLayout = view.findViewById(R.id.lin_no_search_result_found);
        indicatorLayout = view.findViewById(R.id.linIndicator);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        progressBar = view.findViewById(R.id.progressBar);
        viewPager = view.findViewById(R.id.viewpager);
        pagerIndicator = view.findViewById(R.id.indicator);
        accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));

        // Fetches the next page when the user reaches the last page, as long as more pages remain,
        // the network is up and no load is running.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the last page, show the loader and fetch the next page after a short delay
                if (position == pagerAdapter.getCount() - 1 && !lastPageReached){
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!loading) {
                        loading = true;
                        if (pagerAdapter != null) {
                            pagerAdapter.showLoadMore();
                            // The 3000 ms delay lets the loader page show first. currentPage is
                            // read when the Runnable runs, not when it is posted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadPage(currentPage);
                                }
                            }, 3000);
                        }
                    }
                }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Online, the first page comes from the API. Offline, the cached rows are read from Realm
        // after any open transaction on the thread's instance is abandoned, since the query should
        // not see half-written data.
        if (NetworkUtils.isNetworkAvailable(context))
            loadPage(currentPage);
        else {
                    if (realm == null) {
                        realm = Realm.getDefaultInstance();
                    }
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    queryLocal(true);
        }
    }

    public void loadPage(final int page) {
        // Clears any earlier empty or error state before each attempt.
        noResultLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen progress bar is only for the first page; later pages use the loader
            // page in the pager.
            if (page == 0)
                progressBar.setVisibility(View.VISIBLE);
            BodyParameterClass bodyParameterClass = new BodyParameterClass(helper);
            // The page number and section id are sent as strings, and isPaginate "1" asks for
            // paged results.
            bodyParameterClass.current_page = "" + page;
            bodyParameterClass.isPaginate = "1";
            bodyParameterClass.default_section_id = "" + sectionTypeId;
            apiService.callApi("static_section", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse stateCallResponse) {
                    // A reply that comes after onDestroy may find the Realm closed.
                    if (realm != null && realm.isClosed())
                        return;
                    progressBar.setVisibility(View.GONE);
                    speakersRecycler.setVisibility(View.VISIBLE);
                    // Page 0 replaces the list instead of appending to it.
                    if (page == 0) {
                        if (sections != null) {
                            sections.clear();
                            // Only on the first successful page-0 reply are the stored rows for
                            // this event, organiser and section deleted. The reply's rows are then
                            // inserted below, so the stored set mirrors the server instead of
                            // keeping rows the server no longer returns.
                            if (firstLoad) {
                                firstLoad = false;
                                        if (realm == null) {
                                            realm = Realm.getDefaultInstance();
                                        }
                                        if (realm.isInTransaction()) {
                                            realm.cancelTransaction();
                                        }
                                        realm.beginTransaction();
                                        RealmResults<ListCustomSection> sectionList = realm.where(ListCustomSection.class).equalTo("eventId", helper.getSavedString(AppConstants.eventId)).equalTo("customSectionId", sectionTypeId + "").equalTo("organiserId", helper.getSavedString(AppConstants.organizerId)).findAll();
                                        sectionList.deleteAllFromRealm();
                                        realm.commitTransaction();
                            }
                        }
                    }
                    // Loader placeholders must be removed before new rows are appended, because
                    // hideLoadMore drops whatever item is last in `sections`; doing it after
                    // appendSections would remove a real testimonial.
                    if (pagerAdapter != null) {
                        if (pagerAdapter.loadingMore)
                            pagerAdapter.hideLoadMore();
                    }
                    if (listAdapter != null) {
                        if (listAdapter.loadingMore)
                            listAdapter.hideLoadMore();
                    }

                    if (stateCallResponse != null) {
                        // The status is compared as the string "200"; any other status goes to the
                        // helper's error handling and leaves pagination unchanged.
                        if (stateCallResponse.getStatus().equalsIgnoreCase("200")) {
                            if (stateCallResponse.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + stateCallResponse.getStatus());
                                Data data = stateCallResponse.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null && data.getListCustomSection().size() > 0) {
                                            if (realm == null) {
                                                realm = Realm.getDefaultInstance();
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                                    // Incoming rows are written with insertOrUpdate, so
                                                    // rows whose primary key already exists are
                                                    // overwritten rather than duplicated.
                                                    realm.beginTransaction();
                                                    realm.insertOrUpdate(data.getListCustomSection());
                                                    realm.commitTransaction();
                                            appendSections(data.getListCustomSection(), page);
                                            loading = false;
                                    }
                                        // totalPages is reset on page 0 so a reply without a total
                                        // counts as a single page and ends paging.
                                        if (page == 0)
                                            totalPages = 0;
                                        if (data.getTotalPages() != null) {
                                            totalPages = data.getTotalPages();
                                        }
                                        // With totalPages 3 and currentPage 0 the counter moves to
                                        // 1, then to 2. On the third reply (3 - 1) == 2, so
                                        // lastPageReached becomes true. A total of 0 ends paging
                                        // at once.
                                        if (totalPages == 0) {
                                            lastPageReached = true;
                                        } else {
                                            if ((totalPages - 1) == currentPage) {
                                                lastPageReached = true;
                                            } else {
                                                currentPage++;
                                                lastPageReached = false;
                                            }
                                        }
                                }
                            }
                        } else {
                            helper.handleErrorStatus(activity,context, "" + stateCallResponse.getStatus(), "" + stateCallResponse.getMessage());
                        }
                        // Dots are only worth showing when there is more than one page to swipe
                        // between.
                        if (sections != null && sections.size() > 1)
                            indicatorLayout.setVisibility(View.VISIBLE);
                        else
                            indicatorLayout.setVisibility(View.GONE);
                        // The RecyclerView and the no-result layout are shown in turn, based on
                        // whether any sections are left after this reply.
                        if (sections != null && sections.size() != 0) {
                            speakersRecycler.setVisibility(View.VISIBLE);
                            noResultLayout.setVisibility(View.GONE);
                        } else {
                            speakersRecycler.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                @Override
                public void onFailure(String message) {
                    // A failed request clears the loading flag and removes any loader page so the
                    // user can swipe to the end again to retry. It leaves the current page counter
                    // unchanged.
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    if (listAdapter != null) {
                        if (listAdapter.loadingMore)
                            listAdapter.hideLoadMore();
                    }
                    if (pagerAdapter != null) {
                        if (pagerAdapter.loadingMore)
                            pagerAdapter.hideLoadMore();
                    }
                    if (sections != null && sections.size() > 1)
                        indicatorLayout.setVisibility(View.VISIBLE);
                    else
                        indicatorLayout.setVisibility(View.GONE);
                    if (sections != null && sections.size() != 0) {
                        speakersRecycler.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    } else {
                        speakersRecycler.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline branch: the same clean-up as a failure, so the loader page does not stay on
            // screen.
            progressBar.setVisibility(View.GONE);
            loading = false;
            if (listAdapter != null) {
                if (listAdapter.loadingMore)
                    listAdapter.hideLoadMore();
            }
            if (pagerAdapter != null) {
                if (pagerAdapter.loadingMore)
                    pagerAdapter.hideLoadMore();
            }
            // Only a first-page load replaces the screen with the no-internet message. A later
            // page silently keeps the testimonials already shown.
            if (page == 0) {
                speakersRecycler.setVisibility(View.GONE);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
                if (sections != null && sections.size() > 1)
                    indicatorLayout.setVisibility(View.VISIBLE);
                else
                    indicatorLayout.setVisibility(View.GONE);
            } else {
                emptyText.setText("");
            }
        }
    }

    /**
     * Page 0 builds a new adapter and rebinds the indicator, because `sections` was just cleared
     * and refilled. Later pages only notify the existing adapter.
     */
    public void updatePager(int page) {
        if (page == 0) {
            pagerAdapter = new TestimonialPagerAdapter(context);
            viewPager.setAdapter(pagerAdapter);
            pagerIndicator.attachToPager(viewPager);
            pagerIndicator.setDotColor(context.getResources().getColor(R.color.black_opactiy_12));
            pagerIndicator.setSelectedDotColor(accentColor);
        } else {
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
            if (viewPager != null)
                viewPager.setOffscreenPageLimit(sections.size());
        }
    }

    /**
     * Shows the testimonials stored in Realm. A reset clears pagination, cancels pending API calls
     * and sets loading so a swipe to the end cannot fetch while the local data is shown.
     */
    public void queryLocal(boolean isReset) {
        if (isReset) {
            currentPage = 0;
            totalPages = 0;
            lastPageReached = false;
            loading = true;
            apiService.cancelAll();
            speakersRecycler.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
        // Matches the saved event and organiser, this section id as a string, and isDeactive 0,
        // ordered by the stored position field.
        RealmQuery<ListCustomSection> realmQuery = realm.where(ListCustomSection.class).equalTo("eventId", helper.getSavedString(AppConstants.eventId)).equalTo("organiserId", helper.getSavedString(AppConstants.organizerId)).equalTo("customSectionId", sectionTypeId + "").equalTo("isDeactive",Integer.valueOf(0));
        realmQuery.sort("position", Sort.ASCENDING);
        results = realmQuery.findAll();
        emptyText.setText("");
        // appendSections with page 0 rebuilds the pager and clears loading. An empty result shows
        // the no-internet message instead, so loading stays true.
        if (results != null && results.isLoaded() && results.isValid() && results.size()>0) {
            appendSections(results, 0);
        } else {
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            speakersRecycler.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.internet);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages are built straight from the outer `sections` list, so its count and content always
     * follow that list, including the LOAD_MORE placeholder.
     */
    public class TestimonialPagerAdapter extends PagerAdapter {

        private Context context;
        private boolean loadingMore;


        public TestimonialPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so identity is
            // enough to match a view to its page.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager throw away and rebuild every page on
            // notifyDataSetChanged, which is needed because items are inserted and removed at the
            // end of `sections`.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout;
            // Items with view type "LOAD_MORE" come only from showLoadMore and render as a spinner
            // tinted with the accent color instead of a testimonial card.
            if (sections.get(position).getViewType() != null && sections.get(position).getViewType().equals("LOAD_MORE")) {
                layout = (ViewGroup) inflater.inflate(R.layout.layout_side_loader, container, false);
                LinearLayout linBottomLoader = layout.findViewById(R.id.linBottomLoader);
                ProgressBar progressBar = layout.findViewById(R.id.progressBar);
                linBottomLoader.setBackgroundColor(context.getResources().getColor(R.color.sidebar_collapse_bkg));
                progressBar.setVisibility(View.VISIBLE);
                progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            } else {
                layout = (ViewGroup) inflater.inflate(R.layout.single_item_testimonial, container, false);
                CircularImageView imgProfile = layout.findViewById(R.id.imgProfile);
                TextView txtName = layout.findViewById(R.id.txtName);
                TextView txtAbout = layout.findViewById(R.id.txtAbout);
                TextView txtTestimonial = layout.findViewById(R.id.txtTestimonial);
                txtName.setTextColor(accentColor);
                txtAbout.setTextColor(accentColor);

                String profileUrl = "";
                String placeholder = "";
                String name = "";

                // The profile image URL is built only when a file name exists: base URL, then
                // "testimonials/", the organiser id, the "/350/" path segment and the file name.
                if (sections.get(position).getImgFileName() != null && !sections.get(position).getImgFileName().equals("")) {
                    profileUrl = ApiClient.baseUrl + "testimonials/" + helper.getSavedString(AppConstants.organizerId) + "/350/" + sections.get(position).getImgFileName();
                }

                if (sections.get(position).getName() != null && !sections.get(position).getName().equals("")) {
                    name = sections.get(position).getName();
                }

                // When the trimmed name starts with a letter, the placeholder uses that letter
                // upper-cased; a name like "anna" gives "A". Otherwise the helper's generic
                // placeholder is requested.
                if (!name.trim().equals("") && GeneralHelper.isLetter("" + name.trim().charAt(0))) {
                    placeholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.trim().charAt(0)).toUpperCase(), true);
                } else {
                    placeholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
                }

                imgProfile.setBorderColor(TestimonialsFragment.this.context.getResources().getColor(R.color.speaker_agenda_border_color));
                imgProfile.setBorderWidth((int) TestimonialsFragment.this.context.getResources().getDimension(R.dimen._1dp));

                // With a placeholder, Glide loads the profile image (or the placeholder itself
                // when there is no image) and shows the placeholder as a thumbnail while loading.
                // The avatar is hidden only when both URLs are empty.
                if (!placeholder.isEmpty()) {
                    imgProfile.setVisibility(View.VISIBLE);
                    if (!profileUrl.isEmpty()) {
                        Glide.with(TestimonialsFragment.this.context)
                                .load(profileUrl)
                                .thumbnail(Glide.with(TestimonialsFragment.this.context).load(placeholder))
                                .into(imgProfile);
                    } else {
                        Glide.with(TestimonialsFragment.this.context)
                                .load(placeholder)
                                .thumbnail(Glide.with(TestimonialsFragment.this.context).load(placeholder))
                                .into(imgProfile);
                    }
                } else {
                    if (!profileUrl.isEmpty()) {
                        imgProfile.setVisibility(View.VISIBLE);
                        Glide.with(TestimonialsFragment.this.context)
                                .load(profileUrl)
                                .into(imgProfile);
                    } else if (placeholder.isEmpty() && profileUrl.isEmpty()
                    ) {
                        imgProfile.setVisibility(View.INVISIBLE);
                    }
                }

                // Text fields go through Html.fromHtml so markup in the data renders. Raw newlines
                // are turned into <br> first because HTML would collapse them, and empty fields
                // are hidden.
                if (name != null && !name.equals("")) {
                    txtName.setText(Html.fromHtml(sections.get(position).getName().trim().replace("\n","<br>")));
                    txtName.setVisibility(View.VISIBLE);
                } else {
                    txtName.setVisibility(View.GONE);
                    txtName.setText("");
                }
                if (sections.get(position).getAbout() != null && !sections.get(position).getAbout().equals("")) {
                    txtAbout.setText(Html.fromHtml(sections.get(position).getAbout().trim().replace("\n","<br>")));
                    txtAbout.setVisibility(View.VISIBLE);
                } else {
                    txtAbout.setVisibility(View.GONE);
                    txtAbout.setText("");
                }

                if (sections.get(position).getTestimonial() != null && !sections.get(position).getTestimonial().equals("")) {
                    txtTestimonial.setText(Html.fromHtml(sections.get(position).getTestimonial().trim().replace("\n","<br>")));
                    txtTestimonial.setVisibility(View.VISIBLE);
                } else {
                    txtTestimonial.setVisibility(View.GONE);
                    txtTestimonial.setText("");
                }

            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void showLoadMore() {
            // Appends a placeholder item rendered as a loader page
            loadingMore = true;
            // The placeholder is a plain ListCustomSection whose only set field is its view type,
            // added at the end so it becomes the last page.
            ListCustomSection listCustomSection = new ListCustomSection();
            listCustomSection.setViewType("LOAD_MORE");
            sections.add(sections.size(), listCustomSection);
            notifyDataSetChanged();
        }

        /**
         * Removes whatever item is last, assuming it is the placeholder from showLoadMore; callers
         * check loadingMore first so a real testimonial is not dropped.
         */
        public void hideLoadMore() {
            loadingMore = false;
            if (sections != null && sections.size() > 0) {
                if (sections.get(sections.size() - 1) != null) {
                    sections.remove(sections.size() - 1);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
