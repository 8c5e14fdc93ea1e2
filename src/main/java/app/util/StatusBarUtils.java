/*
 * Works through the window flags and the decor view's system UI visibility bits, each method
 * changing only the bits it owns and keeping the rest. setTranslucent(activity, darkIcons)
 * combines the transparent bar with an icon mode, and initStatusBar applies that with dark icons.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: transparent over the content, its colour, and dark or light icons.
 */
public class StatusBarUtils {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added so the colour set
        // below is drawn, here fully transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags let the content extend under the bar; OR-ing them in keeps any icon
        // mode already set.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity, boolean darkIcons) {
        setTranslucent(activity);
        setLightMode(activity, darkIcons);
    }

    public static void initStatusBar(Activity activity) {
        setTranslucent(activity, true);
    }

    /**
     * Dark icons for a light bar when darkIcons is true, else light icons.
     */
    public static void setLightMode(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; other visibility flags are kept.
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Pads a view by the status bar's height, for screens whose content draws under the bar.
     */
    public static void setPaddingTop(Context context, View view) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // The top padding is replaced, not added to, so calling this twice does not double it.
        // With no such system dimension the padding becomes 0.
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
