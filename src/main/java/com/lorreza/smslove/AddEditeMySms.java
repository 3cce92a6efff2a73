/*
 * A fragment that either adds a new user-written text or edits or deletes an existing one, stored
 * as a "name" value in rows under FavoriteCongratulationsProvider.MY_CONTENT_URI. newInstance
 * packs the mode flag and row id into arguments, and onCreate reads them before the view is built.
 * In edit mode, onCreateView loads the row's current text into the field. The save, delete and up
 * actions in the options menu each write through the content resolver and then navigate up to the
 * declared parent activity, clearing the activities above it.
 */
package com.lorreza.smslove;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AddEditeMySms extends Fragment {

    /**
     * Source of the saved text: the save action reads its current content, so edits live only here
     * until then.
     */
    TextView tvSms;

    /**
     * True when creating a new entry. It decides the title, whether an existing row is loaded,
     * whether the delete item stays in the menu, and whether save inserts or updates.
     */
    private boolean add;

    public static final String EXTRA_ADD = "com.lorreza.smslove.add";
    public static final String EXTRA_MY_ID = "com.lorreza.smslove.my_id";

    /**
     * Set only in edit mode and stays null when adding; the edit, update and delete paths that use
     * it are reachable only when add is false.
     */
    Long mySmsID;

    /**
     * The id is stored in every case, but onCreate reads it only when add is false, so callers in
     * add mode can pass any value.
     */
    public static AddEditeMySms newInstance(boolean add, long id) {
        Bundle args = new Bundle();
        args.putBoolean(AddEditeMySms.EXTRA_ADD, add);
        args.putLong(AddEditeMySms.EXTRA_MY_ID, id);
        AddEditeMySms fragment = new AddEditeMySms();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and there would be no save or delete actions.
        setHasOptionsMenu(true);
        // A retained fragment is not recreated on a configuration change, so add and mySmsID keep
        // their values without the arguments being read again.
        setRetainInstance(true);

        add = getArguments().getBoolean(EXTRA_ADD);

        if(!add){
            mySmsID = getArguments().getLong(EXTRA_MY_ID);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_edit_my_sms, parent, false);

        // The up arrow is shown only when the manifest declares a parent activity, the same check
        // the navigation code uses.
        if (NavUtils.getParentActivityName(getActivity()) != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tvSms = (TextView) view.findViewById(R.id.editTextCitates);

        if (!add) {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_edit));

            // Appends the row id to the table URI, e.g. id 7 gives MY_CONTENT_URI followed by
            // "/7", so the query targets that single row.
            Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI,
                    mySmsID);

            Cursor mCursor = getActivity().getContentResolver()
                    .query(uri, null, null, null, null);

            // Moves to the row's only result before reading the "name" column. The cursor is
            // closed right after, because only the text is kept.
            mCursor.moveToFirst();

            tvSms.setText(mCursor.getString(mCursor.getColumnIndex("name")));

            mCursor.close();
        } else{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_new_greeting));
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_sms_add_edit, menu);
        // A new entry has no stored row yet, so the delete action is removed from the menu.
        if(add){
            menu.removeItem(R.id.action_delete_mysms);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save_mysms:

                // Add mode inserts a new row from the field's text; edit mode overwrites the
                // "name" of the row at the id URI.
                if(add){
                    ContentValues cv = new ContentValues();

                    cv.put("name", tvSms.getText().toString());

                    getActivity().getContentResolver().insert(FavoriteCongratulationsProvider.MY_CONTENT_URI, cv);
                } else{
                    ContentValues cv = new ContentValues();

                    cv.put("name", tvSms.getText().toString());

                    Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI,
                            mySmsID);
                    getActivity().getContentResolver().update(uri, cv, null, null);
                }

                // With CLEAR_TOP and SINGLE_TOP the existing parent instance is brought back
                // instead of a new copy being stacked. This is skipped when no parent is declared.
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }

                return true;
            case R.id.action_delete_mysms:

                Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI,
                        mySmsID);
                getActivity().getContentResolver().delete(uri, null, null);

                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }

                return true;
            // The action bar's up arrow takes the same path as save and delete, but writes
            // nothing.
            case android.R.id.home:
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
