/*
 * Drives the real app from launch to its main screen under Robolectric and records what it shows.
 * launch() grants permissions and feeds the location from the system property into the shared test
 * support, then starts the splash screen and accepts the consent dialog if one shows. It follows
 * whichever activity the splash started, prints every visible text through printTexts and draws
 * the decor view into a PNG. Each wait lets delayed work on the main looper run before the next
 * step reads its result.
 */
package com.valmeria.beautifulweather;

import static com.valmeria.beautifulweather.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmeria.beautifulweather.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's launcher (not part of the plain test run): plays the phone's part and the
 * user's taps, starts the real app, then prints what the screen shows and writes a screenshot.
 * -Dlocation=longitude,latitude,city sets the device's location (Beijing by default).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws Exception {
        // The property is split on commas into longitude, latitude and city, so a value with fewer
        // than three parts makes the parse or place[2] throw, and a city name containing a comma
        // is cut at it; the default gives 116.41, 39.90 and 北京市.
        String[] place = System.getProperty("location", "116.41,39.90,北京市").split(",");
        grantPermissions();
        // Permissions and location are set before the splash starts, so anything the app reads on
        // start already sees them.
        giveLocation(Double.parseDouble(place[0]), Double.parseDouble(place[1]), place[2]);

        SplashActivity splash = start(SplashActivity.class, null);
        // Guarded because a launch may show no dialog; the click assumes the latest showing dialog
        // holds the agree button.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("The privacy consent shows; the user agrees.");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        }
        // The splash has to start its next activity within this wait: nextStarted returns null if
        // it is too short, and the next line would then throw.
        pass(1600);
        Intent next = nextStarted(splash);
        // The target class comes from the intent's component, so the launcher follows whatever
        // screen the splash chose, and asSubclass fails at once if that class is not an Activity.
        Activity main = follow(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        pass(1000);

        View root = main.getWindow().getDecorView();
        System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory and is printed absolute so it
        // can be found.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the view tree depth first in child order and prints each non-empty text; returning on
     * a view that is not shown also skips its whole subtree.
     */
    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
