/*
 * Shows the user's scratch cards in a grid, or a win/lose panel when the "get_scratch_card"
 * response says a card was already won or scratched. onCreateView registers the fragment in the
 * static currentInstance and lets initViews create the helper, bind the views and send the first
 * request. It then colors the toolbar and status bar with the saved event color and wires the
 * navigation icon to the side drawer. As a ScratchCardListener, the fragment switches between the
 * grid, the spinner and the result panel through showLoading, hideLoading and showScratchResult.
 * The grid uses two columns in portrait and four in landscape, and is rebuilt on configuration
 * changes.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import app.ui.adapter.ScratchCardAdapter;
import app.ui.listener.ScratchCardListener;

import java.util.Locale;

import static com.torritra.helper.AppConstants.eventColor;
import static com.torritra.helper.AppConstants.robotoRegularFont;

public class ScratchCardFragment extends Fragment implements ScratchCardListener {
  /**
   * Set in onCreateView and cleared in onDestroyView(). When several views are created, the most recently
   * created one holds it.
   */
  public static ScratchCardListener currentInstance = null;


  private Context context;
  private Activity activity;
  private Toolbar toolbar;
  private TextView toolbarTitle;
  private ImageView emptyImage;
  private ImageView winnerImage;
  private LinearLayout noResultLayout;

  private RecyclerView cardList;
  private ProgressBar progressBar;

  private GeneralHelper helper;
  private TextView titleText;
  private TextView messageText;
  private Typeface typeface;
  private RelativeLayout resultLayout;
  private ApiClient2 api;
  private SwipeRefreshLayout swipeRefresh;
  private ScratchCardAdapter adapter;
  private GridLayoutManager layoutManager;

  private String title = "";

  /**
   * Packs title, origin and section ids into the arguments bundle, which the framework keeps when
   * it recreates the fragment.
   */
  public static ScratchCardFragment newInstance(String title, String cameFrom, int sectionTypeId, int sectionId) {
    ScratchCardFragment fragment = new ScratchCardFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("camefrom", cameFrom);
    args.putInt("section_type_id", sectionTypeId);
    args.putInt("section_id", sectionId);
    fragment.setArguments(args);
    return fragment;
  }

  // Drops the static reference to this fragment
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The identity check keeps a newer fragment's registration when an older view is destroyed
    // after that fragment was created.
    if (currentInstance == this) {
      currentInstance = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_scratch_card, container, false);
    context = getContext();
    activity = getActivity();

    // Registers this fragment so it can be reached through the listener interface until
    // onDestroyView.
    currentInstance = this;
    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.get("title") != null)
        title = bundle.getString("title", "");
      if (bundle.get("camefrom") != null)
        bundle.getString("camefrom", "");

    }

    api = ApiClient2.getInstance(context);

    // initViews creates helper and starts the first load, so it must run before the typeface and
    // color calls below.
    initViews(rootView);
    typeface = helper.loadTypeface(robotoRegularFont);

    // The activity is cast to MainActivityWithSidePanel here and in the drawer listener; any other
    // host throws ClassCastException.
    toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(eventColor)));
    ((MainActivityWithSidePanel) activity).getSupportActionBar().show();
    ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
    ((MainActivityWithSidePanel) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(eventColor))));
    ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
    ((MainActivityWithSidePanel) activity).getSupportActionBar().setTitle(title);
    // The action bar's own title display is turned off just above, so the title is shown through
    // this custom text view.
    toolbarTitle.setText(title);
    toolbarTitle.setTypeface(typeface);

    toolbar.setNavigationIcon(R.drawable.ic_hamburger);
    // Toggles the side drawer: on the right edge for right-to-left locales, on the left otherwise.
    // The layout-direction lookup needs API 17, so on older devices a tap does nothing.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
              ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else {
              ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
            }
          }
          else {
            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
              ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
            }
            else {
              ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
            }
          }
        }
      }
    });


    // Coloring the status bar needs API 21. The system-bar flag must be set and the translucent
    // flag cleared for setStatusBarColor to take effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      // clear FLAG_TRANSLUCENT_STATUS flag:
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      // finally change the color
      window.setStatusBarColor(Color.parseColor(helper.getSavedString(eventColor)));

      // Lets the layout extend under the status bar while keeping stable insets.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    return rootView;
  }

  /**
   * Rebuilds the grid for the new orientation: 4 columns in landscape and 2 in portrait. An
   * undefined orientation leaves the current manager.
   */
  public void updateLayoutManager(Configuration configuration) {
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutManager = new GridLayoutManager(activity, 4);
      cardList.setLayoutManager(layoutManager);
    }
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutManager = new GridLayoutManager(activity, 2);
      cardList.setLayoutManager(layoutManager);
    }
  }

  public void initViews(View rootView) {
    api = ApiClient2.getInstance(context);
    // helper is built from the activity; every later call that reads the event color depends on
    // it.
    helper = new GeneralHelper(activity);
    toolbar = rootView.findViewById(R.id.toolbar);
    toolbarTitle = rootView.findViewById(R.id.toolbar_title);
    progressBar = rootView.findViewById(R.id.progressBar);

    resultLayout = rootView.findViewById(R.id.relResultMain);
    cardList = rootView.findViewById(R.id.rvScratchCardList);
    titleText = rootView.findViewById(R.id.tvScratchCardTitle);
    messageText = rootView.findViewById(R.id.tvMessage);

    noResultLayout = rootView.findViewById(R.id.lin_no_search_result_found);
    emptyImage = rootView.findViewById(R.id.imgEmpty);
    winnerImage = rootView.findViewById(R.id.imgWinner);

    titleText.setTypeface(helper.loadTypeface(robotoRegularFont));
    // Any orientation other than portrait gets four columns here, unlike updateLayoutManager,
    // which changes nothing for an undefined orientation.
    layoutManager = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? new GridLayoutManager(activity, 2) : new GridLayoutManager(activity, 4);
    cardList.setLayoutManager(layoutManager);
    progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(eventColor)), PorterDuff.Mode.SRC_IN);

    swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);

    int[] colors = new int[1];
    colors[0] = Color.parseColor(helper.getSavedString(eventColor));

    swipeRefresh.setColorSchemeColors(colors[0]);

    // Pull-to-refresh reloads the card state. It is disabled while the result panel or the spinner
    // shows.
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
            .findViewById(android.R.id.content)).getChildAt(0);
        helper.showToast(viewGroup, "" + context.getResources().getString(R.string.syncing));

        loadScratchCard();
      }
    });

    loadScratchCard();
  }

  /**
   * Replaces the grid and title with the result panel, turns off pull-to-refresh and picks the
   * winner or lost image.
   */
  @Override
  public void showScratchResult(boolean isWinner, String message) {
    titleText.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);
    resultLayout.setVisibility(View.VISIBLE);
    swipeRefresh.setEnabled(false);
    cardList.setVisibility(View.GONE);
    if (isWinner) {
      winnerImage.setImageResource(R.drawable.scratch_card_winner);
    }
    else {
      winnerImage.setImageResource(R.drawable.scratch_card_lost);
    }
    messageText.setText(message);
  }

  /**
   * Hides the grid and title and blocks pull-to-refresh while the spinner shows; hideLoading
   * undoes each of these steps.
   */
  @Override
  public void showLoading() {
    cardList.setVisibility(View.GONE);
    titleText.setVisibility(View.GONE);
    swipeRefresh.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    cardList.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.VISIBLE);
    swipeRefresh.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Swaps the layout manager for the new orientation before passing the change on.
    updateLayoutManager(newConfig);
    super.onConfigurationChanged(newConfig);
  }

  public void loadScratchCard() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      noResultLayout.setVisibility(View.GONE);
      // Resets the empty image from the offline icon that an earlier attempt may have set.
      emptyImage.setImageResource(R.drawable.no_search_result);
      // A pull refresh shows its own indicator, so the spinner is only for other loads.
      if (!swipeRefresh.isRefreshing()) {
        progressBar.setVisibility(View.VISIBLE);
      }

      // The body carries only what the helper fills in; no extra fields are set for this request.
      BodyParameterClass body = new BodyParameterClass(helper);

      api.postRequest(activity, "get_scratch_card", body, new ApiCallback() {
        @Override
        public void onSuccess(MainResponse model) {
          swipeRefresh.setRefreshing(false);
          progressBar.setVisibility(View.GONE);
          boolean isWinner = false;
          // A non-200 status or missing data only stops the indicators; the screen keeps its
          // previous state.
          if (model != null && model.getStatus() == 200 && model.getData() != null) {
            // The message is trimmed, or empty when missing or blank.
            String message = model.getData().getMessage() != null && !model.getData().getMessage().trim().isEmpty() ? model.getData().getMessage().trim() : "";
            // isWinner comes from the will-winner flag, "YES" in any letter case, and is handed to
            // the adapter for new cards.
            isWinner = model.getData().getWillWinner() != null && model.getData().getWillWinner().equalsIgnoreCase("YES");
            // A won card takes precedence over an already scratched one. Both end on the result
            // panel, and only the image differs.
            if ((model.getData().getIsWon() != null && model.getData().getIsWon().equalsIgnoreCase("YES"))) {
              showScratchResult(true, message);
              swipeRefresh.setEnabled(false);
              resultLayout.setVisibility(View.VISIBLE);
            }
            else if ((model.getData().getIsAlreadyScratch() != null && model.getData().getIsAlreadyScratch().equalsIgnoreCase("YES"))) {
              resultLayout.setVisibility(View.VISIBLE);
              swipeRefresh.setEnabled(false);
              showScratchResult(false, message);
            }
            else {
              swipeRefresh.setEnabled(true);
              cardList.setVisibility(View.VISIBLE);
              titleText.setVisibility(View.VISIBLE);
              resultLayout.setVisibility(View.GONE);
              // With a null or zero card count no adapter is set, so the grid keeps any adapter
              // from an earlier load.
              if (model.getData().getNumberOfCards() != null && model.getData().getNumberOfCards() > 0) {
                adapter = new ScratchCardAdapter(activity, context, isWinner, message, model.getData().getNumberOfCards());
                cardList.setAdapter(adapter);
              }
            }
          }
        }

        @Override
        public void onFailure(String error) {
          swipeRefresh.setRefreshing(false);
          progressBar.setVisibility(View.GONE);
        }
      });
    }
    else {
      // Offline: shows the empty view with the internet icon and sends no request.
      noResultLayout.setVisibility(View.VISIBLE);
      emptyImage.setImageResource(R.drawable.internet);
      progressBar.setVisibility(View.GONE);
      swipeRefresh.setRefreshing(false);

    }
  }
}
