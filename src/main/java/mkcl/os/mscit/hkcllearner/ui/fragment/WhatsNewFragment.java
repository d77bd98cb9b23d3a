/*
 * Shows a list of tips fetched from a REST service in pages of 20 items. onCreateView binds the
 * views, the refresh listener and the adapter, then sends the first request, and the Retrofit
 * callback appends each non-empty page to the list that backs the adapter. Pull-to-refresh
 * requests from offset 0 again, while scrolling to the end requests the next page at the current
 * list size as its offset. The loading flag stops new scroll-triggered requests while one is
 * pending, and refresh_flag makes the next successful page replace the list instead of extending
 * it.
 */
package mkcl.os.mscit.hkcllearner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.TipOfDayAdapter;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.rest.models.request.TipOfDayParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.TipOfDayModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WhatsNewFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request arguments for the next getTips call: the second argument is 0 on the first load or a
     * refresh, and the current list size when paging.
     */
    private TipOfDayParameter parameter;
    private TipOfDayAdapter tipOfDayAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;

    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so it is changed in place and then notified; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<TipOfDayModel.Tips> arraylist;
    /**
     * Set by onRefresh and cleared in setupRecyclerView once the old items have been dropped.
     */
    private boolean refresh_flag = false;
    /**
     * The scroll handler sets this to false when it requests a page, and the callback sets it back
     * to true when a non-empty page, a non-1 result or a failure arrives.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private int from_which_activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.whats_new_frag, container, false);
        // Reads the "from_which_city" int extra from the hosting activity's intent, or 3 when the
        // extra is absent.
        from_which_activity = getActivity().getIntent().getIntExtra("from_which_city", 3);
        // initListeners and initData use the views found here, so this must run first, and getTips
        // runs last because its callback uses the adapter and the list.
        initViews(rootView);
        initListeners();
        initData();
        getTips();
        return rootView;
    }

    private void initViews(View v) {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.main_content);
            toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        arraylist = new ArrayList<>();
        tipOfDayAdapter = new TipOfDayAdapter(arraylist, getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(tipOfDayAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first load starts at offset 0.
        parameter = new TipOfDayParameter(20, 0);
        // Reports a screen view to the Google Analytics tracker under this screen name.
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("TipOfDayActivity");
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up button behaves like the back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onRefresh() {
        // Makes the next successful page clear the current list before adding its items.
        refresh_flag = true;
        parameter = new TipOfDayParameter(20, 0);
        getTips();
    }

    private void getTips() {
        // With no network, no request is sent and only the refresh spinner is stopped.
        if (Network.checkNetworkConncetion(getActivity())) {
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getTipOfDay(parameter, new Callback<TipOfDayModel>() {
                    @Override
                    public void success(TipOfDayModel tipOfDayModel, Response response) {
                        // A result of 1 is treated as success, and any other value only resets
                        // loading and the spinner.
                        if (tipOfDayModel.getResult() == 1) {
                            if (tipOfDayModel.getTips().size() != 0) {
                                loading = true;
                                swipeRefreshLayout.setRefreshing(false);
                                setupRecyclerView(recyclerView, tipOfDayModel);
                            } else {
                                // An empty page adds nothing and leaves loading unchanged, so
                                // after a scroll-triggered request returns empty, later scrolling
                                // sends no further requests.
                                tipOfDayAdapter.notifyDataSetChanged();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            loading = true;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Re-arms loading so that a later scroll can try the request again.
                        loading = true;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView,
                                   TipOfDayModel tipOfDayModel) {
        try {
            if (refresh_flag) {
                arraylist.clear();
                refresh_flag = false;
            }
            // Appends after any refresh clearing, so with 20 items shown the next page lands at
            // positions 20 onward.
            arraylist.addAll(tipOfDayModel.getTips());
            tipOfDayAdapter.notifyDataSetChanged();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    // Example: 20 items, 7 on screen and the first visible at position 13 give 7 +
                    // 13 = 20 >= 20, which triggers a request at offset 20.
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached
                    if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request so that further scroll events do not send
                        // duplicate requests for the same page.
                        loading = false;
                        parameter = new TipOfDayParameter(20, arraylist.size());
                        getTips();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
