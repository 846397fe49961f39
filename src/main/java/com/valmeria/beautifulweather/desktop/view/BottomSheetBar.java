/*
 * Draws a bottom navigation bar with four tabs, each a clickable container holding an icon and a
 * label. A tab looks selected when its label's selected flag is set and its icon is swapped to the
 * selected drawable; the set*Tab helpers do both, the set*Icon helpers only the icon. currentTab
 * holds the logical selection. setCurrentTab, reached from clicks or from callers, highlights the
 * new tab, clears the old one, stores it, then notifies the listener. The constructor highlights
 * home but leaves currentTab null, so the first selection of home still reaches the listener.
 */
package com.valmeria.beautifulweather.desktop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmeria.beautifulweather.R;

/**
 * 底部导航样式
 */
public class BottomSheetBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Optional; while null, selections change only how the bar looks.
     */
    OnTabSelectListener tabListener;

    public interface OnTabSelectListener {
        void onTabSelected(Tab tab);
    }

    public enum Tab {HOME, LISTEN, AQI, MINE}

    /**
     * Stays null until the first setCurrentTab call, even though home is drawn as selected from
     * construction.
     */
    private Tab currentTab = null;

    private ImageView homeIcon, listenIcon, aqiIcon, mineIcon;
    private TextView homeLabel, listenLabel, aqiLabel, mineLabel;

    public BottomSheetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_desktop_bottombar, this);
        initViews(rootView);
        // Sets only the look; currentTab stays null and no listener is told.
        setHomeTab(true);
    }

    private void initViews(View rootView) {
        // The containers, not the icons or labels, take the clicks; onClick tells the tabs apart
        // by container id.
        rootView.findViewById(R.id.rl_desktop_bottombar_home).setOnClickListener(this);
        homeIcon = rootView.findViewById(R.id.iv_desktop_bottombar_home);
        homeLabel = rootView.findViewById(R.id.tv_desktop_bottombar_home);
        rootView.findViewById(R.id.rl_desktop_bottombar_aqi).setOnClickListener(this);
        aqiLabel = rootView.findViewById(R.id.tv_desktop_bottombar_aqi);
        aqiIcon = rootView.findViewById(R.id.iv_desktop_bottombar_aqi);

        rootView.findViewById(R.id.rl_desktop_bottombar_mine).setOnClickListener(this);
        mineIcon = rootView.findViewById(R.id.iv_desktop_bottombar_mine);
        mineLabel = rootView.findViewById(R.id.tv_desktop_bottombar_mine);

        rootView.findViewById(R.id.rl_desktop_bottombar_listen).setOnClickListener(this);
        listenIcon = rootView.findViewById(R.id.iv_desktop_bottombar_listen);
        listenLabel = rootView.findViewById(R.id.tv_desktop_bottombar_listen);
    }

    private void setHomeIconSelected() {
        homeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_home_selected));
    }

    private void setHomeIconUnselected() {
        homeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_home_unselected));
    }

    private void setHomeTab(boolean selected) {
        homeLabel.setSelected(selected);
        if (selected) setHomeIconSelected();
        else setHomeIconUnselected();
    }

    private void setAqiIconSelected() {
        aqiIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_kq_selected));
    }

    private void setAqiIconUnselected() {
        aqiIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_kq_unselected));
    }

    private void setAqiTab(boolean selected) {
        aqiLabel.setSelected(selected);
        if (selected) setAqiIconSelected();
        else setAqiIconUnselected();
    }

    private void setMineIconSelected() {
        mineIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_mine_selected));
    }

    private void setMineIconUnselected() {
        mineIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_mine_unselected));
    }

    private void setMineTab(boolean selected) {
        mineLabel.setSelected(selected);
        if (selected) setMineIconSelected();
        else setMineIconUnselected();
    }

    private void setListenIconSelected() {
        listenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_listen_selected));
    }

    private void setListenIconUnselected() {
        listenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tab_listen_unselected));
    }

    private void setListenTab(boolean selected) {
        listenLabel.setSelected(selected);
        if (selected) setListenIconSelected();
        else setListenIconUnselected();
    }

    /**
     * Returns null before any selection has been made.
     */
    public Tab getCurrentTab() {
        return this.currentTab;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        Tab tab = null;
        // A view id outside the four containers leaves tab null, and setCurrentTab ignores null.
        switch (v.getId()) {
            case R.id.rl_desktop_bottombar_home: {
                tab = Tab.HOME;
            }
            break;
            case R.id.rl_desktop_bottombar_mine: {
                tab = Tab.MINE;
            }
            break;
            case R.id.rl_desktop_bottombar_aqi: {
                tab = Tab.AQI;
            }
            break;

            case R.id.rl_desktop_bottombar_listen: {
                tab = Tab.LISTEN;
            }
        }
        setCurrentTab(tab);
    }

    public void setCurrentTab(Tab tab) {
        if (tab == null) {
            return;
        }
        // Re-selecting the current tab only redraws its selected icon. The label is left alone and
        // the listener is not called again.
        if (tab == currentTab) {
            switch (tab) {
                case HOME:
                    setHomeIconSelected();
                    break;
                case LISTEN:
                    setListenIconSelected();
                    break;
                case AQI:
                    setAqiIconSelected();
                    break;
                case MINE:
                    setMineIconSelected();
                    break;
            }
            return;
        }

        // The new tab is lit before the old one is cleared; the two always differ at this point,
        // so neither step undoes the other.
        setTab(tab, true);

        // Worked case: from the initial state, choosing AQI lights AQI, finds currentTab null and
        // clears the home highlight left by the constructor. Choosing HOME next lights home and
        // clears AQI.
        if (currentTab != null) {
            setTab(currentTab, false);
        } else if (tab != Tab.HOME) {
            // The constructor highlighted home without making it the current tab.
            setHomeTab(false);
        }

        // currentTab is stored before the listener runs, so getCurrentTab called inside the
        // callback already returns the new tab.
        currentTab = tab;

        if (tabListener != null) {
            tabListener.onTabSelected(tab);
        }
    }

    /**
     * 设置指定tab的选中状态
     */
    private void setTab(Tab tab, boolean selected) {
        // Each enum value maps to its own helper, which sets both the label flag and the icon.
        switch (tab) {
            case HOME:
                setHomeTab(selected);
                break;
            case LISTEN:
                setListenTab(selected);
                break;
            case AQI:
                setAqiTab(selected);
                break;
            case MINE:
                setMineTab(selected);
                break;
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        tabListener = listener;
    }
}
