/*
 * Shows a paged list of tips fetched through the REST client, with swipe-to-refresh and loading of
 * more tips on scroll. onCreate sets up views, listeners and data, then calls getTips for a first
 * page of 20 from position 0. A successful non-empty reply goes to setupRecyclerView, which adds
 * the tips to the list the adapter shares and adds a scroll listener that asks for the next page
 * once the last item is visible. refresh_flag makes a refresh replace the list instead of
 * extending it, and loading blocks further page requests until a non-empty page, an error result
 * or a failure sets it back to true.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.adapters.TipOfDayAdapter;
import mkcl.os.mscit.hkcllearner.application.LearnerApplication;
import mkcl.os.mscit.hkcllearner.common.Network;
import mkcl.os.mscit.hkcllearner.rest.models.request.TipOfDayParameter;
import mkcl.os.mscit.hkcllearner.rest.models.response.TipOfDayModel;
import mkcl.os.mscit.hkcllearner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TipOfDayActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TipOfDayAdapter tipOfDayAdapter;
    private List<TipOfDayModel.Tips> arraylist;
    private TipOfDayParameter parameter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set by onRefresh so that setupRecyclerView clears the old tips before adding the first page
     * of the reload.
     */
    private boolean refresh_flag = false;
    private Dialog mProgressDialog;
    /**
     * Read from the "from_which_city" extra; the value 3 makes back navigation open
     * DashboardActivity instead of returning to the previous screen.
     */
    private int from_which_activity;
    /**
     * Gate for loading more: the scroll listener only requests a page while this is true, and it
     * clears the flag before requesting.
     */
    private boolean loading = true;
    /**
     * Scratch values rewritten by the scroll listener on each scroll event.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_of_the_day);
        // Defaults to 3 when the extra is absent, which selects the dashboard route in
        // onBackPressed.
        from_which_activity = getIntent().getIntExtra("from_which_city", 3);
        // Order matters: initData uses the views found by initViews, and getTips sends the
        // parameter that initData creates.
        initViews();
        initListeners();
        initData();
        getTips();
    }

    private void initViews() {
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        arraylist = new ArrayList<>();
        tipOfDayAdapter = new TipOfDayAdapter(arraylist, this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(tipOfDayAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // First page: 20 tips from position 0. The scroll listener later passes the current list
        // size as the second value, so it acts as the starting offset.
        parameter = new TipOfDayParameter(20, 0);
        // Records a screen view with the application's Google Analytics tracker.
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("TipOfDayActivity");
        LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same back logic as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task, so the freshly
        // started dashboard is left as the only screen.
        if (3 == from_which_activity) {
            Intent dashboardIntent = new Intent(TipOfDayActivity.this, DashboardActivity.class);
            startActivity(dashboardIntent);
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page and marks the reply to replace the items already shown.
        refresh_flag = true;
        parameter = new TipOfDayParameter(20, 0);
        getTips();
    }

    private void getTips() {
        // A new progress dialog is created on each call; the success, failure and offline branches
        // dismiss it.
        mProgressDialog = CustomProgressBar.createProgressDialog(this);
        if (Network.checkNetworkConncetion(TipOfDayActivity.this)) {
            try {
                LearnerApplication.getRestClient().getInterfaceObj().getTipOfDay(parameter, new Callback<TipOfDayModel>() {
                    @Override
                    public void success(TipOfDayModel tipOfDayModel, Response response) {
                        Log.d("size()", "tipOfDayModel.getTips().size(): " + tipOfDayModel.getTips().size());
                        mProgressDialog.dismiss();
                        // A result of 1 counts as success; any other value shows "Technical
                        // Error".
                        if (tipOfDayModel.getResult() == 1) {
                            // On an empty page, loading is not set back to true, so further
                            // scrolling requests no more pages.
                            if (tipOfDayModel.getTips().size() != 0) {
                                loading = true;
                                swipeRefreshLayout.setRefreshing(false);
                                setupRecyclerView(recyclerView, tipOfDayModel);
                            } else {
                                if (arraylist.size() == 0) {
                                    tipOfDayAdapter.notifyDataSetChanged();
                                    Snackbar.make(coordinatorLayout, "No Data", Snackbar.LENGTH_SHORT).show();
                                    swipeRefreshLayout.setRefreshing(false);
                                    return;
                                }
                                tipOfDayAdapter.notifyDataSetChanged();
                                Snackbar.make(coordinatorLayout, "No Data", Snackbar.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            loading = true;
                            swipeRefreshLayout.setRefreshing(false);
                            Snackbar.make(coordinatorLayout, "Technical Error", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Re-enables paging so that a later scroll can try the request again.
                        loading = true;
                        mProgressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no connection, the spinners just stop and no message is shown.
            mProgressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView, TipOfDayModel tipOfDayModel) {
        try {
            // After a refresh, the first page replaces the list instead of being appended to it.
            if (refresh_flag) {
                arraylist.clear();
                refresh_flag = false;
            }
            arraylist.addAll(tipOfDayModel.getTips());
            tipOfDayAdapter.notifyDataSetChanged();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 20 tips loaded, 6 rows on screen and the first visible
                        // position 14, 6 + 14 = 20 >= 20, so a request with offset 20 is sent.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before getTips so that scroll events arriving while this
                            // request is pending do not send duplicate requests.
                            loading = false;
                            parameter = new TipOfDayParameter(20, arraylist.size());
                            getTips();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
