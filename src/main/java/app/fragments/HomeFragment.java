/*
 * Hosts a horizontal ViewPager2 with one WeatherFragment per city, plus a row of dot indicators
 * and a title that fades as the page scrolls. initData requests the device location, and either
 * outcome stores a city name and coordinates and then calls setupPager. onResume calls setupPager
 * again. Each setupPager run reloads cityItems, clears and recreates the fragments, adapter, page
 * callback and dots, and resets the selection to page 0. The title text is scaled by 11/8 for the
 * large-font preference and back by 8/11 when the preference changes, with isSmallFont recording
 * which size is currently applied.
 */
package app.fragments;

import app.database.CityDatabase;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.weather.CityStore;
import app.weather.LocationHelper;
import app.weather.PrefsHelper;
import app.weather.WeatherIcons;
import app.weather.fragment.WeatherFragment;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.city.activity.CityManagerActivity;
import com.valmeria.beautifulweather.desktop.view.BottomSheetBar;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import app.location.LocationInfo;
import app.model.CityItem;

public class HomeFragment extends BaseFragment {
    /**
     * Source of saved city rows. It is set in initData before the location request can trigger
     * setupPager.
     */
    private CityDatabase cityRepository;
    private ViewPager2 cityPager;
    private ImageView addCityButton;
    private ConstraintLayout titleLayout;
    /**
     * A 6dp square dot for unselected pages. The 10 left margin is raw pixels, not converted from
     * dp.
     */
    LinearLayout.LayoutParams dotParams;
    /**
     * A 16dp by 6dp pill for the selected page, with the same raw 10-pixel left margin.
     */
    LinearLayout.LayoutParams selectedDotParams;
    private List<CityItem> cityItems;
    private String cityName;
    private String cityLocation;
    private TextView cityNameText;
    private ImageView locationIcon;
    private LinearLayout cityIndicator;
    /**
     * Index of the dot currently drawn as selected. onPageSelected uses it to reset the old dot
     * before marking the new one.
     */
    private int currentPage = 0;
    // City fragments
    private List<Fragment> cityFragments;
    BottomSheetBar bottomSheetBar;
    /**
     * Records whether the title currently has the small size applied, so a rescale happens only
     * when the preference differs.
     */
    boolean isSmallFont;
    /**
     * Kept so the next setupPager can unregister it before registering a new one. Otherwise old
     * callbacks would keep firing against rebuilt dots.
     */
    private ViewPager2.OnPageChangeCallback pageCallback;

    /**
     * For the system, which recreates the fragment without arguments after a restore.
     */
    public HomeFragment() {
    }

    /**
     * The bar is forwarded to every WeatherFragment created in createCityFragments.
     */
    public HomeFragment(BottomSheetBar bottomSheetBar) {
        this.bottomSheetBar = bottomSheetBar;
    }

    /**
     * Hands the current located city to CityStore with position 0, then refills cityItems from
     * every row cityRepository.queryAll returns. onPageSelected treats page 0 as the located city
     * by showing the location icon there.
     */
    private void reloadCityItems() {
        cityItems.clear();
        CityStore.addCity(0, cityName, cityLocation, "", "°", "");
        cityItems.addAll(cityRepository.toCityItems(cityRepository.queryAll()));
    }

    /**
     * Appends without clearing, so callers must clear cityFragments first. Each page gets its
     * city's type and a callback into updateTitleAlpha.
     */
    private List<Fragment> createCityFragments() {
        // 每次都需要更新列表
        for (CityItem item : cityItems) {
            // Each page's scroll offset is routed back to updateTitleAlpha, so the shared title
            // fades with the visible page's scroll.
            WeatherFragment cityWeatherFragment = WeatherFragment.newInstance(
                    bottomSheetBar,
                    item.getName(),
                    item.getLocation(),
                    item.getLocalFlag(),
                    item.getId(), (scrollY)->updateTitleAlpha(scrollY));
            cityFragments.add(cityWeatherFragment);
        }
        return cityFragments;
    }

