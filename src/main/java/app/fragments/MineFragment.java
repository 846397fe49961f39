/*
 * Settings page with links to web pages and the privacy screen, plus a toggle between small and
 * large text. initView gathers ten TextViews into textViews. initData reads the stored size and
 * scales those views up by 11/8 when the size is large. Each toggle writes the new size to
 * PrefsHelper, calls the static refreshListener and rescales the same views. Web links all go
 * through openWebPage to WebViewActivity with a title and url.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.weather.PrefsHelper;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.webview.WebViewActivity;
import com.valmeria.beautifulweather.webview.YinsiActivity;

import listener.FontSizeListener;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class MineFragment extends BaseFragment {
    private ConstraintLayout pathLayout;
    private ConstraintLayout rankTempLayout;
    private ConstraintLayout rankAirLayout;
    private ConstraintLayout reportLayout;
    private ImageView fontSizeIcon;
    /**
     * Overwritten in initData from the stored preference. It records which size the TextViews
     * currently have.
     */
    private boolean isSmallFont=true;
    private List<TextView> textViews;
    /**
     * Static, so it is shared by every MineFragment instance. It must be set through
     * setRefreshListener before the first toggle, because toggleFontSize calls it unconditionally.
     */
    private static FontSizeListener refreshListener;

    /**
     * Flips between the two sizes. It swaps the icon, stores the new preference, updates
     * isSmallFont, notifies the listener, and then scales every collected TextView from its
     * current size. For example, 16px becomes 22px when switching to large, and 22px becomes 16px
     * when switching back.
     */
    private void toggleFontSize() {
        if(isSmallFont){
            fontSizeIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.icon_change_font_on));
            PrefsHelper.putString("app_font_size", "large");
            isSmallFont = false;
        }
        else{
            fontSizeIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.icon_change_font_off));
            PrefsHelper.putString("app_font_size", "small");
            isSmallFont = true;
        }
        refreshListener.onFontSizeChanged();

        for (TextView textView : textViews) {
            float textSize = textView.getTextSize();
            // Scaling starts from the current pixel size, so the 8/11 and 11/8 factors must stay
            // reciprocal for repeated toggles to return to the layout size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSmallFont?textSize*8/11:textSize*11/8);
        }
    }

    private void openPrivacy() {
        Intent intent = new Intent(requireContext(), YinsiActivity.class);
        requireActivity().startActivity(intent);
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }
    public static void setRefreshListener(FontSizeListener listener) {
        refreshListener = listener;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // 获取字体大小
        isSmallFont = PrefsHelper.getString("app_font_size", "large").equals("small");
        if(isSmallFont){
            fontSizeIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.icon_change_font_off));
        }
        else{
            fontSizeIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.icon_change_font_on));
            // The layout sizes are the small sizes, so large is applied once here by multiplying
            // by 11/8.
            for (TextView textView : textViews) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize()*11/8);
            }
        }
    }

    @Override
    public void initListener() {
        // Each listener dereferences a view found in initView, so initView must run before
        // initListener.
        pathLayout.setOnClickListener(v -> onTyphoonPathClick(v));
        rankTempLayout.setOnClickListener(v -> onTempRankClick(v));
        rankAirLayout.setOnClickListener(v -> onAirRankClick(v));
        fontSizeIcon.setOnClickListener(v -> onFontSizeClick(v));
        reportLayout.setOnClickListener(v -> onPrivacyClick(v));
    }

    @Override
    public void initView(View rootView) {
        // 页面内布局父布局
        pathLayout = rootView.findViewById(R.id.cl_mine_path);
        rankTempLayout = rootView.findViewById(R.id.cl_mine_rank_temprerature);
        rankAirLayout = rootView.findViewById(R.id.cl_mine_rank_air);
        fontSizeIcon = rootView.findViewById(R.id.iv_mine_font_size_right);
        reportLayout = rootView.findViewById(R.id.cl_mine_report);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        TextView tv_mine_welcome = rootView.findViewById(R.id.tv_mine_welcome);
        TextView tv_mine_login_tips = rootView.findViewById(R.id.tv_mine_login_tips);
        TextView tv_mine_rank_temperature_text = rootView.findViewById(R.id.tv_mine_rank_tempreature_text);
        TextView tv_mine_rank_air_text = rootView.findViewById(R.id.tv_mine_rank_air_text);
        TextView tv_mine_diy_text = rootView.findViewById(R.id.tv_mine_diy_text);
        TextView tv_mine_history_text = rootView.findViewById(R.id.tv_mine_history_text);
        TextView tv_mine_path_text = rootView.findViewById(R.id.tv_mine_path_text);
        TextView tv_mine_report_text = rootView.findViewById(R.id.tv_mine_report_text);
        TextView tv_mine_font_size_text = rootView.findViewById(R.id.tv_mine_font_size_text);
        // These ten views are the only ones the font toggle rescales. A TextView left out of this
        // list keeps its layout size.
        textViews = new ArrayList<>();
        textViews.add(tv_title);
        textViews.add(tv_mine_welcome);
        textViews.add(tv_mine_login_tips);
        textViews.add(tv_mine_rank_temperature_text);
        textViews.add(tv_mine_rank_air_text);
        textViews.add(tv_mine_diy_text);
        textViews.add(tv_mine_history_text);
        textViews.add(tv_mine_path_text);
        textViews.add(tv_mine_report_text);
        textViews.add(tv_mine_font_size_text);
    }

    private void onTyphoonPathClick(View view) {
        openWebPage("台风路径", "https://www.msn.cn/zh-cn/weather/maps/hurricane/in-%E5%8C%97%E4%BA%AC%E5%B8%82?close_btn=1&app_id=1");
    }

    private void onTempRankClick(View view) {
        openWebPage("气温排行", "https://waptianqi.2345.com/h5/rank/index.html?source=temperature");
    }

    private void onAirRankClick(View view) {
        openWebPage("空气排行", "https://waptianqi.2345.com/h5/rank/index.html?source=air");
    }

    private void onFontSizeClick(View view) {
        toggleFontSize();
    }

    private void onPrivacyClick(View view) {
        openPrivacy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared launcher for the web links. The title and url are passed as intent extras under
     * web_title and web_url.
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        requireActivity().startActivity(intent);
    }
}
