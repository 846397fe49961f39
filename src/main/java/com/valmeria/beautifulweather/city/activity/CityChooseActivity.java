/*
 * Narrows a city choice under the key word that CityAddActivity passes in the "key_word" extra.
 * initView shows the key word and lists the cities CityCsvReader.getCitiesByProvince returns for
 * it in a three-column grid. A click with an empty key word stores that city and closes the
 * screen. Any other key word replaces the grid contents in place with getCitiesByParent results,
 * so drilling down stays on this screen.
 */
package com.valmeria.beautifulweather.city.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.WeatherApplication;
import com.valmeria.beautifulweather.view.CommonTitleBar;

import java.util.List;

import app.ui.CityListAdapter;
import app.weather.CityCsvReader;
import app.weather.CityStore;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import base.BaseActivity;
import app.model.CityInfo;

public class CityChooseActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private TextView chooseNameView;
    private RecyclerView cityList;

    private CityListAdapter cityAdapter;

    private String keyWord;

    /**
     * keyWord here is the parameter from the adapter click, which hides the field of the same
     * name; the field keeps the key word the screen was opened with.
     */
    private void handleCitySelected(String keyWord, String cityName, String cityId, String cityLocation) {
        if (keyWord.equals("")) {
            CityStore.addCity(1, cityName, cityId, "", "", cityLocation);
            Toast.makeText(WeatherApplication.getInstance(), cityName + " 添加成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            List<CityInfo> items = CityCsvReader.getCitiesByParent(this, keyWord);
            // The adapter is reused rather than rebuilt, so the same click listener handles each
            // deeper level.
            cityAdapter.updateItems(items);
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
        return R.layout.activity_city_choose;
    }

    @Override
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
        chooseNameView = findViewById(R.id.tv_choose_name);
        cityList = findViewById(R.id.rv_cities);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is missing, so keyWord is null in that case.
        keyWord = getIntent().getStringExtra("key_word");
        chooseNameView.setText(keyWord);

        cityList.setLayoutManager(new GridLayoutManager(this, 3));
        cityAdapter = new CityListAdapter(this, CityCsvReader.getCitiesByProvince(this, keyWord), (keyWord, cityName, cityId, cityLocation) -> {
            handleCitySelected(keyWord, cityName, cityId, cityLocation);
        });
        cityList.setAdapter(cityAdapter);
    }

    @Override
    public void bindListeners() {
        titleBar.configure(true, "选择城市", false, false, new CommonTitleBar.OnTitleBarListener() {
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
    }
}
