/*
 * Shows a paged, pull-to-refresh list of one-to-one chats and keeps it current from live chat and
 * socket events. onCreateView reads the arguments and saved colours, inflates the layout and calls
 * setupViews, which styles the toolbar, wires the listeners and requests page 0 through loadChats.
 * Each response is merged into chatList, the one list that ChatListAdapter renders, while
 * currentPage, totalPages, isLastPage and isLoading decide when the scroll listener may ask for
 * the next page. onChatEvent and onSocketEvent edit the same chatList in place, usually moving the
 * touched chat to the top, and then re-apply the rule that shows either the list or the empty
 * prompt.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SelectAttendeeGenericActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.Chat;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.LastSender;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.Participant;
import com.torritra.models.statecall.offline.ProfilePictures;

import app.profile.fields.ChatListAdapter;
import app.profile.contest.ChatEventListener;
import app.profile.contest.SocketEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks on its own views, the fragment takes chat and socket events, which other
 * code reaches through the static listener fields below.
 */
public class ChatListFragment extends Fragment implements View.OnClickListener, ChatEventListener, SocketEventListener {

    private View rootView;
    private Context context;
    private Activity activity;
    private GeneralHelper helper;
    private Toolbar toolbar;
    /**
     * Static so that code with no reference to this fragment can deliver events; it is null while
     * no view of this fragment exists.
     */
    public static ChatEventListener chatEventListener;
    public static SocketEventListener socketEventListener;

    private WrapContentLinearLayoutManager layoutManager;
    private ChatListAdapter chatAdapter;
    private RecyclerView chatRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private FrameLayout chatGroupLayout;
    private Button startChatButton;
    private ImageView sideBarIcon;
    private ImageView emptyImage;
    private TextView emptyText;
    private ScrollView emptyScrollView;
    private LinearLayout progressLayout, noResultLayout;
    private ApiClient2 apiClient;
    /**
     * currentPage is the zero-based page the next request asks for and is advanced only after a
     * response that is not the last page; totalPages comes from the server; loadMoreThreshold is
     * the margin in rows that the scroll listener uses.
     */
    private int currentPage = 0, totalPages = 0, firstVisiblePosition, loadMoreThreshold = 5;
    /**
     * isLastPage stops further scroll loads; isLoading keeps two page requests from running at the
     * same time.
     */
    private boolean isLastPage = false, isLoading;
    /**
     * The same list instance is handed to ChatListAdapter, so edits here followed by
     * notifyDataSetChanged are what update the screen.
     */
    private List<com.torritra.reponsemodels.List> chatList = new ArrayList<>();
    private Typeface typeface;
    private TextView toolbarTitle;

    /**
     * themeColor is the saved event colour string and must be a value Color.parseColor accepts, or
     * setupViews throws when it styles the toolbar and button.
     */
    private String themeColor, title="", cameFrom="";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments arrive through newInstance instead.
     */
    public ChatListFragment() {

    }

    /**
     * The title and origin go into the arguments Bundle so they survive recreation; onCreateView
     * reads them back under the same keys, with "" as the default.
     */
    public static ChatListFragment newInstance(String pageTitle, String cameFromAct) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", pageTitle);
        bundle.putString("camefrom", cameFromAct);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called from onCreateView after helper, themeColor, typeface, title and cameFrom are set,
     * because every step here reads them; it ends by requesting page 0.
     */
    private void setupViews(View rootView) {
        apiClient = ApiClient2.getInstance(context);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);

        sideBarIcon = (ImageView) rootView.findViewById(R.id.ivSideBar);

        noResultLayout = rootView.findViewById(R.id.lin_no_search_result_found);
        emptyImage = rootView.findViewById(R.id.imgEmpty);
        emptyText = rootView.findViewById(R.id.txtEmpty);

