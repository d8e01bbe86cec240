/*
 * Shows one custom section of an event in one of three ways, chosen by sectionTypeId: a paged card
 * ViewPager (8), a RecyclerView list backed by a Realm cache (3, 4, 5), or an HTML description in
 * a WebView (6). All three fetch pages from the "custom_section" endpoint through ApiClient3. They
 * share the sections list and the paging fields page, totalPages, isLastPage and isLoading, and
 * switch the same four content views. List rows reach the screen only through a Realm change
 * listener, so the network path writes to Realm and the listener copies rows back. A full-screen
 * image dialog over the shared rows offers save and share, gated by storage permission.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CustomViewPager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.PagerTransformer;
import com.torritra.helper.SpacingItemDecoration;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.ListCustomSection;

import app.profile.contest.ConfirmDialogListener;
import app.profile.fields.CustomSectionAdapter;
import app.profile.fields.GalleryAdapter;
import app.profile.fields.GalleryAdapter.SelectionListener;
import app.profile.fields.ImagePagerAdapter;
import app.profile.fields.SectionPagerAdapter;
import app.profile.fields.SectionPagerAdapter.SectionCallback;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the SectionCallback that refreshPagerAdapter passes to SectionPagerAdapter;
 * onImageSelected is the entry point that callback uses.
 */
public class CustomSectionFragment3 extends Fragment implements SectionCallback {
    private Context context;
    private Activity activity;
    /**
     * Points at the fragment whose view was created most recently. onCreateView sets it, and
     * onDestroyView clears it only if it still points at this instance, so tearing down an older
     * fragment does not wipe a newer one's entry.
     */
    public static SectionCallback currentFragment;
    private CustomViewPager sectionPager;
    private SectionPagerAdapter sectionPagerAdapter = null;
    /**
     * One list shared by reference with every adapter built here: section pager, list, gallery
     * thumbnails and image pager. Methods change it in place and never replace it, so each adapter
     * sees new rows after a notify call.
     */
    private List<ListCustomSection> sections = new ArrayList<>();
    private String title = "";
    /**
     * Both fall back to -1 when the arguments lack them. sectionTypeId picks the display mode in
     * bindViews, and sectionId filters both the request body and every Realm query.
     */
    private int sectionTypeId = -1;
    private int sectionId = -1;
    /**
     * page is the next page to request and advances after each successful reply that is not the
     * last. prefetchThreshold is how close to the end of a list a scroll must get to trigger
     * load-more. totalPages comes from the server: 0 marks the last page at once, and -1 never
     * does.
     */
    private int page = 0, prefetchThreshold = 3, totalPages = 0;
    /**
     * Set when a reply shows no further page. Every load-more trigger checks it first, and each
     * reset puts it back to false.
     */
    private boolean isLastPage = false;
    private ApiClient3 apiService;
    private SwipeRefreshLayout swipeRefresh;
    private WrapContentLinearLayoutManager layoutManager;
    private RecyclerView sectionRecycler;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView emptyText, titleText;
    private ImageView emptyImage;
    private LinearLayout emptyLayout;
    /**
     * Both scroll listeners (main list and thumbnail strip) overwrite it just before their
     * threshold checks; it carries nothing between calls.
     */
    private int totalItemCount;
    /**
     * Stops load-more requests from overlapping. A trigger sets it before queueing a request and
     * the reply handlers clear it; while it is true, scroll and page listeners queue nothing.
     */
    private boolean isLoading;
    private RelativeLayout rootLayout;
    private GeneralHelper helper;
    private Typeface typeface;
    private String cameFrom = "";
    private WebView descriptionWebView;
    private GalleryAdapter thumbnailAdapter;
    private LinearLayoutManager thumbnailLayoutManager;
    public static SelectionListener thumbnailListener;
    private CustomSectionAdapter sectionAdapter;
    private Dialog imageDialog;
    private ViewPager imageViewPager;
    private ImagePagerAdapter imagePagerAdapter;
    private ImageView closeButton, moreButton;
    private RecyclerView thumbnailRecycler;
    private Realm realm;
    /**
     * Tells the Realm change listener whether the network has answered since the last reset. When
     * it is false the listener starts loadListPage; when it is true the listener only updates the
     * UI, so the listener runs caused by the reply's own Realm writes do not fetch again.
     */
    private boolean hasLoaded = false;
    /**
     * Lets loadDescriptionPage wipe this section's cached rows only on the first page-0 success.
     * The swipe-refresh handler sets it back to true.
     */
    private boolean isFirstLoad = true;
    /**
     * The bundle keys written here must match the ones onCreateView reads. There, missing keys
     * fall back to -1 for the ids and to an empty string for the text values.
     */
    public static CustomSectionFragment3 newInstance(String title, String cameFrom, int sectionTypeId, int sectionId) {
        CustomSectionFragment3 customSectionFragment3 = new CustomSectionFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("section_type_id", sectionTypeId);
        bundle.putInt("section_id", sectionId);
        bundle.putString("cameFrom", cameFrom);
        customSectionFragment3.setArguments(bundle);
        return customSectionFragment3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_custom_section, container, false);
        // Context and activity are captured before bindViews, because bindViews builds the API
        // client and the helper from them.
        context = getContext();
        activity = getActivity();
        // Published before the views exist, so other code holding this reference can reach a
        // fragment whose views are still being bound.
        currentFragment = this;
        Bundle b = getArguments();
        if (b != null) {
            title = b.getString("title", "");
            sectionTypeId = b.getInt("section_type_id", -1);
            sectionId = b.getInt("section_id", -1);
            cameFrom = b.getString("cameFrom", "");
        }
        // bindViews creates helper, so it must run before any helper call below. It also starts
        // the first load for the section type, which means data requests begin before the toolbar
        // is configured.
        bindViews(v);
        setHasOptionsMenu(true);
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Color.parseColor throws IllegalArgumentException unless the saved event color is a
        // string it accepts, such as #RRGGBB. The same saved value also tints the action bar, the
        // status bar, the spinner and the refresh indicator.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        ((AppCompatActivity)activity).getSupportActionBar().hide();
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle(title);

