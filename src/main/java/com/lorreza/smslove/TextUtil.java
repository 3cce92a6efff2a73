/*
 * Reads font size offsets from the "my_settings" SharedPreferences and applies them to TextViews
 * in sp, as minFontSize plus the stored offset. DEF_ keys hold the sizes the user chose; CURRENT_
 * keys hold the last size a list screen applied. The isDifference methods compare the two and copy
 * the chosen size into the CURRENT_ key. saveSettings writes a batch of offsets in one commit.
 */
package com.lorreza.smslove;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

public class TextUtil {

    /**
     * Added to every stored offset. Example: the list default of 8 gives 18sp.
     */
    public static int minFontSize = 10;

    public static final String DEF_TEXT_SIZE_LIST_CAT_KEY = "font_size_list_cat";
    public static final String DEF_TEXT_SIZE_LIST_KEY = "font_size_list";
    public static final String DEF_TEXT_SIZE_DESCRIPTION_KEY = "font_size_description";
    public static final String DEF_TEXT_SIZE_DRAWNER_KEY = "font_size_drawner";

    /**
     * Compared with the matching DEF_ key to detect a size change since the last check.
     */
    public static final String CURRENT_TEXT_SIZE_LIST_CAT_KEY = "curent_font_size_list_cat";
    public static final String CURRENT_TEXT_SIZE_LIST_KEY = "curent_font_size_list";

    public static int defaultFontSizeListCat = 6;
    public static int defaultFontSizeList = 8;
    public static int defaultFontSizeDescription = 8;

    private SharedPreferences mSettings;

    /**
     * Same preferences name as MY_SETTINGS in the list fragment.
     */
    private static final String SETTINGS_TEXT_KEY = "my_settings";

    public TextUtil(Context context) {
        mSettings = context.getSharedPreferences(SETTINGS_TEXT_KEY, Context.MODE_PRIVATE);
    }

    public void setTextSize(TextView tv, int textFontSize) {
        // Example: an offset of 5 gives 15sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + textFontSize);
    }

    public void setTextSizeSms(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeList));
    }

    public void setTextSizeCat(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat));
    }

    public void setTextSizeDescription(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_DESCRIPTION_KEY, defaultFontSizeDescription));
    }

    public void setTextSizeDrawner(TextView tv) {
        // With no stored value, the drawer falls back to the category default of 6, giving 16sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_DRAWNER_KEY, defaultFontSizeListCat));
    }

    public void setSubTextSizeCount(TextView tv) {
        // Three sp smaller than category text: with defaults, 10 + 6 - 3 = 13sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + mSettings.getInt(DEF_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat) - 3);
    }

    /**
     * Returns the raw stored offset, without minFontSize.
     */
    public int getDefSeekBarValueSms() {
        return mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeList);
    }

    public int getDefSeekBarValueCat() {
        return mSettings.getInt(DEF_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat);
    }

    public int getDefSeekBarValueDescription() {
        return mSettings.getInt(DEF_TEXT_SIZE_DESCRIPTION_KEY, defaultFontSizeDescription);
    }

    public int getDefSeekBarValueDrawner() {
        return mSettings.getInt(DEF_TEXT_SIZE_DRAWNER_KEY, defaultFontSizeListCat);
    }

    /**
     * Example: DEF = 12 and CURRENT = 8 writes 12 to CURRENT and returns true; the next call
     * returns false until DEF changes again. commit writes synchronously, so the next read already
     * sees the update.
     */
    public boolean isDifferenceOfCurrentAndDefSms() {
        boolean result = false;
        if (mSettings.getInt(CURRENT_TEXT_SIZE_LIST_KEY, defaultFontSizeList) != mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeList)) {
            SharedPreferences.Editor editor = mSettings.edit();

            editor.putInt(CURRENT_TEXT_SIZE_LIST_KEY, mSettings.getInt(DEF_TEXT_SIZE_LIST_KEY, defaultFontSizeList));
            editor.commit();
            result = true;
        }

        return result;
    }

    public boolean isDifferenceOfCurrentAndDefCat() {
        boolean result = false;
        if (mSettings.getInt(CURRENT_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat) != mSettings.getInt(DEF_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat)) {
            SharedPreferences.Editor editor = mSettings.edit();

            editor.putInt(CURRENT_TEXT_SIZE_LIST_CAT_KEY, mSettings.getInt(DEF_TEXT_SIZE_LIST_CAT_KEY, defaultFontSizeListCat));
            editor.commit();
            result = true;
        }

        return result;
    }

    /**
     * Keys and values are paired by index, so values must be at least as long as keys or an
     * ArrayIndexOutOfBoundsException is thrown. A single commit stores the whole batch.
     */
    public void saveSettings(String[] keys, int[] values) {
        SharedPreferences.Editor editor = mSettings.edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putInt(keys[i], values[i]);
        }

        editor.commit();
    }
}
