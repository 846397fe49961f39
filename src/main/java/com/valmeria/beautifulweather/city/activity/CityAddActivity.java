/*
 * Lets the user add a city from three grids or from search. The hot-city grid is filled
 * asynchronously from a QWeather top-city request, the domestic grid from CityCsvReader, and the
 * overseas grid from five fixed continent entries. Clicks in the domestic and overseas grids go
 * through addInCity or addOutCity: an empty key word stores the city and closes the screen, and
 * any other key word opens CityChooseActivity to narrow the choice. Tapping the search background
 * opens CitySearchActivity.
 */
package com.valmeria.beautifulweather.city.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.WeatherApplication;
import com.valmeria.beautifulweather.view.CommonTitleBar;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.CityAdapter;
import app.ui.CityListAdapter;
import app.weather.CityCsvReader;
import app.weather.CityStore;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import base.BaseActivity;
import app.model.CityInfo;

public class CityAddActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private View searchBg;
    private RecyclerView hotCityList;
    private RecyclerView inCityList;
    private RecyclerView outCityList;
    private CityAdapter hotCityAdapter;

    private void onSearchClick(View view) {
        openSearchOrChoose(null);
    }

    /**
     * A null key word means a free search. Any non-null value opens CityChooseActivity, which
     * reads the "key_word" extra in its initView.
     */
    private void openSearchOrChoose(String keyWord) {
        if (Objects.isNull(keyWord)) {
            Intent intent = new Intent(CityAddActivity.this, CitySearchActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CityAddActivity.this, CityChooseActivity.class);
            intent.putExtra("key_word", keyWord);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        NavigationBarUtils.setLightNavigationBar(this, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_city_add;
    }

    @Override
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
        searchBg = findViewById(R.id.v_search_bg);
        hotCityList = findViewById(R.id.rv_hot_city);
        inCityList = findViewById(R.id.rv_in_city);
        outCityList = findViewById(R.id.rv_out_city);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.configure(true, "添加城市", false, false, new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onSecondRightClick() {

            }
        });

        hotCityList.setLayoutManager(new GridLayoutManager(this, 4));
        // Requests up to 8 top cities within China with Simplified Chinese names; the hot grid has
        // no adapter until a successful reply arrives.
        QWeather.getGeoTopCity(this, 8, Range.CN, Lang.ZH_HANS, new QWeather.OnResultGeoListener() {
            @Override
            public void onError(Throwable e) {

            }

            private void showHotCities(GeoBean geoBean) {
                hotCityAdapter = new CityAdapter(CityAddActivity.this, geoBean.getLocationBean());
                hotCityList.setAdapter(hotCityAdapter);
            }

            @Override
            public void onSuccess(GeoBean geoBean) {
                // The adapter is created and attached through runOnUiThread, since RecyclerView
                // changes belong on the main thread.
                runOnUiThread(() -> showHotCities(geoBean));
            }
        });


        inCityList.setLayoutManager(new GridLayoutManager(this, 4));
        // CityListAdapter supplies the four click arguments; this screen only routes them.
        CityListAdapter inCityAdapter = new CityListAdapter(this, CityCsvReader.getAllCities(this), (keyWord, cityName, cityId, cityLocation) -> {
            addInCity(keyWord, cityName, cityId, cityLocation);
        });
        inCityList.setAdapter(inCityAdapter);


        outCityList.setLayoutManager(new GridLayoutManager(this, 4));
        CityListAdapter outCityAdapter = new CityListAdapter(this, buildContinentList(), (keyWord, cityName, cityId, cityLocation) -> {
            addOutCity(keyWord, cityName, cityId, cityLocation);
        });
        outCityList.setAdapter(outCityAdapter);
    }

    /**
     * Five continent entries in fixed order, each with the same string as name and region and with
     * no id or location set.
     */
    private List<CityInfo> buildContinentList() {
        List<CityInfo> cities = new ArrayList<>();

        CityInfo asia = new CityInfo();
        asia.setName("亚洲");
        asia.setRegion("亚洲");
        cities.add(asia);

        CityInfo europe = new CityInfo();
        europe.setName("欧洲");
        europe.setRegion("欧洲");
        cities.add(europe);

        CityInfo america = new CityInfo();
        america.setName("美洲");
        america.setRegion("美洲");
        cities.add(america);

        CityInfo oceania = new CityInfo();
        oceania.setName("大洋洲");
        oceania.setRegion("大洋洲");
        cities.add(oceania);

        CityInfo africa = new CityInfo();
        africa.setName("非洲");
        africa.setRegion("非洲");
        cities.add(africa);

        return cities;
    }

    // An empty key word adds the picked city; otherwise the key word is opened for a closer choice.
    private void addInCity(String keyWord, String cityName, String cityId, String cityLocation) {
        if (keyWord.equals("")) {
            CityStore.addCity(1, cityName, cityId, "", "", cityLocation);
            // The toast is built on the application context, so it is not tied to this activity,
            // which onBackPressed closes right after.
            Toast.makeText(WeatherApplication.getInstance(), cityName + " 添加成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            openSearchOrChoose(keyWord);
        }
    }

    /**
     * Same routing as addInCity, applied to clicks in the overseas grid.
     */
    private void addOutCity(String keyWord, String cityName, String cityId, String cityLocation) {
        if (keyWord.equals("")) {
            CityStore.addCity(1, cityName, cityId, "", "", cityLocation);
            Toast.makeText(WeatherApplication.getInstance(), cityName + " 添加成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            openSearchOrChoose(keyWord);
        }
    }

    @Override
    public void bindListeners() {
        searchBg.setOnClickListener(this::onSearchClick);
    }
}
