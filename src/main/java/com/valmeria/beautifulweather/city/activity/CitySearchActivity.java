/*
 * Searches Chinese cities as the user types and adds the chosen one to the saved cities. Each
 * non-blank change in the input box starts a QWeather city lookup. A reply is shown only if its
 * keyword is still the latest; it then replaces the result list, hides the history views and
 * records the keyword. Clearing the box drops the pending keyword and brings back the history
 * views. Picking a result stores it through CityStore and closes the screen, and picking a history
 * entry reruns that lookup.
 */
package com.valmeria.beautifulweather.city.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import app.ui.LocationAdapter;
import app.ui.SearchResultAdapter;
import app.weather.CityStore;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import base.BaseActivity;
import app.history.HistoryEntry;

public class CitySearchActivity extends BaseActivity {

    private EditText searchInput;
    private TextView cancelView;
    private TextView firstTipsView;
    private TextView historyTitleView;
    private RecyclerView historyList;
    private RecyclerView searchList;

    private LocationAdapter searchAdapter;
    /**
     * Backing list of searchAdapter; chooseCity uses the adapter's click index on it directly.
     */
    private List<GeoBean.LocationBean> locations;

    private SearchResultAdapter historyAdapter;
    /**
     * Backing list of historyAdapter. It is filled only in loadHistory, so keywords recorded
     * during this visit are not added to it.
     */
    private List<HistoryEntry> history;
    // The keyword of the latest lookup; null once the box is cleared.
    private String searchKeyword;


    /**
     * Every successful lookup whose results are shown records its keyword. That includes lookups
     * fired per keystroke and those rerun from history.
     */
    private void recordHistory(String keyword) {
        CityStore.addHistory(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        NavigationBarUtils.setLightNavigationBar(this, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city_search;
    }

    @Override
    public void findViews() {
        searchInput = findViewById(R.id.et_search_input);
        cancelView = findViewById(R.id.tv_search_cancel);
        firstTipsView = findViewById(R.id.tv_search_first_tips);
        historyTitleView = findViewById(R.id.tv_search_history_title);
        historyList = findViewById(R.id.rv_search_history_list);
        searchList = findViewById(R.id.rv_search_list);

        locations = new ArrayList<>();
        // Each adapter gets the list object itself; later code changes the contents and notifies
        // rather than replacing the list.
        searchAdapter = new LocationAdapter(locations);
        searchAdapter.setOnItemClickListener(this::chooseCity);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);

        history = new ArrayList<>();
        historyAdapter = new SearchResultAdapter(history);
        historyAdapter.setOnItemClickListener(this::chooseHistory);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadHistory();
    }

    @Override
    public void bindListeners() {
        cancelView.setOnClickListener(this::onCancelClick);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides: "  北京 " looks up "北京", while whitespace alone counts
                // as empty and resets the view.
                if (s.toString().trim().length() > 0) {
                    searchCity(s.toString().trim());
                } else {
                    resetSearchView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchCity(String keyword) {
        // The lookup covers China only, returns at most 20 results, and gives names in Simplified
        // Chinese. Only the reply to the latest lookup replaces the list.
        searchKeyword = keyword;
        QWeather.getGeoCityLookup(this, keyword, Range.CN, 20, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            // keyword is the one this lookup started with, captured by the listener. Comparing it
            // with searchKeyword drops replies to older lookups and replies that arrive after the
            // box was cleared; typing 北 then 北京 starts two lookups, and only the 北京 reply is
            // shown.
            private void showLocations(GeoBean geoBean, String keyword) {
                if (!keyword.equals(searchKeyword)) return;
                showSearchResults();
                locations.clear();
                locations.addAll(geoBean.getLocationBean());
                searchAdapter.notifyDataSetChanged();
                // Recording happens only here, after results are shown, so a failed or discarded
                // lookup leaves no history entry.
                recordHistory(keyword);
            }

            private void showNoResult() {
                Toast.makeText(CitySearchActivity.this, "暂无结果", Toast.LENGTH_SHORT).show();
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(GeoBean geoBean) {
                runOnUiThread(() -> showLocations(geoBean, keyword));
            }

            @Override
            public void onError(Throwable e) {
                // An error shows a toast and leaves the current result list as it was.
                runOnUiThread(this::showNoResult);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadHistory() {
        history.clear();
        history.addAll(CityStore.getHistoryCities());
        historyAdapter.notifyDataSetChanged();

        // With no history, the first-use tips replace the history title and list; the search
        // result list is hidden in both cases.
        if (history.size() == 0) {
            firstTipsView.setVisibility(View.VISIBLE);
            historyTitleView.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
        } else {
            firstTipsView.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
        }
        searchList.setVisibility(View.GONE);
    }

    private void resetSearchView() {
        // A reply still in flight then fails the keyword check in showLocations.
        searchKeyword = null;
        hideSearchList();
        showHistoryView();
    }

    private void hideSearchList() {
        this.searchList.setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        this.finish();
    }

    private void chooseCity(int index) {
        // The name goes second, a "lon,lat" string built from the location third, and its id last;
        // lon 116.41 and lat 39.92 give "116.41,39.92".
        CityStore.addCity(
                1,
                this.locations.get(index).getName(),
                this.locations.get(index).getLon() + "," + this.locations.get(index).getLat(),
                "",
                "",
                this.locations.get(index).getId());
        Toast.makeText(this, this.locations.get(index).getName() + "添加成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void chooseHistory(int index) {
        // The input box is not changed, so the lookup runs with the saved keyword while the box
        // keeps whatever text it held.
        this.searchCity(this.history.get(index).getKeyword());
    }

    private void showHistoryView() {
        firstTipsView.setVisibility(View.GONE);
        historyTitleView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.VISIBLE);
    }

    private void showSearchResults() {
        searchList.setVisibility(View.VISIBLE);
        firstTipsView.setVisibility(View.GONE);
        historyTitleView.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
    }
}
