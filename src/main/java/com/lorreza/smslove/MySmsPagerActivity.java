/*
 * Pages through every saved message, one fragment per row of the provider's MY_CONTENT_URI,
 * starting at the position passed in the intent. The pager adapter, the page listener and the
 * delete action all read the same smsPageCursor field. The page listener and the startup code keep
 * curentItemId and curentItemName on the shown row, and the copy, share and delete actions use
 * those fields. Deleting replaces the cursor and the adapter, then moves to a valid page or leaves
 * when no rows remain. An ad controller created in onCreate follows the activity's resume, pause
 * and destroy.
 */
package com.lorreza.smslove;

import android.content.ContentUris;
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

public class MySmsPagerActivity extends AppCompatActivity {
	private ViewPager mViewPager;
	private Cursor smsPageCursor;
	private SharedPreferences settingsBookmarks;
	private Toolbar toolbar;
	private String curentItemName;
	private long curentItemId;
	private AdsMobFoxInnerControler mAdsMobFoxInnerControler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever cursor is current at the end, since a delete may have replaced it.
		if (smsPageCursor != null) {

			smsPageCursor.close();
		}

		if (mAdsMobFoxInnerControler != null) {
			// isFinishing tells the controller whether the activity is closing for good or only
			// being recreated.
			mAdsMobFoxInnerControler.onDestroy(this.isFinishing());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mAdsMobFoxInnerControler != null) {
			// The ads-disabled flag is read again on every resume rather than kept from onCreate.
			mAdsMobFoxInnerControler.onResume(PreferencesHelper
					.isAdsDisabled());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mAdsMobFoxInnerControler != null) {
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
		// No projection, selection or order is given, so this returns all rows and columns; page
		// positions are indexes into this cursor.
		smsPageCursor = getContentResolver()
				.query(FavoriteCongratulationsProvider.MY_CONTENT_URI, 
                        null, null,
						null, null);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		// The adapter reads its count and row ids straight from smsPageCursor. That cursor must
		// stay open while the adapter is set; a delete closes it for a new one, and onDestroy
		// closes the last.
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
			@Override
			public int getCount() {
				return smsPageCursor.getCount();
			}

			@Override
			public Fragment getItem(int pos) {

				smsPageCursor.moveToPosition(pos);
				return MySmsPageFragment.newInstance(
						smsPageCursor.getLong(smsPageCursor
                                .getColumnIndex("_id")),
						pos);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Shows a one-based position, e.g. page index 2 of 10 rows gives "3", the
				// text_from string, then "10".
				getSupportActionBar()
						.setSubtitle(
								(pos + 1)
										+ getResources().getString(
												R.string.text_from)
										+ smsPageCursor.getCount());
				// Moves the shared cursor so the stored id and name follow the page the user sees.
				smsPageCursor.moveToPosition(pos);
				curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
				curentItemName = smsPageCursor.getString(smsPageCursor
                        .getColumnIndex("name"));
			}
		});

		// The position extra defaults to 0 and must be below the row count, since the cursor is
		// moved to it below.
		mViewPager.setCurrentItem(getIntent().getIntExtra(
                MySmsPageFragment.ARG_POSITION, 0));

		// Subtitle and current item are set directly because no page selection is reported when
		// the start page is already current, as for position 0.
		getSupportActionBar().setTitle(
				getResources().getString(R.string.text_mysms));
		getSupportActionBar().setSubtitle(
				getIntent().getIntExtra(MySmsPageFragment.ARG_POSITION, 0) + 1
						+ getResources().getString(R.string.text_from)
						+ smsPageCursor.getCount());

		smsPageCursor.moveToPosition(getIntent().getIntExtra(
                MySmsPageFragment.ARG_POSITION, 0));
		curentItemId = smsPageCursor.getLong(smsPageCursor.getColumnIndex("_id"));
		curentItemName = smsPageCursor.getString(smsPageCursor
                .getColumnIndex("name"));

		View.OnClickListener onClMenuItem = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.ButtonCopy: {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// Copies the stored name of the selected page, so it does not need the
					// fragment's view.
					CharSequence text = curentItemName;
					clipboard.setText(text);

					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.text_copy_clipboard),
							Toast.LENGTH_SHORT).show();
					break;
				}

				case R.id.ButtonShare: {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_TEXT, curentItemName);
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent, getResources()
							.getString(R.string.text_send)));

					break;
				}

				}
			}
		};

		btCopy.setOnClickListener(onClMenuItem);
		btShare.setOnClickListener(onClMenuItem);

		// init Ads
		if (mAdsMobFoxInnerControler == null) {
			// Created after the views are set up; onResume, onPause and onDestroy skip it while it
			// is null.
			mAdsMobFoxInnerControler = new AdsMobFoxInnerControler(this);
			mAdsMobFoxInnerControler.init(PreferencesHelper
					.isAdsDisabled());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_sms_add_edit, menu);
		// Reuses the add/edit menu but drops its save action, which has no use on this read-only
		// pager.
		menu.removeItem(R.id.action_save_mysms);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case R.id.action_delete_mysms: {
			// Deletes by row URI, e.g. id 15 becomes MY_CONTENT_URI followed by "/15".
			Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, curentItemId);
			getContentResolver().delete(uri, null, null);

			// The old cursor still holds the deleted row, so it is closed and the list queried
			// again before any adapter call reads it.
			smsPageCursor.close();
			smsPageCursor = getContentResolver().query(FavoriteCongratulationsProvider.MY_CONTENT_URI,
									null, null, null, null);

			FragmentManager fm = getSupportFragmentManager();
			int positionId = mViewPager.getCurrentItem();

			// A fresh adapter is set so the pager drops its old pages and count and rebuilds them
			// from the new cursor.
			mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
				@Override
				public int getCount() {
					return smsPageCursor.getCount();
				}

				@Override
				public Fragment getItem(int pos) {

					smsPageCursor.moveToPosition(pos);
					return MySmsPageFragment
							.newInstance(smsPageCursor.getLong(smsPageCursor
                                            .getColumnIndex("_id")),
									pos);
				}
			});

			if (smsPageCursor.getCount() != 0) {

				// The same index now shows the row after the deleted one. When the last row was
				// deleted it steps back: deleting index 4 of 5 leaves 4 rows, so 4 becomes 3.
				if (positionId == smsPageCursor.getCount()) {
					positionId--;
				}
				mViewPager.setCurrentItem(positionId);
				smsPageCursor.moveToPosition(positionId);
				curentItemId = smsPageCursor.getLong(smsPageCursor
                        .getColumnIndex("_id"));
				curentItemName = smsPageCursor.getString(smsPageCursor
                        .getColumnIndex("name"));

				getSupportActionBar().setTitle(
						getResources().getString(R.string.text_mysms));
				getSupportActionBar().setSubtitle(
						positionId
								+ 1
								+ getResources().getString(
										R.string.text_from)
								+ smsPageCursor.getCount());
			} else {
				// No rows remain, so the activity is left instead of showing an empty pager.
				onBackPressed();

			}
			break;

		}

		}
		// Reached for every item, including delete, so the base class also sees the selection.
		return super.onOptionsItemSelected(item);
	}

}