        // The origin string, compared without case, picks the host type:
        // "MainActivityWithSidePanel" casts the host to that activity and shows a hamburger, and
        // any other value needs an AppCompatActivity host and shows a back arrow.
        if(cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        toolbar.setBackgroundColor(Color.parseColor(themeColor));


        // The navigation icon toggles the side drawer when the hamburger is shown; otherwise it
        // acts as Back on the host activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    // Below API 17 (JELLY_BEAN_MR1) a hamburger tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        // In a right-to-left locale the drawer sits at Gravity.RIGHT, otherwise at
                        // Gravity.LEFT; each tap opens it if closed and closes it if open.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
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
                    activity.onBackPressed();
                }


            }
        });
        chatGroupLayout = (FrameLayout) rootView.findViewById(R.id.linearGroupChat);
        emptyScrollView = (ScrollView) rootView.findViewById(R.id.scrollStartChat);
        // WrapContentLinearLayoutManager supplies the first-visible-row and child-count queries
        // that the scroll listener uses.
        layoutManager = new WrapContentLinearLayoutManager(activity);
        emptyScrollView = (ScrollView) rootView.findViewById(R.id.scrollStartChat);
        chatRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvChatList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeChatList);
        chatRecyclerView.setLayoutManager(layoutManager);
        startChatButton = (Button) rootView.findViewById(R.id.btnStartChat);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.linearProgressBar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // SRC_IN tints only the spinner's own pixels with the saved event colour, keeping its
        // shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        ((GradientDrawable)startChatButton.getBackground())
                .setColor(Color.parseColor(themeColor));

        // The same saved colour is parsed again for the pull-to-refresh spinner.
        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        swipeRefreshLayout.setColorSchemeColors(eventColor);
        // All three views route to onClick(View), which acts only on the start button and the
        // side-bar icon.
        chatGroupLayout.setOnClickListener(this);
        sideBarIcon.setOnClickListener(this);

        startChatButton.setOnClickListener(this);
        // The first load starts before the refresh and scroll listeners exist; currentPage is 0
        // here.
        loadChats(currentPage);
        // A pull resets paging so that the next response replaces chatList instead of appending to
        // it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (chatAdapter != null && chatAdapter.isLoaderShown) {
                    chatAdapter.hideLoader();
                }
                currentPage = 0;
                totalPages = 0;
                isLastPage = false;
                // isLoading is set before the request so the scroll listener cannot start a second
                // load while the refresh runs.
                isLoading = true;
                apiClient.cancelAll();
                // With the adapter cleared, a successful page 0 builds a new ChatListAdapter over
                // chatList and attaches it; event callbacks that arrive first do the same.
                chatAdapter = null;
                // Toasts are anchored to the first child of the activity's content view.
                ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);

                // Offline, no request is made: the spinner stops, isLoading is released so a later
                // pull or scroll can retry, and chatList keeps its old rows.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));
                    loadChats(currentPage);

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    helper.showToast(viewGroup, "" + context.getResources().getString(R.string.internet_err));
                }
            }
        });

        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: with 20 items, first visible row 10 and 6 rows on screen, 10 + 6 + 5 =
                // 21 is at least 20, so a load starts; with first visible row 5 the sum is 16 and
                // nothing happens.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();

                // This runs on scroll state changes, not on every scrolled pixel. A load starts
                // once the last visible row is within loadMoreThreshold rows of the end of the
                // list. isLoading is set first so a second state
                // change cannot start a parallel request for the same page.
                if (!isLastPage && !isLoading && firstVisiblePosition + visibleItemCount + loadMoreThreshold >= layoutManager.getItemCount()) {
                    isLoading = true;
                    helper.logDebug("loadmore_cat", currentPage + "");
                    // A loader row is shown at the list's end while the next page is fetched;
                    // every outcome in loadChats hides it again.
                    if (chatAdapter != null && !chatAdapter.isLoaderShown) {
                        chatAdapter.showLoader();
                    }
                    // Passes the field currentPage, which onSuccess has already advanced past the
                    // last page that was received.
                    loadChats(currentPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The parameter hides the field: it is the page being requested, while
     * ChatListFragment.this.currentPage inside the callback is the field that gets advanced.
     */
    private void loadChats(int currentPage) {
        // Cleared on each call so an earlier offline message does not stay on screen.
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(context)) {
            // The full-screen progress layout is used only for a first-page load that the
            // pull-to-refresh spinner is not already showing.
            if (currentPage == 0 && !swipeRefreshLayout.isRefreshing())
                progressLayout.setVisibility(View.VISIBLE);
            // The body asks the "chat_list" endpoint for one page of non-group chats with
            // pagination on; the page number is sent as a string.
            BodyParameterClass bp = new BodyParameterClass(helper);
            bp.is_group = "NO";
            bp.current_page = String.valueOf(currentPage);
            bp.isPaginate = "1";
            apiClient.postRequest(activity, "chat_list", bp, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse response) {

                    chatRecyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);


                    // The list is cleared only for page 0, and only once the response arrives, so
                    // during a refresh the old rows stay visible until new ones replace them.
                    if (currentPage == 0 && chatList != null)
                        chatList.clear();
                    if (chatAdapter != null && chatAdapter.isLoaderShown) {
                        chatAdapter.hideLoader();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (response.getData() != null) {
                                Data data = response.getData();
                                if (data != null) {
                                    // Only a non-empty page is appended; the adapter is created on
                                    // the first such page and refreshed on later ones.
                                    if (data.getListItems() != null && data.getListItems().size() > 0) {
                                        chatList.addAll(data.getListItems());
                                        if (chatAdapter == null) {
                                            chatAdapter = new ChatListAdapter(context, chatList);
                                            chatRecyclerView.setAdapter(chatAdapter);
                                        } else {
                                            chatAdapter.notifyDataSetChanged();
                                        }
                                        // isLoading is cleared here when a non-empty page arrives,
                                        // and on failure. After an empty page it stays true, and
                                        // scrolling starts no further request.
                                        isLoading = false;
                                    }

                                    // For page 0 the total is reset first, so a response without a
                                    // total counts as 0.
                                    if (currentPage == 0) {
                                        totalPages = 0;
                                    }
                                    if (data.getTotalPages() != null)
                                        totalPages = data.getTotalPages();

                                    // Example: with totalPages 3, page 0 moves currentPage to 1,
                                    // page 1 moves it to 2, and on page 2 the test 3 - 1 == 2 sets
                                    // isLastPage. With totalPages 0 the first response is already
                                    // the last page.
                                    if (totalPages == 0 || totalPages - 1 == ChatListFragment.this.currentPage) {
                                        isLastPage = true;
                                    } else {
                                        ChatListFragment.this.currentPage++;
                                        isLastPage = false;
                                    }
                                }
                            }
                        } else {
                            // A status other than 200 is passed to the helper as strings; chatList
                            // keeps its rows, and the empty-state check below still runs.
                            helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                        }

                        // An empty list hides the list and the refresh layout and shows the
                        // start-chat scroll view; a non-empty list does the reverse.
                        if (chatList == null || chatList.size() == 0) {
                            chatRecyclerView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            emptyScrollView.setVisibility(View.VISIBLE);
                        } else {
                            chatRecyclerView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            emptyScrollView.setVisibility(View.GONE);
                        }
                    }
                    // Any exception from hiding the progress layout is printed and ignored.
                    try {
                        progressLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // currentPage is not advanced on failure, so clearing isLoading lets a later
                    // scroll retry the same page.
                    isLoading = false;
                    try {
                        progressLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    if (chatAdapter != null && chatAdapter.isLoaderShown) {
                        chatAdapter.hideLoader();
                    }



                    // The same empty-state rule as in onSuccess, so a failed first load with no
                    // rows shows the start-chat prompt.
                    if (chatList == null || chatList.size() == 0) {
                        chatRecyclerView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        emptyScrollView.setVisibility(View.VISIBLE);
                    } else {
                        chatRecyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyScrollView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Offline, no request is made. For page 0 the list, the refresh layout and the
            // start-chat prompt are all hidden and the no-result layout shows the internet image
            // and error text; for later pages only the text is cleared.
            progressLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (chatAdapter != null && chatAdapter.isLoaderShown) {
                chatAdapter.hideLoader();
            }
            if (currentPage == 0) {
                chatRecyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.internet);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
            } else {
                emptyText.setText("");
            }
        }
    }

    /**
     * context and activity are read first because GeneralHelper and setupViews use them, and the
     * arguments are read before setupViews because the toolbar and origin logic depend on title
     * and cameFrom.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getContext();
        activity = getActivity();
        // The static listeners point at the most recently created view of this fragment while that
        // view exists, so chat and socket events reach that instance.
        chatEventListener = this;
        socketEventListener = this;

        helper = new GeneralHelper(context);
        // The toolbar and start button use this value, the same saved event colour that tints the
        // spinners.
        themeColor = helper.getSavedString(AppConstants.eventColor);

        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title","");
            cameFrom = bundle.getString("camefrom","");
        }

        ((AppCompatActivity) activity).getSupportActionBar().hide();

        // The host's own action bar is hidden and setupViews makes this fragment's toolbar the
        // support action bar, so the menu inflated below appears on that toolbar.
        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        setupViews(rootView);
        return rootView;
    }

    /**
     * The static listeners are cleared only if they still point at this fragment, so a newer
     * instance's registration is not removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatEventListener == this) chatEventListener = null;
        if (socketEventListener == this) socketEventListener = null;
    }

    /**
     * menu.clear drops any items already in the menu before menu_main_chat is inflated, so only
     * this fragment's items show.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_main_chat, menu);
    }

    /**
     * Event names are matched without case: singleChat moves or inserts a row, block sets the
     * blocked flag, clearChat empties the last message, and unread_count sets the unread count to
     * "0"; any other name only re-applies the empty-state rule. pos is an index hint and channelId
     * is compared without case against each row's chat id.
     */
    @Override
    public void onChatEvent(String event, int pos, String channelId, com.torritra.reponsemodels.List list, String is_block, String is_online) {
        if (event.equalsIgnoreCase("singleChat")) {
            // With an empty channelId the given row is prepended with no duplicate check.
            if (!channelId.isEmpty()) {
                // pos == -1 means the index is unknown: the first row with a matching id is
                // removed and the given row is inserted at index 0; if no row matches, nothing
                // changes.
                if (pos == -1) {
                    for (int i = 0; i < chatList.size(); i++) {
                        if (chatList.get(i).getChat().getId().equalsIgnoreCase(channelId)) {
                            chatList.remove(i);
                            chatList.add(0, list);
                            // The adapter can still be null, for example before the first
                            // non-empty page or after a pull cleared it, so a new one is built
                            // over chatList and attached.
                            if (this.chatAdapter != null)
                                chatAdapter.notifyDataSetChanged();
                            else {
                                ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                                this.chatAdapter = adapter;
                                chatRecyclerView.setAdapter(adapter);
                            }
                            break;
                        }
                    }
                } else {
                    // With a known pos, the row changes only if pos is in range and the row there
                    // carries the same id; otherwise the event is ignored without searching.
                    if (chatList != null && !chatList.isEmpty() && chatList.size() > pos && chatList.get(pos) != null) {
                        if (chatList.get(pos).getChat().getId().equalsIgnoreCase(channelId)) {
                            chatList.remove(pos);
                            chatList.add(0, list);
                            if (this.chatAdapter != null)
                                chatAdapter.notifyDataSetChanged();
                            else {
                                ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                                this.chatAdapter = adapter;
                                chatRecyclerView.setAdapter(adapter);
                            }
                        }
                    }
                }

            } else {
                chatList.add(0, list);
                if (this.chatAdapter != null)
                    chatAdapter.notifyDataSetChanged();
                else {
                    ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                    this.chatAdapter = adapter;
                    chatRecyclerView.setAdapter(adapter);
                }
            }
        } else if (event.equalsIgnoreCase("block")) {
            // block needs both a channel id and a known pos, and the row's flag takes the is_block
            // value exactly as passed.
            if (!channelId.isEmpty() && pos != -1) {
                if (chatList != null && !chatList.isEmpty() && chatList.size() > pos && chatList.get(pos) != null) {
                    if (chatList.get(pos).getChat().getId().equalsIgnoreCase(channelId)) {
                        chatList.get(pos).setIs_blocked(is_block);
                        if (this.chatAdapter != null)
                            chatAdapter.notifyDataSetChanged();
                        else {
                            ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                            this.chatAdapter = adapter;
                            chatRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            }
        } else if (event.equalsIgnoreCase("clearChat")) {
            // clearChat keeps the row and its place and only blanks the message preview.
            if (!channelId.isEmpty() && pos != -1) {
                if (chatList != null && !chatList.isEmpty() && chatList.size() > pos && chatList.get(pos) != null) {
                    if (chatList.get(pos).getChat().getId().equalsIgnoreCase(channelId)) {
                        chatList.get(pos).getChat().setMessage("");
                        if (this.chatAdapter != null)
                            chatAdapter.notifyDataSetChanged();
                        else {
                            ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                            this.chatAdapter = adapter;
                            chatRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            }
        }
        else if (event.equalsIgnoreCase("unread_count")) {
            // unread_count marks the chat as read by setting its count to "0", again only for a
            // matching row at pos.
            if (!channelId.isEmpty() && pos != -1) {
                if (chatList != null && !chatList.isEmpty() && chatList.size() > pos && chatList.get(pos) != null) {
                    if (chatList.get(pos).getChat().getId().equalsIgnoreCase(channelId)) {
                        chatList.get(pos).setUnRead("0");
                        if (this.chatAdapter != null)
                            chatAdapter.notifyDataSetChanged();
                        else {
                            ChatListAdapter adapter = new ChatListAdapter(context, chatList);
                            this.chatAdapter = adapter;
                            chatRecyclerView.setAdapter(adapter);
                        }
                    }
                }
            }
        }

        // Every event ends with the same list-or-empty-prompt rule used after loading.
        if (chatList == null || chatList.size() == 0) {
            chatRecyclerView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.VISIBLE);
        } else {
            chatRecyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyScrollView.setVisibility(View.GONE);
        }


    }

    /**
     * Events can arrive on another thread: the method then re-posts itself to the UI thread and
     * returns, so everything below runs on the main thread only.
     */
    @Override
    public void onSocketEvent(String event, JSONObject response) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSocketEvent(event, response);
                }
            });
            return;
        }
        // Only "applicationClass" events change the list; any other name is ignored.
        if (event.equalsIgnoreCase("applicationClass")) {
            Participant participant;
            // Each field keeps "" when the payload lacks it.
            String eventId = "", user = "", firstName = "", lastName = "", orignal = "", thumb = "", msg = "";
            // The time is read once so the message time, creation time and row time of one update
            // are equal.
            String currentTime = String.valueOf(helper.getCurrentTime());
            boolean isNew = true, isGroupUpdated = false;
            String channelId = "";
            // The chat id comes from response.chat._id when a "response" object is present,
            // otherwise from a top-level "chat" string.
            if (response != null) {
                try {
                    if (response.has("response")) {
                        JSONObject obj_response = response.getJSONObject("response");
                        if (obj_response.has("chat")) {
                            JSONObject obj_chat = obj_response.getJSONObject("chat");
                            if (obj_chat.has("_id"))
                                channelId = obj_chat.getString("_id");
                        }
                    } else {
                        if (response.has("chat")) {
                            channelId = response.getString("chat");
                        }
                    }
                    if (response.has("event_id"))
                        eventId = response.getString("event_id");

                    if (response.has("sender")) {
                        JSONObject sender = response.getJSONObject("sender");
                        if (sender.has("_id"))
                            user = sender.getString("_id");
                        if (sender.has("firstName"))
                            firstName = sender.getString("firstName");
                        if (sender.has("lastName"))
                            lastName = sender.getString("lastName");
                        if (sender.has("profilePictures")) {
                            JSONObject profilePicture = sender.getJSONObject("profilePictures");
                            if (profilePicture.has("thumb"))
                                thumb = profilePicture.getString("thumb");
                            if (profilePicture.has("orignal"))
                                orignal = profilePicture.getString("orignal");
                        }
                    }
                    if (response.has("info"))
                        msg = response.getString("info");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Messages for another event are not added, but the adapter refresh at the end still
            // runs.
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(eventId)) {
                //get chat and render chat listing screen
                if (!chatList.isEmpty()) {
                    for (int i = 0; i < chatList.size(); i++) {

                        // The first row whose chat id matches is rebuilt from fresh objects and
                        // moved to the top.
                        if (chatList.get(i).getChat().getId().equalsIgnoreCase(channelId)) {
                            com.torritra.reponsemodels.List list = new com.torritra.reponsemodels.List();
                            Chat chat = new Chat();
                            LastSender lastSend = new LastSender();
                            participant = new Participant();

                            // Missing ids are stored as "" so the adapter never receives null for
                            // these fields.
                            if (chatList.get(i).getChat().getId() != null)
                                chat.setId(chatList.get(i).getChat().getId());
                            else
                                chat.setId("");

                            if (chatList.get(i).getChat().getEventId() != null)
                                chat.setEventId(chatList.get(i).getChat().getEventId());
                            else
                                chat.setEventId("");

                            // The incoming text replaces the message only when the row already had
                            // one. The last-message and local-created times take the value in
                            // currentTime.
                            if (chatList.get(i).getChat().getMessage() != null)
                                chat.setMessage(msg);
                            else
                                chat.setMessage("");

                            if (chatList.get(i).getChat().getLastMessageAt() != null)
                                chat.setLastMessageAt(currentTime);
                            else
                                chat.setLastMessageAt("");


                            if (chatList.get(i).getChat().getLocalCreatedAt() != null)
                                chat.setLocalCreatedAt(currentTime);
                            else
                                chat.setLocalCreatedAt("");

                            // Only when the first participant is non-null is the row rebuilt;
                            // otherwise the scan goes on, and with isNew still true a new row is
                            // prepended after the loop.
                            if (chatList.get(i).getChat().getParticipants().get(0) != null) {
                                isGroupUpdated = true;

                                if (chatList.get(i).getChat().getParticipants().get(0).getId() != null)
                                    participant.setId(chatList.get(i).getChat().getParticipants().get(0).getId());
                                else
                                    participant.setId("");

                                if (chatList.get(i).getChat().getEventId() != null)
                                    chat.setEventId(chatList.get(i).getChat().getEventId());
                                else
                                    chat.setEventId("");

                                if (chatList.get(i).getChat().getMessage() != null)
                                    chat.setMessage(msg);
                                else
                                    chat.setMessage("");

                                if (chatList.get(i).getChat().getLastMessageAt() != null)
                                    chat.setLastMessageAt(currentTime);
                                else
                                    chat.setLastMessageAt("");

                                if (chatList.get(i).getChat().getLocalCreatedAt() != null)
                                    chat.setLocalCreatedAt(currentTime);
                                else
                                    chat.setLocalCreatedAt("");

                                if (chatList.get(i).getChat().getParticipants().get(0) != null) {
                                    if (chatList.get(i).getChat().getParticipants().get(0).getId() != null)
                                        participant.setId(chatList.get(i).getChat().getParticipants().get(0).getId());
                                    else
                                        participant.setId("");

                                    if (chatList.get(i).getChat().getParticipants().get(0).getFirstName() != null)
                                        participant.setFirstName(chatList.get(i).getChat().getParticipants().get(0).getFirstName());
                                    else
                                        participant.setFirstName("");

                                    if (chatList.get(i).getChat().getParticipants().get(0).getLastName() != null)
                                        participant.setLastName(chatList.get(i).getChat().getParticipants().get(0).getLastName());
                                    else
                                        participant.setLastName("");

                                    // The first participant's thumb and original picture paths are
                                    // copied, so getProfilePictures must not return null for that
                                    // participant.
                                    ProfilePictures profilePictures = new ProfilePictures();
                                    if (chatList.get(i).getChat().getParticipants().get(0).getProfilePictures().getThumb() != null)
                                        profilePictures.setThumb(chatList.get(i).getChat().getParticipants().get(0).getProfilePictures().getThumb());
                                    else
                                        profilePictures.setThumb("");
                                    if (chatList.get(i).getChat().getParticipants().get(0).getProfilePictures().getOrignal() != null)
                                        profilePictures.setOrignal(chatList.get(i).getChat().getParticipants().get(0).getProfilePictures().getOrignal());
                                    else
                                        profilePictures.setOrignal("");

                                    participant.setProfilePictures(profilePictures);

                                }


                                // The row keeps its stored user value, or "" when it has none.
                                if (chatList.get(i).getUser() != null)
                                    list.setUser(chatList.get(i).getUser());
                                else
                                    list.setUser("");


                                // The stored count must be numeric: "3" becomes "4", while an
                                // empty or null count stays "". Integer.parseInt throws on
                                // anything else, and nothing here catches it.
                                if (!TextUtils.isEmpty(chatList.get(i).getUnRead())) {
                                    int unread = Integer.parseInt(chatList.get(i).getUnRead()) + 1;
                                    list.setUnRead(String.valueOf(unread));
                                } else
                                    list.setUnRead("");

                                chatList.get(i).getIsRead();
                                // A new message has arrived, so the row is marked unread.
                                list.setIsRead("NO");

                                // The blocked flag carries over, and "NO" is used when it is
                                // missing.
                                if (chatList.get(i).getIs_blocked() != null) {
                                    list.setIs_blocked(chatList.get(i).getIs_blocked());
                                } else {
                                    list.setIs_blocked("NO");
                                }

                                ArrayList<Participant> participantList = new ArrayList<>();
                                participantList.add(participant);
                                chat.setParticipants(participantList);
                                list.setChat(chat);
                                list.setLastMessageAt(currentTime);
                                // The loop stops right after the move, because removing index i
                                // and inserting at 0 shifts the indices it would visit next.
                                chatList.remove(i);
                                chatList.add(0, list);
                                isNew = false;
                                break;
                            }
                        }
                    }
                }

                // No row matched channelId, so a new row is prepended. It is built from the sender
                // fields of the socket payload with an unread count of "1", the message just received.
                if (isNew && !isGroupUpdated) {
                    com.torritra.reponsemodels.List list = new com.torritra.reponsemodels.List();
                    Chat chat = new Chat();
                    LastSender lastSend = new LastSender();
                    participant = new Participant();

                    chat.setId(channelId);
                    // The saved event id is used, which by the check above equals the payload's
                    // event id without regard to case.
                    chat.setEventId(helper.getSavedString(AppConstants.eventId));
                    chat.setMessage(msg);
                    chat.setLastMessageAt(currentTime);
                    chat.setLocalCreatedAt(currentTime);
                    participant.setId(user);
                    participant.setFirstName(firstName);
                    participant.setLastName(lastName);
                    ProfilePictures profilePicture = new ProfilePictures();
                    profilePicture.setOrignal(orignal);
                    profilePicture.setThumb(thumb);
                    participant.setProfilePictures(profilePicture);
                    participant.setId(user);
                    // The new row's user is the logged-in user id, while the sender from the
                    // payload becomes the only participant.
                    list.setUser(helper.getSavedString(AppConstants.loggedInUserId));
                    list.setIsRead("NO");
                    list.setIs_blocked("NO");
                    list.setUnRead("1");
                    ArrayList<Participant> participantList = new ArrayList<>();
                    participantList.add(participant);
                    chat.setParticipants(participantList);
                    list.setChat(chat);
                    list.setLastMessageAt(currentTime);
                    chatList.add(0, list);
                }
            }
            // The code is already on the UI thread here, so runOnUiThread runs the block at once;
            // the adapter is created if it is still null, and the empty-state rule is applied.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter == null) {
                        chatAdapter = new ChatListAdapter(context, chatList);
                        chatRecyclerView.setAdapter(chatAdapter);
                    } else {
                        chatAdapter.notifyDataSetChanged();
                    }

                    if (chatList == null || chatList.size() == 0) {
                        chatRecyclerView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        emptyScrollView.setVisibility(View.VISIBLE);
                    } else {
                        chatRecyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyScrollView.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * new_chat opens the attendee picker with cameFrom "chat"; the result comes from the
     * superclass for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_chat:
                Intent intent = new Intent(activity, SelectAttendeeGenericActivity.class);
                intent.putExtra("cameFrom", "chat");
                startActivity(intent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The start-chat button opens the same picker as the new_chat menu item, the side-bar icon
     * repeats the toolbar's drawer-or-back logic, and clicks on any other view, such as the group
     * layout, do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStartChat:
                Intent intent = new Intent(activity, SelectAttendeeGenericActivity.class);
                intent.putExtra("cameFrom", "chat");
                startActivity(intent);
                break;

            case R.id.ivSideBar:

                if(cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    // As with the toolbar icon, below API 17 a side-bar tap does nothing when the
                    // host is the side-panel activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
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
                    activity.onBackPressed();
                }

        }
    }
}
