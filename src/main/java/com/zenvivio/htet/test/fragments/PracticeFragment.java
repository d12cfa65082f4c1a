/*
 * Shows, in a swipe-to-refresh list, the test counts for the category named by the hosting
 * activity's "title" extra, requested with type 0. loadTests builds the request URL. It then
 * either parses a cached Volley response at once or queues a network request whose callback does
 * the parsing. parseTests turns each array element into a TestCategory in the shared items list
 * and attaches a fresh adapter. The loaded and reloading flags decide whether a call reuses items,
 * reads the cache or goes to the network.
 */
package com.zenvivio.htet.test.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenvivio.htet.R;
import com.zenvivio.htet.base.BaseFragment;
import com.zenvivio.htet.base.Utils;
import com.zenvivio.htet.classes.AppController;
import com.zenvivio.htet.dialog.LoadingDialog;
import com.zenvivio.htet.test.adapter.TestListAdapter;
import com.zenvivio.htet.test.models.TestCategory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PracticeFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * The same list object is refilled by parseTests and passed to every adapter created in this
     * class.
     */
    public List<Object> items = new ArrayList<>();

    private TestListAdapter adapter;
    private String title;
    private SwipeRefreshLayout swipeRefresh;

    Context context;
    /**
     * Set only when a network response arrives; a result read from the cache leaves it false, so
     * the next visibility change runs loadTests again.
     */
    boolean loaded = false;
    /**
     * True only while a loadTests call started by onRetry runs, which forces the network branch
     * past any cached entry.
     */
    boolean reloading = false;

    public PracticeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_practice_questions, container, false);
        context = v.getContext();
        recyclerView = (RecyclerView) v.findViewById(R.id.paper_sections);

        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadTests shows its own LoadingDialog, so the swipe spinner is hidden straight
                // away even though the request may still be running.
                onRetry();
                swipeRefresh.setRefreshing(false);
            }
        });

        // The title extra becomes the category query parameter; the activity must have been
        // started with extras, or getString is called on null.
        title = getActivity().getIntent().getExtras().getString("title");
        // A view recreated after a successful network fetch reuses items instead of fetching
        // again.
        if (!loaded)
            loadTests();
        else {
            adapter = new TestListAdapter(getActivity(), items, 0);
            recyclerView.setAdapter(adapter);
        }
        return v;
    }

    @Override
    public void onRetry() {
        items.clear();
        // loadTests reads reloading before it returns, so clearing it right after the call is
        // enough even though a network response arrives later.
        reloading = true;
        loadTests();
        reloading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the view exists, so a hint that arrives before onCreateView
        // does nothing here and the load happens there instead.
        if (isVisible() && isVisibleToUser) {
            if (!loaded)
                loadTests();
            else {
                adapter = new TestListAdapter(getActivity(), items, 0);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public void loadTests() {
        String url = null;
        try {
            // URLEncoder turns a title such as "Level 1" into "Level+1"; type=0 matches the 0
            // passed to every TestListAdapter built here.
            url = "https://www.testprep.example/android/api/tests/select/get_tests_count2.php?category="
                    + URLEncoder.encode(title, "utf-8") + "&type=0";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LoadingDialog.show(context);

        // Runs before the cache lookup, so the lookup below sees only what remains after it.
        Utils.clearStaleEntry(url);
        Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);

        // Use the cached response unless a reload was requested
        if (entry != null && !reloading) {
            try {
                // The cached body is raw bytes; it is decoded and parsed on the calling thread, so
                // items are filled before loadTests returns.
                String data = new String(entry.data, "UTF-8");
                parseTests(new JSONArray(data));
            } catch (Exception e) {
                showErrorDialog(getActivity(), "Some error occured. Please try again after some time.");
            } finally {
                LoadingDialog.dismiss();
            }
        } else {
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object result) {
                            // The listener is untyped, so the result is cast back to the JSONArray
                            // that JsonArrayRequest delivers.
                            JSONArray response = (JSONArray) result;
                            loaded = true;
                            try {
                                parseTests(response);
                            } catch (Exception e) {
                                showErrorDialog(getActivity(), "Some error occured. Please try again after some time.");
                            } finally {
                                LoadingDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, whatever its cause, ends here and shows the no-network
                    // dialog.
                    LoadingDialog.dismiss();
                    showNoNetworkDialog(context, "No internet connection. Try again ? ");
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_array_req");
        }

    }

    private void parseTests(JSONArray response) throws JSONException {
        items.clear();
        TestCategory testCategory;
        // Each element needs type, count and category keys; a missing key throws JSONException,
        // which the callers turn into the error dialog. For example,
        // [{"type":"0","count":"12","category":"A"}] yields one TestCategory with count "12", and
        // id, cost and status keep their defaults.
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.getJSONObject(i);

            testCategory = new TestCategory();
            testCategory.type = jsonObject.getString("type");
            testCategory.count = jsonObject.getString("count");
            testCategory.category = jsonObject.getString("category");
            items.add(testCategory);
        }
        LoadingDialog.dismiss();
        if (items != null) {
            adapter = new TestListAdapter(getActivity(), items, 0);
            recyclerView.setAdapter(adapter);
            // The recycled view pool is cleared after the new adapter is set, so no holder bound
            // to the old list is reused.
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }

}
