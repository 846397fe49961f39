/*
 * Hosts the main screen. It asks for location and phone-state permissions, and only once both are
 * held does it build the home, air-quality and profile fragments. The bottom tab bar's selection
 * callback feeds switchTab, which passes the chosen fragment to showFragment. That method adds a
 * fragment the first time it is shown; after that it only hides the previous one and shows the new
 * one, tracking the visible one in currentFragment. A delayed selection of the home tab is what
 * first puts a fragment on screen.
 */
package com.valmeria.beautifulweather.desktop;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.desktop.view.BottomSheetBar;

import app.fragments.AqiFragment;
import app.fragments.HomeFragment;
import app.fragments.MineFragment;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

import base.BaseActivity;
import base.BaseFragment;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public BottomSheetBar tabBar;

    private BaseFragment currentFragment;
    private BaseFragment homeFragment;
    private BaseFragment aqiFragment;
    private BaseFragment mineFragment;

    /**
     * Both permissions must be held before any fragment is built; requiresPermission and
     * onPermissionsGranted check this same array.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private final int requestCode = 2001;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void findViews() {
        tabBar = findViewById(R.id.bsb_menu);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        requiresPermission();
    }

    @Override
    public void bindListeners() {
        // Every tab selection reaches switchTab through this listener, including the delayed home
        // selection.
        tabBar.setOnTabSelectListener(this::switchTab);
    }

    private void initFragments() {
        // Built once, though a full grant calls this twice: from onPermissionsGranted and through
        // @AfterPermissionGranted.
        if (homeFragment != null) return;
        // Fragments restored after a recreate are dropped, so the new ones are not added on top.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) restored.remove(fragment);
        restored.commitNow();
        // The home fragment receives the tab bar itself, so this needs findViews to have already
        // assigned tabBar.
        homeFragment = HomeFragment.newInstance(tabBar);
        aqiFragment = AqiFragment.newInstance("", "");
        mineFragment = MineFragment.newInstance();

        // Posted to the tab bar, so the home tab is selected 500 ms later on the UI thread;
        // because currentTab is still null there, the selection fires the listener, which adds the
        // home fragment.
        tabBar.postDelayed(this::selectHomeTab, 500);
    }

    private void selectHomeTab() {
        tabBar.setCurrentTab(BottomSheetBar.Tab.HOME);
    }

    private void switchTab(BottomSheetBar.Tab tab) {
        BaseFragment fragment = null;
        switch (tab) {
            case HOME:
                fragment = homeFragment;
                break;
            case MINE:
                fragment = mineFragment;
                break;
            case AQI: {
                fragment = aqiFragment;
            }
            break;
            // LISTEN has no fragment here, so choosing it falls through to this return and leaves
            // the visible fragment unchanged.
            default:
                return;
        }

        // Each selection commits its own transaction, which runs asynchronously.
        showFragment(fragment).commit();
    }

    private FragmentTransaction showFragment(BaseFragment newFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // Pending transactions are run first so that isAdded reflects earlier commits, such as the
        // add made by the previous tab switch.
        manager.executePendingTransactions();
        try {
            // On a fragment's first showing, the visible one is hidden and the new one is added to
            // fl_fragment, tagged with its class name. Later showings only toggle visibility, so
            // each fragment keeps its state.
            if (!newFragment.isAdded()) {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
                ft.add(R.id.fl_fragment, newFragment, newFragment.getClass().getName());
            } else {
                ft.hide(currentFragment).show(newFragment);
            }
            currentFragment = newFragment;
        } catch (Exception ignored) {
        }
        // currentFragment changes only if the steps above did not throw. Any exception is
        // swallowed, and the transaction is returned holding whatever it had by then.
        return ft;
    }

    @AfterPermissionGranted(requestCode)
    private void requiresPermission() {
        // When both permissions are already held, the fragments are built at once; otherwise the
        // rationale is shown and the system prompt opens.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initFragments();
        } else {
            EasyPermissions.requestPermissions(this, "位置，存储及手机状态信息是获取天气信息的必备权限", requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied, then re-runs requiresPermission when every permission was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // A partial grant builds nothing.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initFragments();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only a permanent denial opens the app settings screen. An ordinary denial does nothing
        // more here, so no fragment is built.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
