/*
 * Groups stateless static helpers: a network check, colour parsing and the drawables and colour
 * lists built from it, dp and pixel conversion, bitmap files in one external folder, a background
 * image download, and date and text formatting. colorFromHexa parses every colour string here, so
 * each drawable builder inherits its black default for empty input. getBitmap and saveImage both
 * build paths from getMediaStorePath, so saving and reading one name point at the same file.
 */
package com.Galvinor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the app and the builder: colours, files under the app's Files folder, dates and
 * network state.
 */
public class Utils {

    /**
     * Every tab type that the back end sends in tab_type.
     */
    public enum Type {
        /**
         * valueOf on a received string works only for these exact lower-case names; any other name
         * throws IllegalArgumentException.
         */
        news, cms, prestashop, map, portfolio, scratch, share, contact,
        social_facebook, social_twitter, social_instagram, social_picasa, social_pinterest,
        social_youtube, social_dailymotion, social_vimeo
    }

    /*************************************************************************************************
     ** NETWORK
     *************************************************************************************************/

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, hence the check. Having no active network also gives
        // null, and so false.
        NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network counts; one that is still connecting gives false.
        return netInfo != null && netInfo.isConnected();
    }

    /*************************************************************************************************
     ** COLOURS AND SIZES
     *************************************************************************************************/

    /**
     * "#RRGGBB", "#AARRGGBB" or the same without '#'; an empty or missing colour gives black.
     */
    public static int colorFromHexa(String color) {
        if (color == null || color.trim().length() == 0) {
            return Color.BLACK;
        }
        // Trimming lets " #FF0000 " parse the same as "#FF0000".
        color = color.trim();
        // Adds the '#' that Color.parseColor needs, so "3366CC" becomes "#3366CC". An invalid
        // string still makes parseColor throw IllegalArgumentException.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static int dipToPixels(Context context, int dip) {
        // Multiplies by the screen density and truncates. At density 1.5, 10 dp gives 15 px, and 3
        // dp gives 4.5, truncated to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static float convertPixelsToDp(float px, Context context) {
        // Divides by densityDpi / 160, so at 240 dpi, 30 px gives 30 / 1.5 = 20 dp. Unlike
        // dipToPixels, it keeps the fraction.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * A background of plain colours: normal, pressed, then focused or selected.
     */
    public static Drawable convertColorIntoDrawable(String normal, String pressed, String focused) {
        StateListDrawable states = new StateListDrawable();
        // States are matched in the order they were added, so a view that is both pressed and
        // focused shows the pressed colour.
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorFromHexa(pressed)));
        states.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(colorFromHexa(focused)));
        // Focused and selected share one colour.
        states.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorFromHexa(focused)));
        // The empty state set matches any state, so it is added last as the fallback colour.
        states.addState(new int[]{}, new ColorDrawable(colorFromHexa(normal)));
        return states;
    }

    /**
     * The icon tinted with the pressed colour when pressed, and with the normal colour otherwise.
     */
    public static Drawable createStateListDrawable(Drawable icon, String pressed, String normal) {
        // Each state needs its own copy. newDrawable gives a fresh instance and mutate detaches
        // its state, so tinting one copy leaves the other copy and the original icon unchanged.
        // The icon must offer a constant state.
        Drawable pressedIcon = icon.getConstantState().newDrawable().mutate();
        // SRC_IN keeps the icon's shape from its alpha and paints that shape in the given colour.
        pressedIcon.setColorFilter(colorFromHexa(pressed), PorterDuff.Mode.SRC_IN);
        Drawable normalIcon = icon.getConstantState().newDrawable().mutate();
        normalIcon.setColorFilter(colorFromHexa(normal), PorterDuff.Mode.SRC_IN);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
        states.addState(new int[]{}, normalIcon);
        return states;
    }

    public static ColorStateList createColorStateList(String normal, String pressed) {
        // Follows the same order rule as the drawables: the pressed state comes first and the
        // empty set last, as the default.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{colorFromHexa(pressed), colorFromHexa(normal)});
    }

    /*************************************************************************************************
     ** FILES
     *************************************************************************************************/

    /**
     * The app's Files folder, where the downloaded logo, tab icons and backgrounds lie.
     */
    public static String getMediaStorePath(Context context) {
        // Joins the external storage root, "/Android/data/", the package name and "/Files". A
        // package a.b gives <root>/Android/data/a.b/Files.
        return Environment.getExternalStorageDirectory() + "/Android/data/"
                + context.getApplicationContext().getPackageName() + "/Files";
    }

    public static Bitmap getBitmap(Context context, String fileName) {
        File file = new File(getMediaStorePath(context), fileName);
        // Returns null when the file is missing. decodeFile also returns null for a file it can't
        // decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static File saveImage(Bitmap bitmap, String fileName, Context context) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getMediaStorePath(context));
        // Creates the folder on first save; mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 is ignored, and the file keeps the bitmap as
            // is, transparency included.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Config.log("saveImage " + fileName + " => " + e.getMessage());
            // A failed write returns null, the same result as a null bitmap, so callers test for
            // one value.
            return null;
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        // Returns false when nothing was deleted, a missing file included.
        return new File(path).delete();
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // Scales each axis on its own, so the aspect ratio changes unless the new sizes keep it.
        // For example, 200x100 to 100x100 uses factors 0.5 and 1. A filter value of false means no
        // smoothing.
        matrix.postScale(((float) newWidth) / bitmap.getWidth(), ((float) newHeight) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Downloads one image in the background; get() gives the bitmap, or null when it can't be had.
     */
    public static class DownloadImagesTask extends AsyncTask<Void, Void, Bitmap> {
        private final String url;

        public DownloadImagesTask(String url) {
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Runs off the main thread, where Android allows network access. Any failure, a
                // malformed URL included, is logged and yields null.
                InputStream in = new URL(url).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                Config.log("DownloadImagesTask " + url + " => " + e.getMessage());
                return null;
            }
        }
    }

    /*************************************************************************************************
     ** TEXT, DATES, SHARING
     *************************************************************************************************/

    public static String changeDateFormatToString(String date, String fromFormat, String toFormat) {
        if (date == null) {
            // A null date gives an empty string rather than throwing.
            return "";
        }
        try {
            // Parsing in English lets month and day names such as "Jan" read the same on any
            // device. The output uses the device's locale.
            Date parsed = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(date);
            // A matching string is reformatted; for example, going from yyyy-MM-dd to dd/MM/yyyy
            // swaps the day and year positions.
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            // A string that does not match fromFormat comes back unchanged. parse reads only a
            // leading match, so extra trailing text is ignored.
            return date;
        }
    }

    public static String removeLastChar(String text, char last) {
        // Removes at most one trailing copy, so ("a,,", ',') gives "a,". Null and empty text come
        // back as given.
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == last) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Now, in seconds since the epoch.
     */
    public static long getTimestampNow() {
        // Integer division drops the milliseconds, so 1500 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Today as the beacon hours number their days: 1 for Monday to 7 for Sunday.
     */
    public static int intDayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 gives Monday 1 to Saturday 6, and
        // Sunday is mapped to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lists every app that accepts plain text, and a null title leaves the
        // system's default wording.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Google Analytics is not part of this build: the screen name goes to the log.
     */
    public static void trackerGoogleAnalytics(Context context, String screen) {
        Config.log("Analytics " + Preferences.getInstance(context).getAnalytics() + " : " + screen);
    }
}
