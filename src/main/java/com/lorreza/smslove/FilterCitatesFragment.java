/*
 * Single-choice sort dialog. The flag from newInstance picks the main_sort or sub_sort key in the
 * "my_settings" preferences, and the saved value selects the row that starts checked. A tap stores
 * the chosen value, sends RESULT_OK to the target fragment and closes the dialog.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

//Диалоговое окно сортировки категорий
public class FilterCitatesFragment extends DialogFragment {

    private static final String ARG_MAIN_CATEGORY = "com.lorreza.smslove.main_category";
    private final static String MY_SETTINGS = "my_settings";
    private final static String MY_SETTINGS_MAIN_SORT = "main_sort";
    private final static String MY_SETTINGS_SUB_SORT = "sub_sort";

    /**
     * The stored value of each choice, in the order of R.array.sort_items: null keeps the
     * default order, "name asc" sorts by name ascending and "name desc" descending.
     */
    private static final String[] SORT_VALUES = {null, "name asc", "name desc"};

    /**
     * With no target fragment the result goes nowhere. The data Intent is null, so the receiver
     * learns only the request code and the result code.
     */
    private void sendResult(int resultCode) {

        if (getTargetFragment() == null) return;

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences settings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        // Arguments without the flag fall back to the main_sort key.
        final String key = getArguments().getBoolean(ARG_MAIN_CATEGORY, true)
                ? MY_SETTINGS_MAIN_SORT : MY_SETTINGS_SUB_SORT;
        String current = settings.getString(key, null);
        // Maps the stored value to a row index: null gives 0, "name asc" gives 1 and any other
        // string gives 2, so "name desc" gives 2.
        int checked = current == null ? 0 : current.contentEquals("name asc") ? 1 : 2;

        return new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.text_sort))
                .setSingleChoiceItems(R.array.sort_items, checked,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes SORT_VALUES, so the list in R.array.sort_items
                                // must have exactly three rows in that order. commit writes
                                // synchronously, so the value is saved before the target is told.
                                settings.edit().putString(key, SORT_VALUES[which]).commit();
                                sendResult(Activity.RESULT_OK);
                                dismiss();
                            }
                        }).create();
    }

    /**
     * true stores the choice under main_sort, false under sub_sort.
     */
    public static FilterCitatesFragment newInstance(boolean mainCategory) {

        FilterCitatesFragment fragment = new FilterCitatesFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);

        return fragment;
    }
}
