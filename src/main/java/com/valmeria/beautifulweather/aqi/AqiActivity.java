/*
 * Shows a fixed reference list that explains the six air-quality index bands. findViews connects
 * the screen's RecyclerView to an AqiAdapter. initView then sets up a white title bar whose only
 * action is back, and fills the adapter from loadAqiLevels. No network or stored data is involved,
 * so the content is the same on every visit.
 */
package com.valmeria.beautifulweather.aqi;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import aqilist.AqiAdapter;
import aqibean.AqiLevel;
import base.BaseActivity;

public class AqiActivity extends BaseActivity {
    private CommonTitleBar titleBar;
    private AqiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this, false);
        NavigationBarUtils.setLightNavigationBar(this, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_aqi;
    }

    @Override
    public void findViews() {
        titleBar = findViewById(R.id.title_bar);
        RecyclerView rv = findViewById(R.id.rv_aqi_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because loadAqiLevels hands it the items later; findViews
        // must run before initView, or setItems would be called on a null adapter.
        adapter = new AqiAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Only the back action does anything here. The two right-hand callbacks are empty, like
        // the other back-only title bars configured with the same false, false flags.
        titleBar.configure(true, "什么是AQI?", false, false, new CommonTitleBar.OnTitleBarListener() {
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
        titleBar.setWhiteStyle();
        loadAqiLevels();
    }

    @Override
    public void bindListeners() {

    }

    /**
     * Builds six bands in ascending order, level 1 to 6, whose labels cover AQI 0-50 through
     * 301-500 without gaps; an index of 120, for example, falls in level 3, labeled 101-150. The
     * whole list goes to the adapter in one setItems call.
     */
    private void loadAqiLevels() {
        List<AqiLevel> aqiLevels = new ArrayList<>();

        AqiLevel excellent = new AqiLevel();
        excellent.setLevel(1);
        excellent.setLabel("0-50 优");
        excellent.setDescription("空气质量令人满意，基本无气污染，各类人群可正常活动");
        aqiLevels.add(excellent);

        AqiLevel good = new AqiLevel();
        good.setLevel(2);
        good.setLabel("51-100 良");
        good.setDescription("敏感人群应避免户外活动，以免出现呼吸道症状");
        aqiLevels.add(good);

        AqiLevel lightlyPolluted = new AqiLevel();
        lightlyPolluted.setLevel(3);
        lightlyPolluted.setLabel("101-150轻度污染");
        lightlyPolluted.setDescription("对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状");
        aqiLevels.add(lightlyPolluted);

        AqiLevel moderatelyPolluted = new AqiLevel();
        moderatelyPolluted.setLevel(4);
        moderatelyPolluted.setLabel("151-200中度污染");
        moderatelyPolluted.setDescription("不健康，进一步加剧敏感人群症状，可能对一般人群心脏，呼吸系统有影响");
        aqiLevels.add(moderatelyPolluted);

        AqiLevel heavilyPolluted = new AqiLevel();
        heavilyPolluted.setLevel(5);
        heavilyPolluted.setLabel("201-300重度污染");
        heavilyPolluted.setDescription("非常不健康，一般人群会受到显著影响，敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外运动");
        aqiLevels.add(heavilyPolluted);

        AqiLevel severelyPolluted = new AqiLevel();
        severelyPolluted.setLevel(6);
        severelyPolluted.setLabel("301-500严重污染");
        severelyPolluted.setDescription("健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动");
        aqiLevels.add(severelyPolluted);

        adapter.setItems(aqiLevels);
    }
}
