/*
 * Shows the saved favorite messages one per page and lets the user copy, share or delete the one
 * on screen. A single cursor over the whole favorites table feeds both the pager adapter and the
 * page-change listener. Each of them moves the cursor to the row it needs before reading it. The
 * listener and the startup code keep the current row's `_id` and `name` in fields, and copy, share
 * and delete act on those fields. A delete removes the row by `_id`, queries the table again,
 * installs a new adapter and then either moves to a valid page or leaves the screen.
 */
package com.lorreza.smslove;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class FavoriteSmsPagerActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    /**
     * Shared by the adapter's getCount/getItem, the page listener and the delete code. Its
     * position is not stable, so every reader must call moveToPosition before reading a column.
     */
    private Cursor smsPageCursor;
    private Toolbar toolbar;
    /**
     * `_id` and `name` of the row on screen. They are written on startup, on page change and after
     * a delete; delete uses the id, while copy and share use the name.
     */
    private long curentItemId;
    private String curentItemName;
    private SharedPreferences settingsBookmarks;
    private AdsMobFoxInnerControler mAdsMobFoxInnerControler;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapters read rows from this cursor until the activity goes away; a delete closes
        // the one it replaces, and the last one is closed here.
        if(smsPageCursor != null){
            smsPageCursor.close();
        }

        if(mAdsMobFoxInnerControler != null){
            // Passes whether the activity is really finishing, as opposed to being destroyed for
            // recreation, so the ad controller can tell the two apart.
            mAdsMobFoxInnerControler.onDestroy(isFinishing());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mAdsMobFoxInnerControler != null){
            // Re-reads the ads-disabled setting on every resume, so a change made on another
            // screen takes effect when the user returns here.
            mAdsMobFoxInnerControler.onResume(PreferencesHelper.isAdsDisabled());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mAdsMobFoxInnerControler != null){
            mAdsMobFoxInnerControler.onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pager_my);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        ImageView btCopy = (ImageView) findViewById(R.id.ButtonCopy);
        ImageView btShare = (ImageView) findViewById(R.id.ButtonShare);

        // Создание курсора для перехода между смс-ками
        smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
                null, null, null, null);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        // Page count is the cursor's row count. Each page is built from the row `_id` and its
        // position.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public int getCount() {
                return smsPageCursor.getCount();
            }

            @Override
            public Fragment getItem(int pos) {
                // Moves the shared cursor, so anything that later reads from it must reposition it
                // first.
                smsPageCursor.moveToPosition(pos);
                return FavoriteSmsPageFragment.newInstance(
                        smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
            }
        });
        // Keeps the subtitle and the current-row fields in step with the page the user swipes to.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // При переключении страницы мы обновляем подзаголовок и текущую запись
            @Override
            public void onPageSelected(int pos) {
                // The subtitle is a one-based position, then the text_from string, then the total.
                // For example, page index 2 of 5 rows shows "3", text_from, "5".
                getSupportActionBar().setSubtitle((pos + 1) +
                        (getResources().getString(R.string.text_from)) + smsPageCursor.getCount());
                smsPageCursor.moveToPosition(pos);
                curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
                curentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Переходим на позицию, переданную в интенте
        mViewPager.setCurrentItem(getIntent().getIntExtra("com.lorreza.smslove.position", 0));

        // Title and subtitle are set here for the starting page, using the same intent position
        // (default 0).
        getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
        getSupportActionBar().setSubtitle((getIntent().getIntExtra("com.lorreza.smslove.position", 0) + 1)+
                (getResources().getString(R.string.text_from)) + smsPageCursor.getCount());

        // ViewPager reports a page selection only when the current item changes, so a start at
        // position 0 gives no callback. The current-row fields are therefore read here directly
        // rather than left to the listener.
        smsPageCursor.moveToPosition(getIntent().getIntExtra("com.lorreza.smslove.position", 0));
        curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
        curentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));

        //Обработка нажатий меню
        View.OnClickListener onClMenuItem = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {

                    // Deletes the row on screen, then rebuilds the pager from a fresh query; this
                    // is the same sequence as the options-menu delete.
                    case R.id.CheckBoxFavorite:

                        Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, curentItemId);
                        getContentResolver().delete(uri, null, null);

                        // The old cursor is closed before it is replaced. The new adapter below
                        // reads the field, so it sees the new query.
                        smsPageCursor.close();
                        smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
                                null, null, null, null);

                        FragmentManager fm = getSupportFragmentManager();
                        // Read before setAdapter, because setting a new adapter resets the pager's
                        // current item.
                        int positionId = mViewPager.getCurrentItem();

                        // A new adapter instance is needed so the pager drops its old pages and
                        // rebuilds them from the shorter cursor.
                        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
                            @Override
                            public int getCount() {
                                return smsPageCursor.getCount();
                            }

                            @Override
                            public Fragment getItem(int pos) {
                                smsPageCursor.moveToPosition(pos);
                                return FavoriteSmsPageFragment.newInstance(
                                        smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
                            }
                        });

                        if (smsPageCursor.getCount() != 0) {
                            // When the deleted row was the last page, the old index now equals the
                            // count and is out of range. For example, deleting index 3 of 4 leaves
                            // 3 rows, so the pager moves to index 2. Otherwise the same index now
                            // shows the row that followed the deleted one.
                            if (positionId == smsPageCursor.getCount()) {
                                positionId -= 1;
                            }

                            mViewPager.setCurrentItem(positionId);
                            smsPageCursor.moveToPosition(positionId);
                            curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
                            curentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));

                            getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
                            getSupportActionBar().setSubtitle((positionId + 1) +
                                    (getResources().getString(R.string.text_from)) + smsPageCursor.getCount());
                        } else {
                            // No favorites remain, so there is nothing to show and the screen is
                            // closed.
                            onBackPressed();
                        }

                        break;

                    // Copies the `name` column of the current row, which is the message text shown
                    // to the user, using the android.text ClipboardManager API.
                    case R.id.ButtonCopy:

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        String text = curentItemName;

                        clipboard.setText(text);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();

                        break;

                    case R.id.ButtonShare:

                        // Sends the same `name` text as plain text through the system chooser, so
                        // any app that accepts text/plain can receive it.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, curentItemName);
                        emailIntent.setType("text/plain");
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_send)));

                        break;
                }
            }
        };

        btCopy.setOnClickListener(onClMenuItem);
        btShare.setOnClickListener(onClMenuItem);

        // Creates and starts the ad controller only once per activity instance, passing the
        // current ads-disabled setting.
        if (mAdsMobFoxInnerControler == null) {
            mAdsMobFoxInnerControler = new AdsMobFoxInnerControler(this);
            mAdsMobFoxInnerControler.init(PreferencesHelper.isAdsDisabled());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the add/edit menu resource and removes its save item, since a favorite is not
        // edited on this screen.
        getMenuInflater().inflate(R.menu.my_sms_add_edit, menu);
        menu.removeItem(R.id.action_save_mysms);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Delete from the toolbar. It follows the same steps as the delete branch in the click
            // handler: delete by the current `_id`, close and re-query, then rebuild the adapter.
            case R.id.action_delete_mysms:

                Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, curentItemId);
                getContentResolver().delete(uri, null, null);

                smsPageCursor.close();
                smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
                        null, null, null, null);

                FragmentManager fm = getSupportFragmentManager();
                // Must be captured before setAdapter below, which moves the pager back to item 0.
                int positionId = mViewPager.getCurrentItem();

                mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
                    @Override
                    public int getCount() {
                        return smsPageCursor.getCount();
                    }

                    @Override
                    public Fragment getItem(int pos) {
                        smsPageCursor.moveToPosition(pos);
                        return FavoriteSmsPageFragment.newInstance(
                                smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id")), pos);
                    }
                });

                if (smsPageCursor.getCount() != 0) {
                    // Clamps an index that fell off the end, for example from 2 to 1 when the last
                    // of 3 rows was deleted.
                    if (positionId == smsPageCursor.getCount()) {
                        positionId -= 1;
                    }

                    mViewPager.setCurrentItem(positionId);
                    smsPageCursor.moveToPosition(positionId);
                    curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
                    curentItemName = smsPageCursor.getString(smsPageCursor.getColumnIndex("name"));

                    getSupportActionBar().setTitle(getResources().getString(R.string.text_favorite));
                    getSupportActionBar().setSubtitle((positionId + 1) +
                            (getResources().getString(R.string.text_from)) + smsPageCursor.getCount());
                } else {
                    onBackPressed();
                }

                break;
        }
        // Every item, including delete, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
