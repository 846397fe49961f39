/*
 * Shows current air quality and a 5-day air forecast for the location in AppConstants, and links
 * to an explanation screen and a web ranking page. initView creates the views, the two lists and
 * their adapters. initData then starts loadAirQuality, whose two asynchronous QWeather callbacks
 * post their work to the main handler, refill the lists in place and notify the adapters. When the
 * fragment is shown again after being hidden, it repeats the load and first fills the headline
 * from cached AppConstants values. The lists and adapters must exist before any load starts,
 * because the callbacks write to them.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.WeatherIcons;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.WeatherApplication;
import com.valmeria.beautifulweather.aqi.AqiActivity;
import com.valmeria.beautifulweather.webview.WebViewActivity;
import com.qweather.sdk.bean.air.AirDailyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.view.QWeather;

import java.util.ArrayList;
import java.util.List;

import adapter.AirDailyAdapter;
import adapter.AirPollutantAdapter;
import model.AirPollutantItem;
import app.config.AppConstants;
import base.BaseFragment;

public class AqiFragment extends BaseFragment {
    private String paramOne;
    private String paramTwo;
    private TextView whatAqiText;
    private TextView aqiTitleText;
    private TextView aqiValueText;
    private TextView aqiCategoryText;
    private TextView aqiTimeText;
    private ImageView aqiLevelImage;
    private View rankBanner;
    private RecyclerView detailList;
    private RecyclerView dailyList;
    /**
     * Handed to pollutantAdapter in initView. Updates clear and refill this same list, then notify
     * the adapter, so the field is never reassigned after setup.
     */
    private List<AirPollutantItem> pollutants;
    private AirDailyAdapter dailyAdapter;

    /**
     * Backing list for dailyAdapter. updateDailyAir refills it in place, as with pollutants.
     */
    private List<AirDailyBean.DailyBean> dailyItems;
    private AirPollutantAdapter pollutantAdapter;

    /**
     * Two independent requests, for now data and the 5-day forecast. Each result is handed to
     * the main handler before it touches views or adapter lists.
     */
    private void loadAirQuality() {
        // Asks for current air data for AppConstants.nowLocation in simplified Chinese. The
        // listener runs off the main thread, so every view change below goes through the main
        // handler.
        QWeather.getAirNow(requireContext(),
                AppConstants.nowLocation,
                Lang.ZH_HANS,
                new QWeather.OnResultAirNowListener() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request posts a no-op, so the grid and headline keep whatever
                        // the last successful load put there.
                        WeatherApplication.getMainHandler().post(() -> doNothing());
                    }

                    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
                    @Override
                    public void onSuccess(AirNowBean airNowBean) {
                        // Runs the update on the main thread, because it changes adapter data and
                        // TextViews.
                        WeatherApplication.getMainHandler().post(() -> updateNowAir(airNowBean));
                    }

                    // Rebuilds the six pollutant tiles, then fills the headline. Tiles are always
                    // rebuilt, even when the response carries no current block.
                    private void updateNowAir(AirNowBean bean) {
                        pollutants.clear();

                        // Every tile starts as "-" for both value and level, so the grid still
                        // shows six labelled cells when bean.getNow() is null.
                        AirPollutantItem pm25 = new AirPollutantItem();
                        pm25.setName("PM2.5");
                        pm25.setValue("-");
                        pm25.setLevel("-");
                        AirPollutantItem pm10 = new AirPollutantItem();
                        pm10.setName("PM10");
                        pm10.setValue("-");
                        pm10.setLevel("-");
                        AirPollutantItem no2 = new AirPollutantItem();
                        no2.setName("二氧化氮");
                        no2.setValue("-");
                        no2.setLevel("-");
                        AirPollutantItem so2 = new AirPollutantItem();
                        so2.setName("二氧化硫");
                        so2.setValue("-");
                        so2.setLevel("-");
                        AirPollutantItem co = new AirPollutantItem();
                        co.setName("一氧化碳");
                        co.setValue("-");
                        co.setLevel("-");

                        AirPollutantItem o3 = new AirPollutantItem();
                        o3.setName("臭氧");
                        o3.setValue("-");
                        o3.setLevel("-");
                        // Each tile takes its own concentration getter, but all six share the
                        // single overall level from the current block.
                        if (bean.getNow() != null) {
                            pm25.setValue(bean.getNow().getPm2p5());
                            pm25.setLevel(bean.getNow().getLevel());

                            pm10.setValue(bean.getNow().getPm10());
                            pm10.setLevel(bean.getNow().getLevel());

                            no2.setValue(bean.getNow().getNo2());
                            no2.setLevel(bean.getNow().getLevel());

                            so2.setValue(bean.getNow().getSo2());
                            so2.setLevel(bean.getNow().getLevel());

                            co.setValue(bean.getNow().getCo());
                            co.setLevel(bean.getNow().getLevel());

                            o3.setValue(bean.getNow().getO3());
                            o3.setLevel(bean.getNow().getLevel());
                        }

                        // The order of these adds is the order of the grid. With three columns,
                        // PM2.5, PM10 and the nitrogen tile form the first row and the other three
                        // the second.
                        pollutants.add(pm25);
                        pollutants.add(pm10);
                        pollutants.add(no2);
                        pollutants.add(so2);
                        pollutants.add(co);
                        pollutants.add(o3);
                        // Notifies before the early return below, so the placeholder tiles are
                        // shown even when no current data came back.
                        pollutantAdapter.notifyDataSetChanged();

                        // Without a current block, the headline views keep their previous text and
                        // icon.
                        if (bean.getNow() == null) {
                            return;
                        }
                        aqiValueText.setText(bean.getNow().getAqi());
                        aqiCategoryText.setText(bean.getNow().getCategory());
                        // The level string must be an integer, because Integer.parseInt throws on
                        // anything else before the icon is set.
                        aqiLevelImage.setImageResource(WeatherIcons.getAirLevelIcon(
                                Integer.parseInt(bean.getNow().getLevel())
                        ));
                        // Takes characters 11 to 15 of the publish time. For a timestamp laid out
                        // as yyyy-MM-ddTHH:mm..., that is the HH:mm part, followed by a fixed
                        // suffix. A string shorter than 16 characters makes substring throw.
                        aqiTimeText.setText(bean.getNow().getPubTime().substring(11, 16) + "发布");
                    }

                    // Empty target for the error callback's posted runnable.
                    private static void doNothing() {

                    }
                });

        // Load the 5-day air quality forecast
        QWeather.getAir5D(requireContext(), AppConstants.nowLocation, Lang.ZH_HANS, new QWeather.OnResultAirDailyListener() {
            // Forecast failures are ignored, so the horizontal list keeps its previous days.
            @Override
            public void onError(Throwable e) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(AirDailyBean airDailyBean) {
                WeatherApplication.getMainHandler().post(() -> updateDailyAir(airDailyBean));
            }

            private void updateDailyAir(AirDailyBean bean) {
                // Replaces all previous days with the response's list, then redraws the whole
                // horizontal list.
                dailyItems.clear();
                dailyItems.addAll(bean.getAirDaily());
                dailyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Click target for the explanation text. It opens AqiActivity from the fragment's context.
     */
    private void openAqiActivity(View view){
        requireContext().startActivity(new Intent(requireContext(), AqiActivity.class));
    }

    private void openAirRank(View view){
        openAirRankWeb();
    }

    /**
     * Builds the same title and url extras that MineFragment.openWebPage builds for
     * WebViewActivity, here with a fixed ranking page.
     */
    private void openAirRankWeb() {
        // Open air ranking in WebView
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("web_title", "空气排行");
        intent.putExtra("web_url", "https://waptianqi.2345.com/h5/rank/index.html?source=air");
        requireActivity().startActivity(intent);
    }


    /**
     * The param1 and param2 keys must match the ones read back in onCreate.
     */
    public static AqiFragment newInstance(String param1, String param2) {
        AqiFragment fragment = new AqiFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Layout whose view ids are looked up in initView.
        return R.layout.fragment_a_q_i;
    }

    @Override
    public void initData() {
        // First load. It relies on initView having already created the lists and adapters that the
        // callbacks fill.
        loadAirQuality();
    }

    @Override
    public void initListener() {
        // Both listeners dereference views assigned in initView, so initView must run first.
        whatAqiText.setOnClickListener(view -> openAqiActivity(view));
        rankBanner.setOnClickListener(view -> openAirRank(view));
    }

    @Override
    public void initView(View view) {
        whatAqiText = view.findViewById(R.id.tv_what_aqi);
        aqiTitleText = view.findViewById(R.id.tv_aqi_title);
        // The title is set once from the cached city name here, and again each time the fragment
        // is shown.
        aqiTitleText.setText(AppConstants.nowCityName);
        aqiValueText = view.findViewById(R.id.tv_aqi_value);
        aqiCategoryText = view.findViewById(R.id.tv_aqi_category);
        aqiLevelImage = view.findViewById(R.id.iv_aqi_level);
        aqiTimeText = view.findViewById(R.id.tv_aqi_get_time);
        rankBanner = view.findViewById(R.id.v_aqi_rank_bg);
        detailList = view.findViewById(R.id.rv_detail_list);
        dailyList = view.findViewById(R.id.rv_5d_air_list);
        // The lists are created before their adapters, because each adapter is constructed around
        // its list.
        pollutants = new ArrayList<>();
        pollutantAdapter = new AirPollutantAdapter(pollutants);
        // Three columns, so the six pollutant tiles lay out as two rows of three.
        detailList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        detailList.setAdapter(pollutantAdapter);

        // Daily air quality list
        dailyItems = new ArrayList<>();
        dailyAdapter = new AirDailyAdapter(dailyItems);
        // 水平布局
        dailyList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        dailyList.setAdapter(dailyAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance. Otherwise both
        // params stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, starts a fresh load and meanwhile shows cached AppConstants values.
        // The title comes from nowCityName, the value and category from airAqi, and the icon from
        // level 1. A successful current-data response overwrites the value, category and icon
        // afterwards.
        if (!hidden) {
            loadAirQuality();
            aqiTitleText.setText(AppConstants.nowCityName);
            aqiValueText.setText(AppConstants.airAqi);
            aqiCategoryText.setText(WeatherIcons.getAqiLevel(AppConstants.airAqi));
            aqiLevelImage.setImageResource(WeatherIcons.getAirLevelIcon(1));
        }
    }
}
