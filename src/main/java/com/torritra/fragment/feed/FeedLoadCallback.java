/*
 * Applies the reply to one page request made by FeedFragment.loadFeeds, writing straight into that
 * fragment's package-visible fields. For page 0, the list is first cut back to a single header
 * item. A 200 reply saves the role, rewrites the functionality flags on page 0, appends the feeds,
 * creates feedAdapter if needed, schedules ResumeFailedPostsRunnable and updates paging. Any other
 * status goes to helper.handleErrorStatus, and both outcomes end by choosing between the list and
 * the empty state.
 */
package com.torritra.fragment.feed;

import android.os.Handler;
import android.view.View;

import com.torritra.api.ApiCallback;
import com.torritra.helper.AppConstants;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.CommunityFunctionality;
import com.torritra.models.statecall.offline.Feed;
import com.torritra.reponsemodels.MainResponse;

import app.profile.fields.FeedAdapter;

/**
 * One instance is created per request. page is the page that request asked for, while the
 * fragment's pageNumber field is what the paging step compares and increments.
 */
class FeedLoadCallback implements ApiCallback {

    final FeedFragment feedFragment;
    final int page;

    FeedLoadCallback(FeedFragment feedFragment, int page) {
        this.feedFragment = feedFragment;
        this.page = page;
    }

