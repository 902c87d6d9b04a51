package com.drabevex.GinAndGo.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: string checks, category names, dates, the app's fonts and the category views
 * of the main pager.
 */
public class Util {

    /**
     * The category icons and labels of the main pager's header. MainPagerFragment sets them each
     * time its layout is inflated; the tab fragments read them.
     */
    public static ImageView CATEGORY_FOOD;
    public static ImageView CATEGORY_JOURNEY;
    public static TextView TEXT_CATEGORY_FOOD;
    public static TextView TEXT_CATEGORY_JOURNEY;

    /**
     * Fonts are loaded from assets once and then shared.
     */
    private static Typeface tMediumFont;
    private static Typeface tBoldFont;
    private static Typeface tLightFont;
    private static Typeface satisfyRegularFont;

    /**
     * True for null, an empty string or the text "null" (what a stored or parsed missing value
     * becomes).
     */
    public static boolean isStringNull(String str) {
        return str == null || str.length() == 0 || str.equals("null");
    }

    /**
     * A category entry is "Display title|api category": returns the part after the last '|',
     * trimmed, or the whole entry trimmed when it has no '|'.
     */
    public static String substringCategory(String category) {
        int index = category.lastIndexOf('|');
        if (index < 0) {
            return category.trim();
        }
        return category.substring(index + 1).trim();
    }

    /**
     * Parses the text with the given pattern; unparseable text throws to the caller.
     */
    public static Date toDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    public static Typeface getTMediumFont(Context context) {
        if (tMediumFont == null) {
            tMediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/TMedium.ttf");
        }
        return tMediumFont;
    }

    public static Typeface getTBoldFont(Context context) {
        if (tBoldFont == null) {
            tBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TBold.ttf");
        }
        return tBoldFont;
    }

    public static Typeface getTLightFont(Context context) {
        if (tLightFont == null) {
            tLightFont = Typeface.createFromAsset(context.getAssets(), "fonts/TLight.ttf");
        }
        return tLightFont;
    }

    public static Typeface getSatisfyRegularFont(Context context) {
        if (satisfyRegularFont == null) {
            satisfyRegularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Satisfy-Regular.ttf");
        }
        return satisfyRegularFont;
    }
}
