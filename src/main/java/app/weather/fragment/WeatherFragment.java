/*
 * Shows one location's weather page, covering current conditions, air quality, warnings, a two-day
 * summary, a daily list, a 24-hour chart, life indices and today's lunar-calendar entries.
 * newInstance packs the city into arguments that onCreate reads back, initView binds views,
 * initListener wires scroll, refresh and click handlers, and initData fills the page.
 * loadWeatherData sends several independent QWeather requests, and most success handlers post
 * their view updates through the application's main handler. Some results are also written to
 * static AppConstants fields for other screens. A font preference switches the collected text
 * views between layout size and 11/8 of it, and smallFont records which size is currently applied.
 */
package app.weather.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.WeatherApplication;
import com.valmeria.beautifulweather.desktop.view.BottomSheetBar;
import com.valmeria.beautifulweather.view.HourlyForecastView;
import com.valmeria.beautifulweather.view.IndexHorizontalScrollView;
import com.qweather.sdk.bean.air.AirDailyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.indices.IndicesBean;
import com.qweather.sdk.bean.warning.WarningBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;

import app.fragments.HomeFragment;
import app.fragments.MineFragment;
import app.weather.CityStore;
import app.weather.DateUtils;
import app.weather.PrefsHelper;
import app.weather.WeatherIcons;
import barutils.NavigationBarUtils;
import barutils.StatusBarUtils;
import listener.HourlyItemListener;
import listener.HourlyListener;
import adapter.DailyForecastAdapter;
import adapter.IndicesAdapter;
import com.nlf.calendar.Lunar;

import listener.FontSizeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.config.AppConstants;
import base.BaseFragment;

public class WeatherFragment extends BaseFragment implements FontSizeListener {
    /**
     * Tag for the debug lines logged when a load starts.
     */
    private String logTag = "WeatherFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the city survives fragment
     * recreation.
     */
    private static final String TITLE_KEY = "name";
    private static final String LOCATION_KEY = "location";
    private static final String TYPE_KEY = "type";
    private static final String LOCATION_ID_KEY = "lid";
    /**
     * Defaults used only when the fragment has no arguments. The location is the query sent to
     * QWeather unless a non-empty locationId replaces it in loadWeatherData. A type of 0 makes
     * showNowWeather register the city in CityStore.
     */
    private String cityName = "天津";
    private String location = "";
    private int type = 0;
    private String locationId = "";

    private NestedScrollView nestedScrollView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView backgroundImage;

    private TextView nowTempText;
    private TextView nowWeatherText;
    private TextView windText;
    private TextView windTitleText;
    private TextView humidityText;
    private TextView visibilityText;

    private LinearLayout airQualityLayout;
    private LinearLayout warningLayout;

    private TextView todayAirTitleText;
    private TextView airQualityText;
    private TextView warningText;

    private TextView twoTodayTempText;
    private TextView twoTodayAirText;
    private TextView twoTomoTempText;
    private TextView twoTomoAirText;
    private TextView twoTodayWeatherText;
    private TextView twoTomoWeatherText;
    private DailyForecastAdapter dailyAdapter;
    private HourlyForecastView hourlyForecastView;
    private ConstraintLayout cityTitleLayout;
    private TextView currentCityNameText;

    private IndicesAdapter todayIndicesAdapter;
    private IndicesAdapter tomorrowIndicesAdapter;
    private TextView indicesCcText;
    private TextView indicesDateText;
    private TextView indicesGoodText;
    private TextView indicesBadText;

    /**
     * Every text view that follows the font-size preference, including title views held nowhere
     * else. Null entries are skipped by each scaling loop.
     */
    private List<TextView> fontSizeTextViews;
    /**
     * True when text is at layout size, false when it is scaled up by 11/8. Comparing this flag
     * with the stored preference stops a repeat call from scaling twice.
     */
    boolean smallFont;
    /**
     * Fans horizontal scroll offsets of the hourly strip out to hourlyItemListeners. It is built
     * in initListener.
     */
    private HourlyListener hourlyListenerHolder;
    private List<HourlyItemListener> hourlyItemListeners;
    /**
     * Static, so every instance shares one listener, and each newInstance call replaces it for all
     * pages.
     */
    static HomeFragment.OnPageScrollListener pageScrollListener;

