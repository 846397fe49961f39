package barutils;

import android.app.Activity;
import android.view.View;

public class NavigationBarUtils {

    /**
     * true gives dark navigation bar icons on a light bar, false light icons.
     */
    public static void setLightNavigationBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
