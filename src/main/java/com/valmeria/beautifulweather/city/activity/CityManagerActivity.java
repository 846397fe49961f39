/*
 * Lists the saved cities with their current weather and lets the user reorder, edit and add them.
 * Each reload reads all rows from CityDatabase, requests current weather for each city in turn
 * through QWeather, and hands the filled list to both the adapter and the drag callback only when
 * that chain ends. A reload runs on every onResume, on each edit-mode toggle and whenever the
 * adapter reports a change, so returning from CityAddActivity shows the new city. The cities field
 * and fetchIndex are shared between reloads and the asynchronous callbacks.
 */
package com.valmeria.beautifulweather.city.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.view.CommonTitleBar;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import app.ui.CityManagerAdapter;
import app.database.CityDatabase;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import base.BaseActivity;
import app.model.CityItem;
import touch.CityDragCallback;

public class CityManagerActivity extends BaseActivity {
    private CommonTitleBar titleBar;

    /**
     * Starts off; each tap on the right title-bar button flips it.
     */
    private boolean editMode = false;
    private CityManagerAdapter cityAdapter;
    private CityDragCallback dragCallback;

    private List<CityItem> cities;
    private CityDatabase cityDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        NavigationBarUtils.setLightNavigationBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadCities();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city_manager;
    }

    @Override
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
        RecyclerView cityList = findViewById(R.id.rv_city_list);

        cityDatabase = CityDatabase.getInstance(this);
        cities = new ArrayList<>();
        // The adapter and the drag callback start out sharing this one list object, and
        // refreshList later gives both the same new list.
        cityAdapter = new CityManagerAdapter(this, cities);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);

        dragCallback = new CityDragCallback(cityAdapter, cities);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(cityList);
        cityAdapter.setActionListener(new CityManagerAdapter.CityActionListener() {
            @Override
            public void onCitiesChanged() {
                reloadCities();
            }

            @Override
            public void onLongPress(CityManagerAdapter.CityItemHolder holder) {
                // Dragging is started from the adapter's long-press callback, through the helper
                // attached to the list above.
                touchHelper.startDrag(holder);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void bindListeners() {
        titleBar.configure(true, "城市管理", true, true, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The list reload starts before the adapter switches mode; the new weather data
                // reaches the adapter later, in refreshList.
                editMode = !editMode;
                reloadCities();
                cityAdapter.setEditMode(editMode);
            }

            @Override
            public void onSecondRightClick() {
                Intent intent = new Intent(CityManagerActivity.this, CityAddActivity.class);
                startActivity(intent);
            }
        });
    }

    private void reloadCities() {
        // This empties the list object that the adapter and drag callback still hold, and tells
        // the adapter. They receive the new list only in refreshList.
        cities.clear();
        cityAdapter.notifyDataSetChanged();
        cities = cityDatabase.toCityItems(cityDatabase.queryAll());
        fetchIndex = 0;
        fetchNextWeather();
    }

    /**
     * Position in cities of the next weather request. It advances only inside a request callback,
     * and both reloadCities and refreshList set it back to 0.
     */
    private int fetchIndex = 0;

    // Requests the current weather for one city after another, then refreshes the list.
    private void fetchNextWeather() {
        // The chain is serial: the next request starts only from the previous callback, and the ==
        // stop relies on that. An empty list refreshes at once. A reload starts a new chain on a
        // new list, and the replies of the older chain are dropped.
        final List<CityItem> chainCities = cities;
        // With three cities, for example, requests go out for index 0, 1 and 2 in turn, and when
        // fetchIndex reaches 3 the list is refreshed.
        if (fetchIndex == cities.size()) {
            runOnUiThread(this::refreshList);
            return;
        }

        QWeather.getWeatherNow(
                this,
                cities.get(fetchIndex).getLocation(),
                Lang.ZH_HANS,
                Unit.METRIC,
                new QWeather.OnResultWeatherNowListener() {
                    @Override
                    public void onError(Throwable e) {
                        if (chainCities != cities) return;
                        // A failed request leaves that city's temperature and icon untouched, and
                        // the chain moves on to the next city.
                        fetchIndex += 1;
                        fetchNextWeather();
                    }

                    @Override
                    public void onSuccess(WeatherNowBean weatherNowBean) {
                        if (chainCities != cities) return;
                        cities.get(fetchIndex).setTemperature(weatherNowBean.getNow().getTemp());
                        cities.get(fetchIndex).setWeatherIcon(weatherNowBean.getNow().getIcon());
                        fetchIndex += 1;
                        fetchNextWeather();
                    }
                }
        );
    }

    private void refreshList() {
        // Both receive the current list, so the visible rows and the drag callback agree on the
        // order.
        cityAdapter.replaceCities(cities);
        dragCallback.setCities(cities);
        fetchIndex = 0;
    }
}