    /**
     * Shared WeatherIcons instance, set in initData, that picks the background image for the
     * current weather text.
     */
    private WeatherIcons iconLoader;

    /**
     * Used to switch the bottom sheet to the AQI tab. It is set only through the one-argument
     * constructor.
     */
    BottomSheetBar bottomSheetBar;

    /**
     * For the system, which recreates the fragment without arguments after a restore.
     */
    public WeatherFragment() {
    }

    /**
     * Keeps the bottom sheet bar so the air-quality row can open its AQI tab.
     */
    public WeatherFragment(BottomSheetBar bottomSheetBar) {
        this.bottomSheetBar = bottomSheetBar;
    }


    /**
     * Builds a page for one city. The bundle holds the title, location, type and location id, and
     * the scroll listener goes into the static field shared by all pages.
     */
    public static WeatherFragment newInstance(BottomSheetBar bar,
                                              String title, String location, int type, String locationId,
                                              HomeFragment.OnPageScrollListener listener) {
        WeatherFragment fragment = new WeatherFragment(bar);
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(LOCATION_KEY, location);
        args.putInt(TYPE_KEY, type);
        args.putString(LOCATION_ID_KEY, locationId);
        fragment.setArguments(args);
        // Assigned here and not through the bundle, so after a system recreation the static field
        // keeps whatever value it last held.
        pageScrollListener = listener;
        return fragment;
    }