    @Override
    public void onSuccess(MainResponse response) {
        feedFragment.progressBar.setVisibility(View.GONE);
        feedFragment.feedList.setVisibility(View.VISIBLE);
        // The header reset comes before the status check, so a page-0 reply with an error status
        // leaves only the header and ends in the empty state.
        if (page == 0) {
            if (feedFragment.feeds != null) {
                feedFragment.feeds.clear();
                Feed headerItem = new Feed();
                if (feedFragment.cameFrom.equals("")) {
                    headerItem.setFeedType("HEADER");
                } else {
                    headerItem.setFeedType("UNKNOWN");
                }


                feedFragment.feeds.add(headerItem);
            }
        }
        // The footer added by the scroll listener is removed whether or not the reply carries
        // feeds.
        if (feedFragment.feedAdapter != null && feedFragment.feedAdapter.isLoading) {
            feedFragment.feedAdapter.hideLoading();
        }
        feedFragment.swipeRefresh.setRefreshing(false);

        if (response != null) {
            if (response.getStatus() == 200) {
                if (response.getData() != null) {
                    System.out.println("Something with forgot pwd response - " + response.getStatus());
                    Data data = response.getData();
                    if (data != null) {
                        // The role is overwritten only when the reply carries a non-empty value.
                        if (data.getUserRole() != null && !data.getUserRole().equalsIgnoreCase("")) {
                            feedFragment.helper.saveString(AppConstants.loggedInRole, data.getUserRole());
                        }
                        // On page 0, all eight flags are first set to "YES". A flag changes only
                        // when the server sends "NO" for it, ignoring case; a missing or different
                        // value leaves "YES". updateFunctionalityVisibility then applies the flags
                        // to the buttons.
                        if (page == 0) {
                            feedFragment.helper.saveString("agenda_functionality", "YES");
                            feedFragment.helper.saveString("poll_functionality", "YES");
                            feedFragment.helper.saveString("post_functionality", "YES");
                            feedFragment.helper.saveString("vote_functionality", "YES");
                            feedFragment.helper.saveString("comment_functionality", "YES");
                            feedFragment.helper.saveString("photo_functionality", "YES");
                            feedFragment.helper.saveString("video_functionality", "YES");
                            feedFragment.helper.saveString("intro_functionality", "YES");
                            if (data.getCommunityFunctionality() != null) {
                                CommunityFunctionality communityFunctionality = data.getCommunityFunctionality();
                                if (communityFunctionality.getAGENDA() != null) {
                                    if (communityFunctionality.getAGENDA().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("agenda_functionality", communityFunctionality.getAGENDA());
                                    }
                                }

                                if (communityFunctionality.getPOLL() != null) {
                                    if (communityFunctionality.getPOLL().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("poll_functionality", communityFunctionality.getPOLL());
                                    }
                                }
                                if (communityFunctionality.getPOST() != null) {
                                    if (communityFunctionality.getPOST().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("post_functionality", communityFunctionality.getPOST());
                                    }
                                }
                                if (communityFunctionality.getVOTE() != null) {
                                    if (communityFunctionality.getVOTE().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("vote_functionality", communityFunctionality.getVOTE());
                                    }
                                }
                                if (communityFunctionality.getCOMMENT() != null) {
                                    if (communityFunctionality.getCOMMENT().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("comment_functionality", communityFunctionality.getCOMMENT());
                                    }
                                }
                                if (communityFunctionality.getPHOTO() != null) {
                                    if (communityFunctionality.getPHOTO().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("photo_functionality", communityFunctionality.getPHOTO());
                                    }
                                }
                                if (communityFunctionality.getVIDEO() != null) {
                                    if (communityFunctionality.getVIDEO().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("video_functionality", communityFunctionality.getVIDEO());
                                    }
                                }
                                if (communityFunctionality.getINTRO() != null) {
                                    if (communityFunctionality.getINTRO().equalsIgnoreCase("NO")) {
                                        feedFragment.helper.saveString("intro_functionality", communityFunctionality.getINTRO());
                                    }

                                }

                            }
                            feedFragment.updateFunctionalityVisibility();
                        }
                        if (data.getFeeds() != null && data.getFeeds().size() > 0) {
                            // The feeds are appended after what the list already holds: after the
                            // header for page 0, and after earlier pages otherwise.
                            feedFragment.feeds.addAll(data.getFeeds());

                            if (feedFragment.feedAdapter != null) {
                                feedFragment.feedAdapter.notifyDataSetChanged();
                            } else {

                                feedFragment.feedAdapter = new FeedAdapter(feedFragment.feeds, feedFragment.activity, feedFragment.context, "AllFeed");

                                feedFragment.feedList.setAdapter(feedFragment.feedAdapter);
                            }

                            feedFragment.loadingMore = false;
                        } else {
                            // For a later page with no feeds, loadingMore stays true, so scrolling
                            // requests nothing more until a refresh resets it.
                            if (page == 0 && feedFragment.feedAdapter == null) {
                                feedFragment.feedAdapter = new FeedAdapter(feedFragment.feeds, feedFragment.activity, feedFragment.context, "AllFeed");

                                feedFragment.feedList.setAdapter(feedFragment.feedAdapter);

                                feedFragment.loadingMore = false;
                            } else if (page == 0 && feedFragment.feedAdapter != null) {
                                feedFragment.feedAdapter.notifyDataSetChanged();
                                feedFragment.loadingMore = false;
                            }
                        }

                        // Handler() binds to the looper of the thread running this callback. After
                        // 500 ms the runnable resumes failed posts, which it does only for page 0.
                        final Handler handler = new Handler();
                        handler.postDelayed(new ResumeFailedPostsRunnable(this), 500);
                        // Example: with totalPages 3, pageNumber moves from 0 to 1 to 2, and when
                        // the page-2 reply arrives, 3 - 1 == 2 sets lastPageReached. A null
                        // totalPages on a later page keeps the previous count, and 0 ends paging
                        // at once.
                        if (page == 0) {
                            feedFragment.totalPages = 0;
                        }
                        if (data.getTotalPages() != null) {
                            feedFragment.totalPages = data.getTotalPages();
                        }
                        if (feedFragment.totalPages == 0) {
                            feedFragment.lastPageReached = true;
                        } else if (feedFragment.totalPages - 1 == feedFragment.pageNumber) {
                            feedFragment.lastPageReached = true;
                        } else {

                            feedFragment.pageNumber++;
                            feedFragment.lastPageReached = false;
                        }

                    }
                }
            } else {
                // For a non-200 status, only the status and message are passed on, as strings.
                // Paging state is left as it was.
                feedFragment.helper.handleErrorStatus(feedFragment.activity, feedFragment.context, "" + response.getStatus(), "" + response.getMessage());
            }
        }
        // A size above 1 means at least one post besides the header.
        if (feedFragment.feeds != null && feedFragment.feeds.size() > 1) {
            feedFragment.feedList.setVisibility(View.VISIBLE);
            feedFragment.emptyStateLayout.setVisibility(View.GONE);
            feedFragment.noSearchResultLayout.setVisibility(View.GONE);
            feedFragment.noDataLayout.setVisibility(View.GONE);
        } else {
            feedFragment.feedList.setVisibility(View.GONE);
            if (feedFragment.cameFrom.equals("")) {
                feedFragment.emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                feedFragment.emptyStateLayout.setVisibility(View.GONE);
            }

            feedFragment.noSearchResultLayout.setVisibility(View.VISIBLE);
            feedFragment.noDataLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailure(String message) {
        feedFragment.progressBar.setVisibility(View.GONE);
        feedFragment.swipeRefresh.setRefreshing(false);
        if (feedFragment.feedAdapter != null && feedFragment.feedAdapter.isLoading) {
            feedFragment.feedAdapter.hideLoading();
        }
        // show the empty state only when the first page has no feeds
        if (feedFragment.feeds != null && feedFragment.feeds.size() > 1 || page != 0) {
            feedFragment.feedList.setVisibility(View.VISIBLE);
            feedFragment.emptyStateLayout.setVisibility(View.GONE);
            feedFragment.noSearchResultLayout.setVisibility(View.GONE);
            feedFragment.noDataLayout.setVisibility(View.GONE);
        } else {
            feedFragment.feedList.setVisibility(View.GONE);
            if (feedFragment.cameFrom.equals("")) {
                feedFragment.emptyStateLayout.setVisibility(View.VISIBLE);
            } else {
                feedFragment.emptyStateLayout.setVisibility(View.GONE);
            }

            feedFragment.noSearchResultLayout.setVisibility(View.VISIBLE);
            feedFragment.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