    private void requestLocation() {
        new LocationHelper().requestLocation(requireActivity(),
                new LocationHelper.LocationCallback() {
                    @Override
                    public void onSuccess(LocationInfo info) {
                        // Success and failure both end in setupPager. They differ only in the city
                        // name and the longitude,latitude string stored first.
                        cityName = info.getCityName();
                        cityLocation = info.getLocation();
                        setupPager();
                    }

                    @Override
                    public void onFail() {
                        // Fallback city and coordinates used when location fails, so the pager
                        // still gets a first page.
                        cityName = "北京市";
                        cityLocation = "116.25,39.98";
                        setupPager();
                    }
                });
    }
    private void setupPager() {
        // Rebuilds from the stored cityName and cityLocation. The steps below assume cityItems is
        // non-empty.
        reloadCityItems();

        // Dot indicators
        cityIndicator.removeAllViews();
        // Cleared before createCityFragments, because that method appends.
        cityFragments.clear();
        // City fragments adapter
        cityPager.setAdapter(new CityPagerAdapter(this, createCityFragments()));
        // Listen for page changes, update title/location and indicator dots. The callback of the
        // previous build is replaced.
        if (pageCallback != null) cityPager.unregisterOnPageChangeCallback(pageCallback);
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The title text follows the selected city. Only page 0 shows the location icon.
                cityNameText.setText(cityItems.get(position).getName());
                if (position == 0) {
                    locationIcon.setVisibility(View.VISIBLE);
                } else {
                    locationIcon.setVisibility(View.INVISIBLE);
                }
                // update indicators
                cityIndicator.getChildAt(currentPage).setEnabled(false);
                cityIndicator.getChildAt(currentPage).setLayoutParams(dotParams);
                cityIndicator.getChildAt(position).setLayoutParams(selectedDotParams);
                cityIndicator.getChildAt(position).setEnabled(true);
                currentPage = position;
            }
        };
        cityPager.registerOnPageChangeCallback(pageCallback);
        // indicators
        for (int i = 0; i < cityFragments.size(); i++) {
            View dot = new View(requireContext());
            dot.setBackgroundResource(R.drawable.select_home_tab);
            dot.setEnabled(false);
            cityIndicator.addView(dot, dotParams);
        }
        // Assumes at least one city, so dot 0 exists. The new pager starts on page 0.
        cityIndicator.getChildAt(0).setLayoutParams(selectedDotParams);
        cityIndicator.getChildAt(0).setEnabled(true);
        // Matches the new adapter's first page, so the next onPageSelected demotes the correct
        // dot.
        currentPage = 0;

        cityNameText.setText(cityName);
    }
    /**
     * Fades the title out over the first 400px of scroll. At 200 the alpha is 1 - 200/400 = 0.5.
     * At 30 the computed 0.925 is overridden to 1. Above 400 the title is fully transparent and
     * INVISIBLE. At exactly 400 the alpha is 0 but the title stays VISIBLE.
     */
    private void updateTitleAlpha(int scrollHeight) {
        if (scrollHeight > 400) {
            titleLayout.setAlpha(0);
            titleLayout.setVisibility(View.INVISIBLE);
        } else {
            titleLayout.setAlpha(1 - scrollHeight / 400f);
            if (scrollHeight < 50) {
                titleLayout.setAlpha(1);
            }
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
    private void onAddCityClick(View view) {
        openCityManager();
    }

    /**
     * Builds a fragment that keeps the bar to pass to its city pages.
     */
    public static HomeFragment newInstance(BottomSheetBar bottomSheetBar) {
        return new HomeFragment(bottomSheetBar);
    }

    public interface OnPageScrollListener {
        void onPageScrolled(int scrollY);
    }

    private void openCityManager(){
        requireActivity().startActivity(new Intent(requireActivity(), CityManagerActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the pager on every resume, for example after returning from
        // CityManagerActivity, so the page list reflects the city rows read at that moment.
        setupPager();
    }

        @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // Fields here are used by setupPager and onPageSelected, so they are set before
        // requestLocation can complete.
        cityRepository = CityDatabase.getInstance(requireContext());
        cityItems=new ArrayList<>();
        cityFragments = new ArrayList<>();
        currentPage = 0;
        dotParams = new LinearLayout.LayoutParams(
                WeatherIcons.dipToPixels(requireContext(),6),
                WeatherIcons.dipToPixels(requireContext(),6)
        );
        dotParams.leftMargin = 10;
        selectedDotParams = new LinearLayout.LayoutParams(
                WeatherIcons.dipToPixels(requireContext(),16),
                WeatherIcons.dipToPixels(requireContext(),6)
        );
        selectedDotParams.leftMargin = 10;
        requestLocation();
        // The preference defaults to "large". Only the exact value "small" selects the small size.
        isSmallFont = PrefsHelper.getString("app_font_size", "large").equals("small");
        float cityNameTextSize = cityNameText.getTextSize();
        if(!isSmallFont){
            // The layout size is taken as the small size. Large multiplies it by 11/8, so 16px
            // becomes 22px.
            cityNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityNameTextSize*11/8);
        }
    }

    @Override
    public void initListener() {
        addCityButton.setOnClickListener(view -> onAddCityClick(view));
    }

    @Override
    public void initView(View view) {
        cityPager = view.findViewById(R.id.vp_pager);
        addCityButton = view.findViewById(R.id.iv_home_add_city);
        cityIndicator = view.findViewById(R.id.ll_city_index);
        locationIcon = view.findViewById(R.id.iv_home_city_location);
        cityNameText = view.findViewById(R.id.tv_home_city_name);
        titleLayout = view.findViewById(R.id.cl_title);
    }
    /**
     * Serves the pre-built fragment instances from the list in index order. The item count is the
     * list's current size.
     */
    static class CityPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragments;

        public CityPagerAdapter(Fragment fragment, List<Fragment> fragments) {
            super(fragment);
            this.fragments = fragments;
        }

        @Override
        public Fragment createFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reads the font preference, which MineFragment may have changed while this
            // fragment was hidden.
            boolean small = PrefsHelper.getString("app_font_size", "large").equals("small");
            if(isSmallFont==small){
                return;
            }
            isSmallFont = small;
            float cityNameTextSize = cityNameText.getTextSize();
            if(isSmallFont){
                // Undoes the large scaling with 8/11, so 22px returns to 16px. Repeated toggles
                // keep alternating between the same two sizes, apart from float rounding.
                cityNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityNameTextSize*8/11);
            }
            else{
                cityNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, cityNameTextSize*11/8);
            }
        }
    }



}