        // The case-insensitive match on the caller name decides both the icon here and the click
        // behaviour below: a drawer toggle for the side-panel activity, back navigation for every
        // other caller.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        titleText.setText(title);
        titleText.setTypeface(typeface);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    // Layout direction from a locale is only available from API 17, so below that
                    // the hamburger does nothing. In right-to-left locales the drawer sits on the
                    // right edge and is toggled with Gravity.RIGHT; otherwise Gravity.LEFT is
                    // used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            // The cast requires the host activity to be MainActivityWithSidePanel
                            // whenever cameFrom names it, or the click throws ClassCastException.
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    // Other callers treat the navigation icon as the system back action, so
                    // whatever back handling the host activity has applies here.
                    activity.onBackPressed();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only while the window draws system-bar backgrounds
            // and FLAG_TRANSLUCENT_STATUS is off, so both flag changes must come before the color
            // is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            View decorView = window.getDecorView();
            // Asks for content to be laid out under the status bar, while keeping insets stable as
            // system bars show or hide.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return v;
    }

    /**
     * Fetches one page for the card pager and for the image dialog's thumbnail strip, appending
     * rows to sections and then rebuilding or notifying adapters through refreshPagerAdapter.
     * Callers are the type-8 start-up, the pager's load-more and the thumbnail strip's scroll
     * listener. pageNo 0 means a fresh load that replaces sections; any other value appends.
     * calledFrom only labels the debug log.
     */
    private void loadPagerPage(int pageNo, String calledFrom) {
        helper.logDebug("call_from", "" + calledFrom + " Page = " + pageNo);
        // The previous empty state and its text are cleared before each request, so an old error
        // message does not stay visible while the new one runs.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            // The centre spinner shows only for the first page, and only when the swipe gesture's
            // own indicator is not already spinning. Later pages show an adapter footer instead.
            if (pageNo == 0) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            // All numeric fields are sent as strings built by concatenation with an empty string.
            // All three loaders send this same body shape and differ only in how they handle the
            // reply.
            BodyParameterClass p = new BodyParameterClass(helper);
            p.current_page = "" + pageNo;
            p.isPaginate = "1";
            p.custom_section_type_id = "" + sectionTypeId;
            p.custom_section_id = "" + sectionId;
            apiService.callApi("custom_section", p, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse result) {
                    // Set on success and on failure alike. Only the list and description paths
                    // read it; here it is only written.
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    descriptionWebView.setVisibility(View.GONE);
                    sectionRecycler.setVisibility(View.GONE);
                    // A first-page reply empties sections before the status is checked, so
                    // everything shown afterwards comes only from this reply.
                    if (pageNo == 0) {
                        if (sections != null) {
                            sections.clear();
                        }
                    }
                    // Footers are removed from both adapters because the thumbnail strip's
                    // load-more also ends up in this method.
                    if (sectionPagerAdapter != null) {
                        if (sectionPagerAdapter.isLoadingAdded) {
                            sectionPagerAdapter.removeLoadingFooter();
                        }
                    }
                    if (thumbnailAdapter != null) {
                        if (thumbnailAdapter.isLoadingAdded) {
                            thumbnailAdapter.removeLoadingFooter();
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    if (result != null) {
                        // The status arrives as a string. Only "200" counts as success; any other
                        // status goes to helper.handleErrorStatus together with the server
                        // message.
                        if (result.getStatus().equalsIgnoreCase("200")) {
                            if (result.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + result.getStatus());
                                Data data = result.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null) {
                                        if (data.getListCustomSection().size() > 0) {
                                            sections.addAll(data.getListCustomSection());
                                            // Of the successful replies, only a page that
                                            // brought rows clears isLoading here; a failure
                                            // clears it too.
                                            refreshPagerAdapter(pageNo);
                                            isLoading = false;
                                        }
                                    }
                                    // A first page resets totalPages, so a count left over from
                                    // before a refresh cannot decide the last-page test when this
                                    // reply omits it.
                                    if (pageNo == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    // Example with totalPages 3: after page 0, 3 - 1 is 2, not 0,
                                    // so page becomes 1; after page 1 it becomes 2; after page 2,
                                    // 3 - 1 equals 2, so isLastPage is set and page stays at 2.
                                    // Note that the test reads the field page, not the parameter
                                    // pageNo.
                                    if (totalPages == 0 || (totalPages != -1 && totalPages - 1 == page)) {
                                        isLastPage = true;
                                    } else {
                                        page = page + 1;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            isLoading = false;
                            helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                        }
                        // The final view choice depends only on whether sections holds rows,
                        // whatever the status: rows show the pager, and no rows show the empty
                        // layout. A null result skips this block, so the views stay as set at the
                        // top of this handler.
                        if (sections != null && sections.size() != 0) {
                            sectionPager.setVisibility(View.VISIBLE);
                            descriptionWebView.setVisibility(View.GONE);
                            sectionRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            sectionPager.setVisibility(View.GONE);
                            descriptionWebView.setVisibility(View.GONE);
                            sectionRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure clears isLoading so the next swipe to the last card can retry, and
                    // rows already loaded stay visible.
                    hasLoaded = true;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (sectionPagerAdapter != null) {
                        if (sectionPagerAdapter.isLoadingAdded) {
                            sectionPagerAdapter.removeLoadingFooter();
                        }
                    }
                    if (sections != null && sections.size() != 0) {
                        sectionPager.setVisibility(View.VISIBLE);
                        descriptionWebView.setVisibility(View.GONE);
                        sectionRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        sectionPager.setVisibility(View.GONE);
                        descriptionWebView.setVisibility(View.GONE);
                        sectionRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // With no network nothing is sent. The loading flag is released so a later swipe can
            // retry, and the empty image switches to the no-internet picture.
            isLoading = false;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyImage.setImageResource(R.drawable.internet);
            if (sectionPagerAdapter != null) {
                if (sectionPagerAdapter.isLoadingAdded) {
                    sectionPagerAdapter.removeLoadingFooter();
                }
            }
            if (sections != null && sections.size() != 0) {
                sectionPager.setVisibility(View.VISIBLE);
                emptyText.setText("");
                descriptionWebView.setVisibility(View.GONE);
                sectionRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                // The no-internet text appears only when there are no rows to show; with rows, the
                // pager simply stays up.
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                sectionPager.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.GONE);
                sectionRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches one page for the Realm-backed list types (3, 4, 5). Unlike the pager path, it never
     * adds rows to sections itself. It writes them to Realm, and the change listener attached in
     * queryLocalSections copies the query results back into sections and refreshes the adapter.
     * Callers are that listener, while hasLoaded is false, and the list's scroll load-more.
     */
    private void loadListPage(int pageNo, String calledFrom) {
        helper.logDebug("call_from", "" + calledFrom + " Page = " + pageNo);
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            if (pageNo == 0) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass p = new BodyParameterClass(helper);
            p.current_page = "" + pageNo;
            p.isPaginate = "1";
            p.custom_section_type_id = "" + sectionTypeId;
            p.custom_section_id = "" + sectionId;
            apiService.callApi("custom_section", p, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse result) {
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    descriptionWebView.setVisibility(View.GONE);
                    // The list is shown up front; its visibility is decided again after the status
                    // check below.
                    sectionRecycler.setVisibility(View.VISIBLE);
                    // A first page replaces this section's cache. The delete matches event,
                    // section and organiser but not isDeactive, so it also removes rows the
                    // display query hides.
                    if (pageNo == 0) {
                        if (sections != null) {
                            sections.clear();

                            // Reopens a default instance if onDestroyView has already closed and
                            // released the field.
                            if (realm == null) {
                                realm = Realm.getDefaultInstance();
                            }
                            // The old result's listeners are removed only while the Realm is open,
                            // so the delete below does not run the listener mid-refresh.
                            if (realm.isClosed()) {
                            } else {
                                if (realmSections != null) {
                                    realmSections.removeAllChangeListeners();
                                }
                            }
                            // Realm cannot nest transactions, so any transaction still open is
                            // cancelled before a new one begins.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
                            query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                            query.equalTo("customSectionId", "" + sectionId);
                            query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                            query.findAll().deleteAllFromRealm();
                            realm.commitTransaction();
                        }
                    }
                    if (sectionAdapter != null) {
                        if (sectionAdapter.isLoadingAdded) {
                            sectionAdapter.removeLoadingFooter();
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("200")) {
                            if (result.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + result.getStatus());
                                Data data = result.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null) {
                                        if (data.getListCustomSection().size() > 0) {
                                            // The listener is attached again before the insert, so
                                            // the commit below notifies it. That run refills
                                            // sections from Realm in position order and builds or
                                            // refreshes the adapter. Because hasLoaded is already
                                            // true, it does not fetch again.
                                            if (realmSections != null && realmChangeListener != null) {
                                                realmSections.addChangeListener(realmChangeListener);
                                            }
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getListCustomSection());
                                            realm.commitTransaction();
                                            if (sectionAdapter != null) {
                                                // Rebinds the adapter's last position with the
                                                // current row count as a payload; how the payload is
                                                // used is left to CustomSectionAdapter.
                                                sectionAdapter.notifyItemChanged(sectionAdapter.getItemCount() - 1, Integer.valueOf(sections.size()));
                                            }
                                            isLoading = false;
                                        }
                                    }
                                    // Same last-page rule as the pager path: 0 ends paging, -1
                                    // never does, and any other count ends paging once page
                                    // reaches totalPages - 1.
                                    if (pageNo == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null) {
                                        totalPages = data.getTotalPages();
                                    }
                                    if (totalPages == 0 || (totalPages != -1 && totalPages - 1 == page)) {
                                        isLastPage = true;
                                    } else {
                                        page = page + 1;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // For a first page, the cached rows were already deleted above, before
                            // this status check ran.
                            helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                        }
                        // Visibility follows sections as it stands at this moment. The listener
                        // updates sections and the adapter again when it next runs after the
                        // commit.
                        if (sections != null && sections.size() != 0) {
                            sectionPager.setVisibility(View.GONE);
                            descriptionWebView.setVisibility(View.GONE);
                            sectionRecycler.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            sectionPager.setVisibility(View.GONE);
                            descriptionWebView.setVisibility(View.GONE);
                            sectionRecycler.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure leaves the Realm cache untouched, so cached rows and the rows on
                    // screen stay as they were.
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (sectionAdapter != null) {
                        if (sectionAdapter.isLoadingAdded) {
                            sectionAdapter.removeLoadingFooter();
                        }
                    }
                    if (sections != null && sections.size() != 0) {
                        sectionPager.setVisibility(View.GONE);
                        descriptionWebView.setVisibility(View.GONE);
                        sectionRecycler.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        sectionPager.setVisibility(View.GONE);
                        descriptionWebView.setVisibility(View.GONE);
                        sectionRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // With no network nothing is sent and the cache is not touched. Rows already on screen
            // stay, otherwise the no-internet empty state shows.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            emptyImage.setImageResource(R.drawable.internet);
            if (sectionAdapter != null) {
                if (sectionAdapter.isLoadingAdded) {
                    sectionAdapter.removeLoadingFooter();
                }
            }
            if (sections != null && sections.size() != 0) {
                sectionPager.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.GONE);
                sectionRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                sectionPager.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.GONE);
                sectionRecycler.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the HTML description section (type 6). On success the rows go to Realm and to
     * sections, and loadOfflineSections then reads them back from Realm and renders the first
     * row's description. Online and offline display therefore share one rendering path.
     */
    private void loadDescriptionPage(int pageNo, String calledFrom) {
        helper.logDebug("call_from", "" + calledFrom + " Page = " + pageNo);
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            if (pageNo == 0) {
                if (!swipeRefresh.isRefreshing())
                    progressBar.setVisibility(View.VISIBLE);
            }
            BodyParameterClass p = new BodyParameterClass(helper);
            p.current_page = "" + pageNo;
            p.isPaginate = "1";
            p.custom_section_type_id = "" + sectionTypeId;
            p.custom_section_id = "" + sectionId;
            apiService.callApi("custom_section", p, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse result) {
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    sectionRecycler.setVisibility(View.GONE);
                    descriptionWebView.setVisibility(View.VISIBLE);
                    if (pageNo == 0) {
                        if (sections != null) {
                            sections.clear();
                            // The cache wipe runs once per view. Later page-0 replies, until a
                            // swipe refresh resets the flag, insert over the rows already stored.
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                if (realm == null) {
                                    realm = Realm.getDefaultInstance();
                                }
                                if (realm.isInTransaction()) {
                                    realm.cancelTransaction();
                                }
                                realm.beginTransaction();
                                RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
                                query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
                                query.equalTo("customSectionId", "" + sectionId);
                                query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
                                query.findAll().deleteAllFromRealm();
                                realm.commitTransaction();
                            }
                        }
                    }
                    swipeRefresh.setRefreshing(false);
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("200")) {
                            if (result.getData() != null) {
                                System.out.println("Something with forgot pwd response - " + result.getStatus());
                                Data data = result.getData();
                                if (data != null) {
                                    if (data.getListCustomSection() != null) {
                                        if (data.getListCustomSection().size() > 0) {
                                            // Rows are committed before loadOfflineSections runs,
                                            // because that method reads only from Realm and would
                                            // otherwise see the cache as it was before this reply.
                                            if (realm.isInTransaction()) {
                                                realm.cancelTransaction();
                                            }
                                            realm.beginTransaction();
                                            realm.insertOrUpdate(data.getListCustomSection());
                                            realm.commitTransaction();
                                            sections.addAll(data.getListCustomSection());
                                            // Besides rendering, this resets hasLoaded, page and
                                            // the paging flags, sets isLoading and cancels pending
                                            // ApiClient3 calls. It runs inside the success
                                            // callback, after this reply has already been
                                            // received.
                                            loadOfflineSections(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            helper.handleErrorStatus(activity, context, "" + result.getStatus(), "" + result.getMessage());
                        }
                        // The description shows only when the first row has non-blank text, and
                        // the early return keeps the empty layout hidden. In every other case all
                        // three content views are hidden and the empty layout below is shown.
                        if (sections != null && sections.size() != 0) {
                            if (sections != null && sections.get(0) != null && sections.get(0).getDescription() != null && !sections.get(0).getDescription().trim().isEmpty()) {
                                sectionPager.setVisibility(View.GONE);
                                descriptionWebView.setVisibility(View.VISIBLE);
                                sectionRecycler.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                sectionPager.setVisibility(View.GONE);
                                descriptionWebView.setVisibility(View.GONE);
                                sectionRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            sectionRecycler.setVisibility(View.GONE);
                            sectionPager.setVisibility(View.GONE);
                            descriptionWebView.setVisibility(View.GONE);
                        }
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure shows the WebView with whatever it last rendered if rows exist,
                    // and the empty layout otherwise.
                    hasLoaded = true;
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    if (sections != null && sections.size() != 0) {
                        sectionPager.setVisibility(View.GONE);
                        descriptionWebView.setVisibility(View.VISIBLE);
                        sectionRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        sectionPager.setVisibility(View.GONE);
                        descriptionWebView.setVisibility(View.GONE);
                        sectionRecycler.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // With no network, only a first page changes the screen, to the no-internet empty
            // state. Other pages leave the views as they were.
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (pageNo == 0) {
                sectionPager.setVisibility(View.GONE);
                descriptionWebView.setVisibility(View.GONE);
                sectionRecycler.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Page 0 builds a new SectionPagerAdapter over the shared sections list and installs it. Later
     * pages only notify the existing adapters. While the image dialog is showing, the card pager
     * is not notified; the dialog's close button notifies it instead. The image pager's offscreen
     * limit grows to the row count, so every image page stays built.
     */
    private void refreshPagerAdapter(int pageNo) {
        if (pageNo == 0) {
            sectionPagerAdapter = new SectionPagerAdapter(this, activity, context, sections);
            sectionPager.setAdapter(sectionPagerAdapter);
        } else {
            if (imageDialog == null || !imageDialog.isShowing()) {
                if (sectionPagerAdapter != null) {
                    sectionPagerAdapter.notifyDataSetChanged();
                }
            }
            if (thumbnailAdapter != null) {
                thumbnailAdapter.notifyDataSetChanged();
            }
            if (imagePagerAdapter != null) {
                imagePagerAdapter.notifyDataSetChanged();
            }
            if (imageViewPager != null) {
                imageViewPager.setOffscreenPageLimit(sections.size());
            }
        }
    }


    /**
     * Builds the API client and helper, wires every view and listener, then starts the first load
     * for sectionTypeId. It must run once per view, after context and activity are set, because
     * every later method reads the fields it fills.
     */
    public void bindViews(View v) {
        apiService = ApiClient3.getInstance(context);
        helper = new GeneralHelper(activity);
        toolbar = v.findViewById(R.id.toolbar);
        titleText = v.findViewById(R.id.toolbar_title);
        emptyLayout = v.findViewById(R.id.lin_no_search_result_found);
        swipeRefresh = v.findViewById(R.id.swipeToRefresh);
        rootLayout = v.findViewById(R.id.relCustomSectionFragment);
        emptyImage = v.findViewById(R.id.imgEmpty);
        emptyText = v.findViewById(R.id.txtEmpty);
        progressBar = v.findViewById(R.id.progressBar);
        // The spinner is tinted with the event color; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
        sectionRecycler = v.findViewById(R.id.recycleCustomSection);

        descriptionWebView = v.findViewById(R.id.wvCustomText);
        layoutManager = new WrapContentLinearLayoutManager(context);
        sectionRecycler.setLayoutManager(layoutManager);
        // The dimension resource is read in pixels and used as the gap between list rows by
        // SpacingItemDecoration.
        int spacing = (int) context.getResources().getDimension(R.dimen._8dp);
        sectionRecycler.addItemDecoration(new SpacingItemDecoration(spacing, 1));
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(color);
        sectionPager = v.findViewById(R.id.viewpager);
        // With clipChildren off and a page margin, pages may draw outside their own bounds,
        // separated by the margin. PagerTransformer is applied to each page as the pager scrolls.
        sectionPager.setClipChildren(false);
        sectionPager.setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen._8dp));
        // Keeps one page built on each side of the current card.
        sectionPager.setOffscreenPageLimit(1);
        sectionPager.setPageTransformer(false, new PagerTransformer(context));
        sectionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Load-more for the pager starts when the user settles on the last page and more
                // pages exist. isLoading blocks a second request until a response with rows, or a
                // failure, clears it.
                if (position == sectionPagerAdapter.getCount() - 1 && !isLastPage) {
                    if (!isLoading) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            isLoading = true;
                            // Only type 8 queues a request. It shows the footer, then runs
                            // loadPagerPage 3000 ms later through a main-thread Handler. The
                            // Runnable reads page when it runs, not when it was posted.
                            if (sectionTypeId == 8) {
                                if (sectionPagerAdapter != null) {
                                    sectionPagerAdapter.addLoadingFooter();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            loadPagerPage(page, "load more");
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sectionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 12 items and the last visible at index 9, 12 <= 9 + 3, so the next
                // page is requested; with the last visible at index 8, 12 > 11 and nothing
                // happens.
                totalItemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (!isLastPage) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (!isLoading && totalItemCount <= lastVisiblePosition + prefetchThreshold) {
                            isLoading = true;
                            helper.logDebug("loadmore_cat", "" + page);
                            // Only the list types add a footer, and only when the list already has
                            // items; the request itself follows 1000 ms later through a
                            // main-thread Handler.
                            if (sectionTypeId == 4 || sectionTypeId == 3 || sectionTypeId == 5) {
                                if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
                                    sectionAdapter.addLoadingFooter();
                                }
                            }
                            if (sectionTypeId == 4 || sectionTypeId == 3 || sectionTypeId == 5) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        loadListPage(page, "load more");
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, marks a load in flight and cancels pending calls through
                // ApiClient3. Nulling sectionAdapter makes the listener build a fresh adapter on
                // its next run.
                page = 0;
                totalPages = 0;
                isLastPage = false;
                isLoading = true;
                descriptionWebView.setVisibility(View.GONE);
                apiService.cancelAll();
                sectionAdapter = null;
                if (sectionTypeId == 4 || sectionTypeId == 3 || sectionTypeId == 5) {
                    // The toast is anchored on the first child of the activity's content frame.
                    ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        helper.showToast(group, "" + context.getResources().getString(R.string.syncing));
                    } else {
                        helper.showToast(group, context.getResources().getString(R.string.internet_err));
                    }
                    // queryLocalSections(true) clears hasLoaded and swaps in a new async query.
                    // When it loads, the listener shows the cached rows and, with hasLoaded false
                    // and the network up, fetches page 0 again.
                    isFirstLoad = true;
                    queryLocalSections(true);
                }
            }
        });

        // Types 3, 4 and 5 read through Realm. Type 6 shows a description and tries the network
        // first. Type 8 loads the card pager. Any other value starts no load and leaves every view
        // as inflated.
        switch (sectionTypeId) {
            case 4:
            case 3:
            case 5:
                swipeRefresh.setEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
                // This instance stays open until onDestroyView closes it; every list-path query
                // and write uses it.
                realm = Realm.getDefaultInstance();
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                // Runs each time the async query's results change, including their first load.
                // Valid, loaded results are copied into sections, which this listener fills for
                // the list types, and shown through an adapter created on first use. Otherwise the
                // spinner stays up unless a swipe refresh is showing its own.
                realmChangeListener = new RealmChangeListener() {
                    @Override
                    public void onChange(Object o) {
                        if (realmSections != null && realmSections.isValid() && realmSections.isLoaded()) {
                            sections.clear();
                            sections.addAll(realmSections);
                            if (sectionAdapter == null) {
                                sectionAdapter = new CustomSectionAdapter(activity, rootLayout, context, sectionTypeId, sections);
                                sectionRecycler.setAdapter(sectionAdapter);
                            } else {
                                sectionAdapter.notifyDataSetChanged();
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (!swipeRefresh.isRefreshing()) progressBar.setVisibility(View.VISIBLE);
                        }
                        // After a network reply the listener only tidies up. If page is still 0
                        // and nothing is shown, the empty layout shows the no-internet text and
                        // image. Before any reply, it starts the page load, or shows that same
                        // empty state when offline.
                        if (hasLoaded) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (sectionAdapter != null) {
                                if (sectionAdapter.isLoadingAdded) {
                                    sectionAdapter.removeLoadingFooter();
                                }
                            }
                            if (page == 0 && (sectionAdapter == null || sectionAdapter.getItemCount() <= 0)) {
                                sectionRecycler.setVisibility(View.GONE);
                                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                emptyImage.setImageResource(R.drawable.internet);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setText("");
                            }
                        } else {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                // Uses page as it stands, which queryLocalSections(true) reset to
                                // 0 before registering the query.
                                loadListPage(page, "on create");
                            } else {
                                progressBar.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                if (sectionAdapter != null) {
                                    if (sectionAdapter.isLoadingAdded) {
                                        sectionAdapter.removeLoadingFooter();
                                    }
                                }
                                if (page == 0 && (sectionAdapter == null || sectionAdapter.getItemCount() <= 0)) {
                                    sectionRecycler.setVisibility(View.GONE);
                                    emptyText.setText(activity.getResources().getString(R.string.internet_err));
                                    emptyImage.setImageResource(R.drawable.internet);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyText.setText("");
                                }
                            }
                        }
                    }
                };
                // Registered last, because queryLocalSections attaches realmChangeListener and
                // needs it already assigned.
                queryLocalSections(true);
                break;
            case 6:
                // The description view has no pull-to-refresh.
                swipeRefresh.setEnabled(false);
                swipeRefresh.setRefreshing(false);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    loadDescriptionPage(page, "on create");
                } else {
                    // Offline, the description comes straight from the Realm cache left by an
                    // earlier online visit.
                    loadOfflineSections(true);
                }
                break;
            case 8:
                // The pager type disables pull-to-refresh and relies only on the page listener's
                // load-more.
                sectionRecycler.setLayoutManager(layoutManager);
                swipeRefresh.setEnabled(false);
                loadPagerPage(page, "on create");
                break;
            default:
                break;
        }
    }

    /**
     * offlineSections holds the synchronous result used for the description. realmSections is the
     * live async result behind the list, and realmChangeListener is the listener attached to it.
     */
    private RealmResults<ListCustomSection> offlineSections;
    private RealmResults<ListCustomSection> realmSections;
    private RealmChangeListener realmChangeListener;
    /**
     * When its flag is true, it resets paging and hasLoaded, cancels pending calls and unhides the
     * list, so the listener's next run fetches from page 0. The parameter shadows the isFirstLoad
     * field, which this method leaves alone. It requires realm and realmChangeListener to be set,
     * as bindViews does for types 3, 4 and 5.
     */
    private void queryLocalSections(boolean isFirstLoad) {
        if (isFirstLoad) {
            hasLoaded = false;
            page = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            apiService.cancelAll();
            sectionRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
        query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("customSectionId", "" + sectionId);
        // Only active rows are listed, sorted by position ascending; the page-0 delete in
        // loadListPage ignores this filter.
        query.equalTo("isDeactive", 0);
        query.sort("position", Sort.ASCENDING);
        // Listeners on the old result are removed first, so two results cannot both rewrite
        // sections.
        if (realmSections != null) {
            realmSections.removeAllChangeListeners();
        }
        // findAllAsync returns at once, and the listener runs when the result has loaded.
        realmSections = query.findAllAsync();
        realmSections.addChangeListener(realmChangeListener);
    }

    /**
     * Reads this section's active rows synchronously and renders them as a description, or shows
     * the no-internet empty state when none are cached. It opens a Realm if needed and cancels any
     * open transaction before querying. The query has no sort, so the row rendered is whichever
     * comes first in the result.
     */
    public void loadOfflineSections(boolean isFirstLoad) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        // Same reset as queryLocalSections, including cancelling pending ApiClient3 calls.
        if (isFirstLoad) {
            hasLoaded = false;
            page = 0;
            totalPages = 0;
            isLastPage = false;
            isLoading = true;
            apiService.cancelAll();
            sectionRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        RealmQuery<ListCustomSection> query = realm.where(ListCustomSection.class);
        query.equalTo("eventId", helper.getSavedString(AppConstants.eventId));
        query.equalTo("organiserId", helper.getSavedString(AppConstants.organizerId));
        query.equalTo("customSectionId", "" + sectionId);
        query.equalTo("isDeactive", 0);
        offlineSections = query.findAll();
        if (offlineSections != null && offlineSections.size() != 0) {
            sectionPager.setVisibility(View.GONE);
            descriptionWebView.setVisibility(View.VISIBLE);
            sectionRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            showDescription(offlineSections);
        } else {
            sectionRecycler.setVisibility(View.GONE);
            sectionPager.setVisibility(View.GONE);
            descriptionWebView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.internet);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the first row's description as HTML in the WebView, or shows the empty layout and
     * hides the swipe container when that text is missing or blank. sectionsList must be
     * non-empty, since get(0) runs before any size check; the only caller here checks this first.
     */
    public void showDescription(List<ListCustomSection> sectionsList) {
        if (sectionsList != null && sectionsList.get(0) != null && sectionsList.get(0).getDescription() != null && !sectionsList.get(0).getDescription().trim().isEmpty()) {
            // File and content access are off, while JavaScript and script-opened windows are on.
            // Wide viewport plus overview mode fit wide content to the screen width, and zoom is
            // disabled.
            final WebSettings settings = descriptionWebView.getSettings();
            descriptionWebView.setPadding(0, 0, 0, 0);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // getDimension returns pixels for the resource, and that pixel value is used as the
            // default font size.
            settings.setDefaultFontSize((int) context.getResources().getDimension(R.dimen._14sp));
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);


            descriptionWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            descriptionWebView.setWebViewClient(new WebViewClient() {
                // Returning true keeps http and https links out of the WebView; any other scheme
                // returns false and loads inside it.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Open web links outside the WebView
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            final String mimeType = "text/html";

            final String encoding = "UTF-8";
            // The stylesheet forces one grey, normal-weight 14px Roboto style onto body text,
            // spans, table cells, divs, list items, paragraphs and every heading level, and blue
            // onto links. Every rule uses !important, so ordinary inline styles in the description
            // lose to it. Each '#' in the description becomes %23, which matches the background
            // colour already written that way.
            String html = "<html><head>" +
                    "<meta name=\"viewport\" content='width=device-width, initial-scale=1.0," + mimeType + "," + "charset=utf-8' >" +
                    "<style type=\"text/css\">" +
                    "body{color: rgba(0,0,0,0.54) !important; background-color: %23fff !important; font-size:14px !important; font-family:Roboto, Regular !important; font-style:normal !important; font-weight: normal !important;} " +
                    "span{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "tr td{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "div{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "ul li{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "ol li a{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "a{color: blue !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;} " +
                    "p{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important;  font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h1{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h2{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h3{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h4{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h5{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "h6{color: rgba(0,0,0,0.54) !important; font-family:Roboto, Regular !important; font-size:14px !important; font-style:normal !important; font-weight: normal !important;}" +
                    "</style>" +
                    "</head><body>" + sectionsList.get(0).getDescription().replaceAll("#", "%23") + "</body></html>";
            // Clearing history makes the new document the only entry in the WebView's back stack.
            descriptionWebView.clearCache(true);
            descriptionWebView.clearHistory();
            // loadData treats its content as URL-encoded, which is why '#' has to be sent as %23.
            // The whole page then gets the same replacement once more.
            descriptionWebView.loadData(html.replaceAll("#", "%23"), mimeType + "; video/mpeg", encoding);
        } else {
            // The swipe container is hidden too, so a section without description text leaves only
            // the empty layout on screen.
            sectionRecycler.setVisibility(View.GONE);
            sectionPager.setVisibility(View.GONE);
            descriptionWebView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.no_search_result);
            emptyLayout.setVisibility(View.VISIBLE);
            descriptionWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Called through SectionCallback when a card image is picked, and the spinner stays up until
     * the dialog task finishes. execute() runs onPreExecute at once and posts onPostExecute for
     * later, so isImageOpening is already true before onPostExecute clears it. A second tap in
     * that window is ignored.
     */
    @Override
    public void onImageSelected(int pos) {
        // A hint only; the VM may ignore it.
        Runtime.getRuntime().gc();
        progressBar.setVisibility(View.VISIBLE);
        if (!isImageOpening) {
            openImageDialog(pos);
            isImageOpening = true;
        }
    }

    /**
     * Index of the image the dialog's pager is on, updated from its scroll callback. Save and
     * share read sections at this index.
     */
    private int currentImagePosition = 0;
    private boolean isImageOpening = false;

    /**
     * Builds the dialog once and reuses it, rebinding on every open. The thumbnail adapter is
     * created once over sections, while the image pager adapter is built anew each time and
     * positioned at pos. doInBackground does no work, so the task only moves the show and the
     * listener wiring to a later main-thread turn.
     */
    public void openImageDialog(final int pos) {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (imageDialog == null) {
                    imageDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    imageDialog.setContentView(R.layout.activity_photo);
                    Window window = imageDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    // Clears blur behind the dialog so the screen underneath is not blurred; the
                    // translucent theme lets it show through.
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    window.setAttributes(wlp);
                    // Fullscreen hides the status bar while the dialog is up.
                    imageDialog.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                closeButton = imageDialog.findViewById(R.id.imgClose);
                moreButton = imageDialog.findViewById(R.id.imgMore);
                imageViewPager = imageDialog.findViewById(R.id.viewPager);
                try {
                    thumbnailRecycler = imageDialog.findViewById(R.id.recyclerViewImages);
                    thumbnailLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    thumbnailRecycler.setLayoutManager(thumbnailLayoutManager);
                    if (thumbnailAdapter == null) {
                        thumbnailAdapter = new GalleryAdapter(activity, context, "custom_image", "image_list", sections);
                        thumbnailAdapter.setListType("image_list");
                        thumbnailRecycler.setAdapter(thumbnailAdapter);
                    } else {
                        // A reused thumbnail adapter is rebound at its last position with the
                        // current row count as the payload.
                        thumbnailAdapter.notifyItemChanged(thumbnailAdapter.getItemCount() - 1, Integer.valueOf(sections.size()));
                    }
                    imagePagerAdapter = new ImagePagerAdapter(activity, context, "custom_image", sections);
                    imageViewPager.setAdapter(imagePagerAdapter);
                    imageViewPager.setCurrentItem(pos);
                    // Every image page stays built, so swiping does not rebuild pages; the limit
                    // grows again in refreshPagerAdapter as rows arrive.
                    imageViewPager.setOffscreenPageLimit(sections.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return null;
            }

            @Override
            protected void onPostExecute(Object objects) {
                super.onPostExecute(objects);
                isImageOpening = false;
                try {
                    if (!imageDialog.isShowing()) {
                        imageDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
                // The same RecyclerView and ViewPager are reused on every open, so old listeners
                // are cleared before new ones are added, or they would stack up.
                thumbnailRecycler.clearOnScrollListeners();
                thumbnailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        totalItemCount = thumbnailLayoutManager.getItemCount();
                        int lastVisiblePosition = thumbnailLayoutManager.findLastVisibleItemPosition();
                        if (!isLastPage) {
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                if (!isLoading && totalItemCount <= lastVisiblePosition + prefetchThreshold) {
                                    isLoading = true;
                                    helper.logDebug("loadmore_cat", "" + page);
                                    if (thumbnailAdapter != null) {
                                        if (!thumbnailAdapter.isLoadingAdded) {
                                            thumbnailAdapter.addLoadingFooter();
                                        }
                                    }
                                    // Thumbnail load-more calls the pager loader directly, with no
                                    // delay and for any sectionTypeId. Its reply appends to
                                    // sections, which all dialog adapters share.
                                    loadPagerPage(page, "view_pager_recycler");
                                }
                            }
                        }
                    }
                });
                imageViewPager.clearOnPageChangeListeners();
                imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // onPageScrolled reports the leftmost visible page during a drag, so the
                        // thumbnail highlight and currentImagePosition move as soon as that index
                        // changes, before the page settles.
                        if (currentImagePosition != position) {
                            currentImagePosition = position;
                            if (thumbnailAdapter != null) {
                                thumbnailAdapter.setSelectedPosition(position);
                            }
                            thumbnailRecycler.scrollToPosition(position);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing keeps the dialog object for the next open. The card pager is
                        // notified here because refreshPagerAdapter skips it while the dialog is
                        // showing.
                        imageDialog.dismiss();
                        if (sectionPagerAdapter != null) {
                            sectionPagerAdapter.notifyDataSetChanged();
                        }
                    }
                });

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImageMenu(v);
                    }
                });
                // Published through a static field; its callback moves the image pager to the
                // chosen index.
                thumbnailListener = new SelectionListener() {
                    @Override
                    public void onSelectionChanged(int pos) {
                        if (imageViewPager != null) {
                            imageViewPager.setCurrentItem(pos);
                        }
                    }
                };
            }
        }.execute();
    }

    /**
     * Shows the save and share popup next to the more button, using a different vertical offset
     * when the button lies in the lower third of the window.
     */
    public void showImageMenu(View v) {
        PopupWindow popup = new PopupWindow(v.getContext());
        LayoutInflater layoutInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.layout_popup_menu_image, null);
        popup.setFocusable(true);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        popup.setBackgroundDrawable(back);
        popup.setOutsideTouchable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(inflatedView);
        int[] location = new int[2];
        moreButton.getLocationInWindow(location);
        int optionsYPosition = location[1];
        System.out.println("Position Y:" + optionsYPosition);

        // Example: on a display 1920 pixels tall the threshold is 1280. A button at y 1400 uses
        // the fixed -620 offset; one at y 300 moves the popup up by the button height less the
        // _21sdp dimension.
        int twoThirdsHeight = (context.getResources().getDisplayMetrics().heightPixels) * 2 / 3;
        System.out.println("Height:" + twoThirdsHeight);
        int optionsYPos = moreButton.getHeight() - (int) getResources().getDimension(R.dimen._21sdp);
        int menuPopHeight = popup.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menuPopHeight);
        if (optionsYPosition > twoThirdsHeight) {
            popup.showAsDropDown(moreButton, 0, -620);
            System.out.println("Open Top");
        } else {
            popup.showAsDropDown(moreButton, 0, -optionsYPos);
            System.out.println("Open Bottom");
        }
        LinearLayout shareImage = popup.getContentView().findViewById(R.id.menuImageShare);
        LinearLayout downloadImage = popup.getContentView().findViewById(R.id.menuImageDownload);

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // pendingAction is recorded before the permission check, so
                // onRequestPermissionsResult can resume the same action after a grant. Without
                // permission, the request is started and this tap ends.
                pendingAction = "save";
                if (hasStoragePermission()) {
                    // Either a null row or a missing file name ends the action without a message.
                    if (sections.get(currentImagePosition) == null) {
                        return;
                    }
                    if (sections.get(currentImagePosition).getImgFileName() == null) {
                        return;
                    }
                    // The image URL is the base URL, then "custom_image/", the organizer id,
                    // "/300/" and the row's file name.
                    String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + sections.get(currentImagePosition).getImgFileName();
                    // preload() fetches without a target, so all the work happens in the listener.
                    // Returning false leaves Glide's normal handling in place.
                    Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            pendingBitmap = resource;
                            // insertImage returns the new image's URI as a string, or null when
                            // the insert fails; saveImage returns at once on null.
                            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                            saveImage(path, context);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    }).preload();
                }
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Same permission gate and URL as the save action, but the bitmap is handed to a
                // share chooser instead of being announced as saved.
                pendingAction = "share";
                if (hasStoragePermission()) {
                    if (sections.get(currentImagePosition) == null) {
                        return;
                    }
                    if (sections.get(currentImagePosition).getImgFileName() == null) {
                        return;
                    }
                    String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + sections.get(currentImagePosition).getImgFileName();
                    Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            pendingBitmap = resource;
                            String insertedPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                            // A failed insert ends the share silently; there is no URI to attach.
                            if (insertedPath == null) {
                                return false;
                            }
                            Uri bmpUri = Uri.parse(insertedPath);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                            // The chooser lets the user pick the receiving app; the stream extra
                            // carries the MediaStore URI, not a file.
                            startActivity(Intent.createChooser(share, "Share Image"));
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    }).preload();
                }
            }
        });
    }


    /**
     * Adds another MediaStore row that points at path, stamped with the current time. An exception
     * from the insert is ignored, and the saved message shows either way; with no path nothing
     * happens.
     */
    public void saveImage(String path, Context context) {
        if (path == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.DATA, path);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {

        }
        ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        helper.showToast(null, context.getResources().getString(R.string.image_saved_msg));
    }

    /**
     * pendingBitmap holds the last bitmap Glide delivered for save or share.
     */
    private Bitmap pendingBitmap = null;
    /**
     * Either "save" or "share", set by the popup handlers and read after a permission grant.
     */
    private String pendingAction = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 550 is the request code hasStoragePermission passes to requestPermissions.
            case 550:
                // An empty grantResults array, which Android sends when the request is
                // interrupted, takes the denial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the pending share or save resumes.
                    if (pendingAction.equalsIgnoreCase("share")) {
                        {
                            // Same steps as the popup's share handler, now that permission is
                            // held; currentImagePosition is read when the grant arrives, not when
                            // the menu was tapped.
                            if (sections.get(currentImagePosition) == null) {
                                return;
                            }
                            if (sections.get(currentImagePosition).getImgFileName() == null) {
                                return;
                            }
                            String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + sections.get(currentImagePosition).getImgFileName();
                            Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    pendingBitmap = resource;
                                    String insertedPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                    if (insertedPath == null) {
                                        return false;
                                    }
                                    Uri bmpUri = Uri.parse(insertedPath);
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/*");
                                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    startActivity(Intent.createChooser(share, "Share Image"));
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    helper.logDebug("glide_share_exc", e.getMessage());
                                    return false;
                                }
                            }).preload();
                        }
                    } else if (pendingAction.equalsIgnoreCase("save")) {
                        // Same steps as the popup's save handler, ending in saveImage with the
                        // path insertImage returns.
                        if (sections.get(currentImagePosition) == null) {
                            return;
                        }
                        if (sections.get(currentImagePosition).getImgFileName() == null) {
                            return;
                        }
                        String url = ApiClient.IMAGE_BASE_URL + "custom_image/" + helper.getSavedString(AppConstants.organizerId) + "/300/" + sections.get(currentImagePosition).getImgFileName();
                        Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                pendingBitmap = resource;
                                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), pendingBitmap, "new_picture" + helper.getCurrentTime(), context.getResources().getString(R.string.app_name) + " Images");
                                saveImage(path, context);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                helper.logDebug("glide_save_exc", e.getMessage());
                                return false;
                            }
                        }).preload();
                    }
                } else {
                    // On denial, the dialog offers to open this app's system settings page;
                    // cancelling does nothing.
                    helper.showConfirmDialog(activity, context, context.getResources().getString(R.string.permission), context.getResources().getString(R.string.storage_permission_msg), context.getResources().getString(R.string.settings), context.getResources().getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package-scheme URI selects this app's details page in system
                            // settings.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * request with code 550 and returns false, and the caller stops. The fragment's own
     * requestPermissions routes the answer back to onRequestPermissionsResult here.
     */
    public boolean hasStoragePermission() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 550);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if it still points at this instance, so a newer fragment's entry survives.
        if (currentFragment == this) {
            currentFragment = null;
        }
        // Listeners come off before the Realm closes, so no change notification reaches views that
        // are being destroyed.
        if (realmSections != null) {
            realmSections.removeAllChangeListeners();
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        // Nulling the field lets the loaders that check for null open a fresh default instance if
        // a reply arrives after this point.
        realm = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // A hint only; the VM may ignore it.
        Runtime.getRuntime().gc();
    }
}