    /**
     * Layout inflated by the base fragment. The ids looked up in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    /**
     * Fills the page once views and listeners exist. It shows the city name, registers the chart
     * for hourly scroll, hooks into MineFragment's refresh callback, starts loading and applies
     * the font preference.
     */
    @Override
    public void initData() {
        currentCityNameText.setText(cityName);
        // hourlyListenerHolder is created in initListener, so that must run before this.
        hourlyListenerHolder.addItemListener(hourlyForecastView);
        iconLoader = WeatherIcons.getInstance();

        MineFragment.setRefreshListener(this);

        loadWeatherData();

        // Layout sizes serve as the small size. With the preference at large or unset, each view
        // is scaled by 11/8, for example 32px becomes 44px, and smallFont records false so later
        // toggles know the current state.
        smallFont = PrefsHelper.getString("app_font_size", "large").equals("small");
        for (TextView textView : fontSizeTextViews) {
            if (textView == null) continue;
            float textSize = textView.getTextSize();
            if (!smallFont)  textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 11 / 8);
        }
    }

    /**
     * Wires user input. Page scroll fades the title bar, swipe-to-refresh reloads everything, and
     * a tap on the air-quality row opens the AQI tab.
     */
    @Override
    public void initListener() {
        // The cast selects the NestedScrollView listener type for the lambda.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        // The spinner is cleared only by the current-weather callbacks. The other requests finish
        // on their own.
        refreshLayout.setOnRefreshListener(() -> loadWeatherData());

        hourlyItemListeners = new ArrayList<>();
        // A small dispatcher built in place. Views register with addItemListener, and
        // dispatchScroll passes the same X offset to each one in order of registration.
        hourlyListenerHolder = new HourlyListener() {

            @Override
            public void dispatchScroll(int scrollX) {
                for (HourlyItemListener itemListener : hourlyItemListeners)
                    itemListener.onHourlyScroll(scrollX);
            }

            @Override
            public void addItemListener(HourlyItemListener itemListener) {
                hourlyItemListeners.add(itemListener);
            }
        };
        airQualityLayout.setOnClickListener((v) -> onAirQualityClick(v));
    }

    /**
     * Looks up every view, gives the daily and indices lists horizontal layouts with fresh
     * adapters, links the hourly scroll view to the chart and collects the views that follow the
     * font setting.
     */
    @Override
    public void initView(View view) {
        fontSizeTextViews = new ArrayList<>();

        nestedScrollView = view.findViewById(R.id.nsv);
        refreshLayout = view.findViewById(R.id.swipe_layout);
        backgroundImage = view.findViewById(R.id.iv_weather_bg);
        nowTempText = view.findViewById(R.id.tv_now_temprature);
        nowWeatherText = view.findViewById(R.id.tv_now_w_text);
        windText = view.findViewById(R.id.tv_weather_wind);
        windTitleText = view.findViewById(R.id.tv_weather_wind_title);
        humidityText = view.findViewById(R.id.tv_weather_humi);
        visibilityText = view.findViewById(R.id.tv_weather_wis);
        airQualityLayout = view.findViewById(R.id.ll_air_quality);
        airQualityText = view.findViewById(R.id.tv_air_quality);
        warningLayout = view.findViewById(R.id.ll_warn_info);
        warningText = view.findViewById(R.id.tv_warn_info);

        twoTodayTempText = view.findViewById(R.id.tv_two_today_temp);
        twoTodayWeatherText = view.findViewById(R.id.tv_two_today_weather);
        twoTodayAirText = view.findViewById(R.id.tv_two_today_air);
        twoTomoTempText = view.findViewById(R.id.tv_two_tomo_temp);
        twoTomoWeatherText = view.findViewById(R.id.tv_two_tomo_weather);
        twoTomoAirText = view.findViewById(R.id.tv_two_tomo_air);

        RecyclerView dailyList = view.findViewById(R.id.rv_weather);
        cityTitleLayout = view.findViewById(R.id.cl_city_title);
        currentCityNameText = view.findViewById(R.id.tv_weather_curr_city_name);

        // The daily list scrolls sideways and starts empty. showDailyWeather fills it, and
        // showAirDaily adds air categories to it.
        dailyList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL,
                false));
        List<WeatherDailyBean.DailyBean> dailyBeanList = new ArrayList<>();
        dailyAdapter = new DailyForecastAdapter(requireContext(), dailyBeanList);
        dailyList.setAdapter(dailyAdapter);

        IndexHorizontalScrollView scrollView = view.findViewById(R.id.hsv);
        hourlyForecastView = view.findViewById(R.id.hourly);
        // The scroll container is given the chart it moves with. Its scroll X is also forwarded
        // through onHourlyScrollChanged.
        scrollView.setToday24HourView(hourlyForecastView);
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        onHourlyScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        RecyclerView rvIndicesList1 = view.findViewById(R.id.rv_indices_list1);
        RecyclerView rvIndicesList2 = view.findViewById(R.id.rv_indices_list2);

        rvIndicesList1.setLayoutManager(new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvIndicesList2.setLayoutManager(new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false));

        todayIndicesAdapter = new IndicesAdapter();
        tomorrowIndicesAdapter = new IndicesAdapter();

        rvIndicesList1.setAdapter(todayIndicesAdapter);
        rvIndicesList2.setAdapter(tomorrowIndicesAdapter);

        indicesCcText = view.findViewById(R.id.tv_indices_cc);
        indicesDateText = view.findViewById(R.id.tv_indices_date);
        indicesGoodText = view.findViewById(R.id.tv_indices_good_value);
        indicesBadText = view.findViewById(R.id.tv_indices_bad_value);

        // font size : initView
        TextView humidityTitleText = view.findViewById(R.id.tv_weather_humi_title);
        TextView visibilityTitleText = view.findViewById(R.id.tv_weather_wis_title);
        TextView today = view.findViewById(R.id.tv_two_today);
        TextView tomorrow = view.findViewById(R.id.tv_two_tomo);
        TextView hour24_title = view.findViewById(R.id.tv_24h_title);
        TextView day15_title = view.findViewById(R.id.tv_15d_title);
        TextView day40_title = view.findViewById(R.id.tv_40d_title);
        TextView day40_detail = view.findViewById(R.id.tv_40d_to_detail);
        TextView day40_temp_title = view.findViewById(R.id.tv_40d_temp_trend_title);
        TextView day40_temp_value = view.findViewById(R.id.tv_40d_temp_trend_value);
        TextView day40_humidity_title = view.findViewById(R.id.tv_40d_humi_trend_title);
        TextView day40_humidity_value = view.findViewById(R.id.tv_40d_humi_trend_value);
        TextView indices_title = view.findViewById(R.id.tv_indices_title);

        // todayAirTitleText is never looked up in initView, so it goes into the list as null and
        // the scaling loops skip it.
        fontSizeTextViews.add(nowTempText);
        fontSizeTextViews.add(nowWeatherText);
        fontSizeTextViews.add(windText);
        fontSizeTextViews.add(windTitleText);
        fontSizeTextViews.add(humidityText);
        fontSizeTextViews.add(visibilityText);
        fontSizeTextViews.add(todayAirTitleText);
        fontSizeTextViews.add(airQualityText);
        fontSizeTextViews.add(warningText);
        fontSizeTextViews.add(twoTodayTempText);
        fontSizeTextViews.add(twoTodayWeatherText);
        fontSizeTextViews.add(twoTodayAirText);
        fontSizeTextViews.add(twoTomoTempText);
        fontSizeTextViews.add(twoTomoWeatherText);
        fontSizeTextViews.add(twoTomoAirText);
        fontSizeTextViews.add(currentCityNameText);
        fontSizeTextViews.add(indicesCcText);
        fontSizeTextViews.add(indicesDateText);
        fontSizeTextViews.add(indicesGoodText);
        fontSizeTextViews.add(indicesBadText);

        // These title views are held only by this list, so font changes are their only later
        // update.
        fontSizeTextViews.add(humidityTitleText);
        fontSizeTextViews.add(visibilityTitleText);
        fontSizeTextViews.add(today);
        fontSizeTextViews.add(tomorrow);
        fontSizeTextViews.add(hour24_title);
        fontSizeTextViews.add(day15_title);
        fontSizeTextViews.add(day40_title);
        fontSizeTextViews.add(day40_detail);
        fontSizeTextViews.add(day40_temp_title);
        fontSizeTextViews.add(day40_temp_value);
        fontSizeTextViews.add(day40_humidity_title);
        fontSizeTextViews.add(day40_humidity_value);
        fontSizeTextViews.add(indices_title);
    }

    /**
     * Reads the arguments written by newInstance, then sets a light status bar for the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as after the no-argument constructor, the field defaults stay in
        // place.
        if (getArguments() != null) {
            cityName = getArguments().getString(TITLE_KEY);
            location = getArguments().getString(LOCATION_KEY);
            type = getArguments().getInt(TYPE_KEY);
            locationId = getArguments().getString(LOCATION_ID_KEY);
        }


        StatusBarUtils.setLightStatusBar(requireActivity(),true);
    }

    // ================================================================================================================
    private void onScrollChanged(NestedScrollView v, int x, int y, int oldX, int oldY) {
        // Reports the vertical offset to the shared page listener before updating the title bar.
        pageScrollListener.onPageScrolled(y);

        // Above 400px the title bar is fully shown and the navigation bar gets dark icons. At or
        // below 400px its alpha follows the offset, for example y = 200 gives 0.5, and the
        // navigation bar gets light icons.
        boolean scrollUp = y > 400;
        if (scrollUp) {
            cityTitleLayout.setAlpha(1);
            cityTitleLayout.setVisibility(View.VISIBLE);
        }
        else {
            cityTitleLayout.setAlpha((float) y / 400);
            // Below 10px the small leftover alpha is forced to 0, so at the top of the page the
            // bar is fully transparent.
            if (y < 10) cityTitleLayout.setAlpha(0);
        }
        NavigationBarUtils.setLightNavigationBar(requireActivity(), !scrollUp);
    }

    /**
     * Opens the AQI tab of the bottom sheet when the air-quality row is tapped.
     */
    private void onAirQualityClick(View v) {
        bottomSheetBar.setCurrentTab(BottomSheetBar.Tab.AQI);
    }

    /**
     * Only the horizontal offset matters, because the hourly strip scrolls sideways.
     */
    private void onHourlyScrollChanged(View v, int x, int y, int oldX, int oldY) {
        hourlyListenerHolder.dispatchScroll(x);
    }

    /**
     * Posted when the current-weather request fails. The page keeps its earlier values.
     */
    private void onWeatherError(){
    }

    /**
     * Fills the current-conditions block and the background from one now-weather result.
     */
    @SuppressLint("SetTextI18n")
    private void showNowWeather(WeatherNowBean bean) {
        iconLoader.setWeatherBackground(bean.getNow().getText(), backgroundImage);

        nowTempText.setText(bean.getNow().getTemp() + "°");
        nowWeatherText.setText(bean.getNow().getText());
        // The wind scale and the unit suffix are joined into one label, and the wind direction
        // goes into the title view.
        windText.setText(bean.getNow().getWindScale() + "级");
        windTitleText.setText(bean.getNow().getWindDir());
        humidityText.setText(bean.getNow().getHumidity() + "%");
        visibilityText.setText(bean.getNow().getVis() + "km");

        // Only pages of type 0 store their now-text and temperature in CityStore, with an empty
        // last argument.
        if(type==0){
            CityStore.addCity(type,cityName,location,bean.getNow().getText(),bean.getNow().getTemp(),"");
        }
    }

    /**
     * Starts every request for the page. Each reply updates its own section, so the sections can
     * arrive in any order, and a failed request leaves its section as it was or hides it. Called
     * from initData, on swipe-to-refresh and when the page is shown again.
     */
    private void loadWeatherData() {
        // The shared values are set before a location id replaces the location, so AppConstants
        // holds the argument location and not the id.
        AppConstants.nowLocation = location;
        AppConstants.nowCityName = cityName;

        // A non-empty id permanently replaces the query in this field, so later reloads query by
        // the id.
        if (!locationId.isEmpty()) {
            location = locationId;
        }
        Log.d(logTag,"ConstansData.NOW_LOCATION  "+AppConstants.nowLocation);
        Log.d(logTag,"location  "+location);


        // Current conditions, in simplified Chinese and metric units. Both outcomes stop the
        // refresh spinner.
        QWeather.getWeatherNow(requireContext(), location, Lang.ZH_HANS,
                Unit.METRIC, new QWeather.OnResultWeatherNowListener() {
                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        WeatherApplication.getMainHandler().post(() -> onWeatherError());
                    }

                    @Override
                    public void onSuccess(WeatherNowBean weatherBean) {
                        refreshLayout.setRefreshing(false);
                        WeatherApplication.getMainHandler().post(() -> showNowWeather(weatherBean));
                    }
                });

        // Current air quality. On failure the row is made invisible. On success it shows the
        // category and AQI, and both values are also stored in AppConstants.
        QWeather.getAirNow(requireContext(), location, Lang.ZH_HANS, new QWeather.OnResultAirNowListener() {
            @Override
            public void onError(Throwable throwable) {
                WeatherApplication.getMainHandler().post(() -> hideAirQuality());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(AirNowBean airNowBean) {
                WeatherApplication.getMainHandler().post(() -> showAirQuality(airNowBean));
            }


            // INVISIBLE and not GONE, so the row keeps its space in the layout.
            private void hideAirQuality() {
                airQualityLayout.setVisibility(View.INVISIBLE);
            }

            private void showAirQuality(AirNowBean bean) {
                airQualityLayout.setVisibility(View.VISIBLE);
                airQualityText.setText(bean.getNow().getCategory() + " " + bean.getNow().getAqi());

                AppConstants.airCategory = bean.getNow().getCategory();
                AppConstants.airAqi = bean.getNow().getAqi();
            }
        });

        // Weather warnings. Only the type name of the first warning is shown. A failure or an
        // empty list hides the row and keeps its space.
        QWeather.getWarning(requireContext(), location, new QWeather.OnResultWarningListener() {
            @Override
            public void onError(Throwable throwable) {
                WeatherApplication.getMainHandler().post(() -> hideWarning());
            }

            @Override
            public void onSuccess(WarningBean warningBean) {
                WeatherApplication.getMainHandler().post(() -> showWarning(warningBean));
            }

            private void hideWarning() {
                warningLayout.setVisibility(View.INVISIBLE);
            }

            private void showWarning(WarningBean bean) {
                if (bean.getWarningList().size() == 0) {
                    warningLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                warningLayout.setVisibility(View.VISIBLE);
                warningText.setText(bean.getWarningList().get(0).getTypeName());
            }
        });

        // Daily forecast. A failure is ignored and the section keeps its earlier content.
        QWeather.getWeather15D(requireContext(), location, new QWeather.OnResultWeatherDailyListener() {
            @Override
            public void onError(Throwable throwable) { }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(WeatherDailyBean bean) {
                // Results are applied on the main thread, through the main handler, because they
                // touch views. The handler needs no activity, so a reply after the page left is
                // harmless.
                WeatherApplication.getMainHandler().post(() -> showDailyWeather(bean));
            }

            // Index 0 feeds the today column and index 1 the tomorrow column, so the reply needs
            // at least two days. The full list goes to the daily adapter.
            private void showDailyWeather(WeatherDailyBean bean) {
                // Shown as max/min, for example a max of 12 and a min of 3 gives "12/3℃".
                twoTodayTempText.setText(bean.getDaily().get(0).getTempMax() + "/" +
                        bean.getDaily().get(0).getTempMin() + "℃");
                twoTomoTempText.setText(bean.getDaily().get(1).getTempMax()  + "/" +
                        bean.getDaily().get(1).getTempMin() + "℃");
                twoTodayWeatherText.setText(bean.getDaily().get(0).getTextDay());
                twoTomoWeatherText.setText(bean.getDaily().get(1).getTextDay());
                dailyAdapter.setData(bean.getDaily());

                // Today's summary is copied into static fields for other screens. The range is
                // written as min-max, for example "3-12°".
                AppConstants.todayWeatherText = (bean.getDaily().get(0).getTextDay());
                AppConstants.todayIcon = (bean.getDaily().get(0).getIconDay());
                AppConstants.todayWindDir = (bean.getDaily().get(0).getWindDirDay()) ;
                AppConstants.todayWindScale = (bean.getDaily().get(0).getWindScaleDay()) ;
                AppConstants.todayTempRange = (bean.getDaily().get(0).getTempMin()+"-"+bean.getDaily().get(0).getTempMax()+"°") ;
            }
        });

        // Five-day air quality. The first two categories fill the today and tomorrow labels.
        QWeather.getAir5D(requireContext(), location, Lang.ZH_HANS, new QWeather.OnResultAirDailyListener() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(AirDailyBean airDailyBean) {
                WeatherApplication.getMainHandler().post(() -> showAirDaily(airDailyBean));
            }

            private void showAirDaily(AirDailyBean bean) {
                twoTodayAirText.setText(bean.getAirDaily().get(0).getCategory());
                twoTomoAirText.setText(bean.getAirDaily().get(1).getCategory());
                List<String> airList = new ArrayList<>();
                // The category of every day is collected in order and handed to the daily adapter.
                for (int i = 0; i < bean.getAirDaily().size(); i++) {
                    airList.add(bean.getAirDaily().get(i).getCategory());
                }
                dailyAdapter.setAirData(airList);
            }

        });

        // Hourly forecast. Unlike the other handlers, this one sets the chart directly and does
        // not post through the main handler.
        QWeather.getWeather24Hourly(requireContext(), location, new QWeather.OnResultWeatherHourlyListener() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(WeatherHourlyBean bean) {
                // A missing body or hourly list leaves the chart untouched.
                if (bean == null || bean.getHourly() == null) return;
                List<WeatherHourlyBean.HourlyBean> beans = bean.getHourly(), icons = new ArrayList<>();
                // At most the first 24 entries are used. A shorter reply is used whole, and both
                // branches apply the same icon tagging.
                if (beans.size() > 23)
                    for (int i = 0; i < 24; i++) {
                        icons.add(beans.get(i));
                        String icon = icons.get(i).getIcon();
                        String time = icons.get(i).getFxTime();
                        // Takes the hour from a fixed position counted from the end of the time
                        // string. For a time ending in "T15:00+08:00" the two characters picked
                        // are "15".
                        int hour = Integer.parseInt(time.substring(time.length() - 11, time.length() - 9));
                        // Hours 6 to 19 inclusive add a "d" suffix to the icon code, and any other
                        // hour adds "n". For example, "101" at hour 5 becomes "101n". The
                        // response's own beans are changed in place.
                        if (hour >= 6 && hour <= 19)
                            icons.get(i).setIcon(icon + "d");
                        else
                            icons.get(i).setIcon(icon + "n");
                    }
                else
                    for (int i = 0; i < beans.size(); i++) {
                        icons.add(beans.get(i));
                        String icon = icons.get(i).getIcon();
                        String time = icons.get(i).getFxTime();
                        int hour = Integer.parseInt(time.substring(time.length() - 11, time.length() - 9));
                        if (hour >= 6 && hour <= 19)
                            icons.get(i).setIcon(icon + "d");
                        else
                            icons.get(i).setIcon(icon + "n");
                    }
                // Starts from the first entry, so the list must not be empty. The loop then finds
                // the extreme temperatures across all kept hours.
                int highestTemp = Integer.parseInt(icons.get(0).getTemp());
                int lowestTemp = highestTemp;
                for (int i = 0; i < icons.size(); i++) {
                    int temp = Integer.parseInt(icons.get(i).getTemp());
                    lowestTemp = Math.min(temp, lowestTemp);
                    highestTemp = Math.max(temp, highestTemp);
                }

                hourlyForecastView.setHighestTemp(highestTemp);
                hourlyForecastView.setLowestTemp(lowestTemp);

                // When every hour has the same temperature, the lowest is set one below it, for
                // example 20 and 20 become 19 and 20, so the two bounds given to the chart differ.
                if (highestTemp == lowestTemp)
                    hourlyForecastView.setLowestTemp(lowestTemp - 1);

                hourlyForecastView.setHourlyData(icons);
            }
        });

        // Requests every index type for one day.
        List<IndicesType> typeList = new ArrayList<>();
        typeList.add(IndicesType.ALL);
        QWeather.getIndices1D(requireContext(), location, Lang.ZH_HANS, typeList, new QWeather.OnResultIndicesListener() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(IndicesBean indicesBean) {
                WeatherApplication.getMainHandler().post(() -> showIndices(indicesBean));
            }

            private void showIndices(IndicesBean bean) {
                // The first eight indices go to the today row and the rest to the tomorrow row.
                // subList throws if the reply has fewer than eight entries.
                todayIndicesAdapter.setData(bean.getDailyList().subList(0, 8));
                tomorrowIndicesAdapter.setData(bean.getDailyList().subList(8, bean.getDailyList().size()));
            }
        });

        // The lunar calendar is computed on the device from the current date and does not wait for
        // any request.
        Lunar now = Lunar.fromDate(new Date());
        indicesDateText.setText(DateUtils.getCurrentDate());
        // The first five characters of the lunar date string are dropped before display.
        indicesCcText.setText(now.toString().substring(5));
        // Each list of suitable and unsuitable activities is turned into its bracketed list
        // string, commas become spaces and the first and last characters, the brackets, are then
        // removed.
        String good = now.getDayYi().toString().replace(",", " ");
        String bad = now.getDayJi().toString().replace(",", " ");
        indicesGoodText.setText(good.substring(1, good.length() - 1));
        indicesBadText.setText(bad.substring(1, bad.length() - 1));
    }

    /**
     * Called through MineFragment when the preference changes. Unchanged text is left alone,
     * because rescaling the current pixel size again would compound the scale.
     */
    @Override
    public void onFontSizeChanged() {
        boolean small = PrefsHelper.getString("app_font_size", "large").equals("small");
        if (smallFont == small) return;
        smallFont = small;
        for (TextView textView : fontSizeTextViews) {
            if (textView == null) continue;
            float textSize = textView.getTextSize();
            // Scaling by 8/11 undoes the earlier 11/8 step, for example 44px back to 32px.
            // Repeated toggles can drift slightly, because each step reads the current float size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    smallFont ? textSize * 8 / 11: textSize * 11 / 8);
        }
    }

    /**
     * When the page becomes visible again it reloads all data and then applies any font change
     * made while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The early return below skips only the font step, so the reload always runs.
            loadWeatherData();
            boolean small = PrefsHelper.getString("app_font_size", "large").equals("small");
            if (smallFont == small) return;
            smallFont = small;
            for (TextView textView : fontSizeTextViews) {
                if (textView == null) continue;
                float textSize = textView.getTextSize();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        smallFont ? textSize * 8 / 11: textSize * 11 / 8);
            }
        }
    }
}
