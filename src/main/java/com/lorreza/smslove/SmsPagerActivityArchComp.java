/*
 * Shows the same swipeable message pages as SmsPagerActivity, but reads the messages from
 * SmsViewModel as a LiveData list of Data and also drives an ad controller through the activity
 * lifecycle. onCreate creates the ad controller, then observes the list for the sid extra. Each
 * delivered list replaces smsDataList, installs a new adapter and page listener, jumps to the
 * position extra and attaches the button listeners again. curentItemId and curentItemName, set on
 * page selection and after each delivery, are what the favorite, copy and share buttons act on.
 * Favorites are kept in the favorites content provider, and bookmarks go to the bookmarks
 * preferences.
 */
package com.lorreza.smslove;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreza.smslove.databases.entity.Data;

import java.util.List;

public class SmsPagerActivityArchComp extends AppCompatActivity {

	private Toolbar toolbar;
	private ViewPager mViewPager;
	private SharedPreferences settingsBookmarks;
	private long curentItemId;
	private String curentItemName;
	private String mainCategoryName;
	private String subCategoryName;
	/**
	 * Most recent list delivered by the LiveData. The adapter and the page listener both read this
	 * field, so they always see the latest delivery. It needs more items than the position extra's
	 * value, or the startup lookup below fails.
	 */
	private List<Data> smsDataList;
	/**
	 * Created in onCreate and told of resume, pause and destroy. Each lifecycle call checks it for
	 * null first.
	 */
	private AdsMobFoxInnerControler mAdsMobFoxInnerControler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
			// The ads-disabled flag is read again on every resume instead of reusing the value
			// passed to init.
			mAdsMobFoxInnerControler.onResume(PreferencesHelper.isAdsDisabled());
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
		setContentView(R.layout.activity_pager);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		if (mAdsMobFoxInnerControler == null) {
			mAdsMobFoxInnerControler = new AdsMobFoxInnerControler(this);
			// init gets the ads-disabled flag as it stands when the activity is created.
			mAdsMobFoxInnerControler.init(PreferencesHelper.isAdsDisabled());
		}


		mainCategoryName = getIntent().getStringExtra("com.lorreza.smslove.main_category_name");
		subCategoryName = getIntent().getStringExtra("com.lorreza.smslove.sub_category_name");

		final CheckBox btFavorite = (CheckBox) findViewById(R.id.CheckBoxFavorite);
		final ImageView btCopy = (ImageView) findViewById(R.id.ButtonCopy);
		final ImageView btShare = (ImageView) findViewById(R.id.ButtonShare);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		SmsViewModel smsViewModel = ViewModelProviders.of(this).get(SmsViewModel.class);
		// Requests the list for the sid extra, which is 0 when absent, with false as the second
		// argument.
		LiveData<List<Data>> data = smsViewModel.getListSms(getIntent().getLongExtra("com.lorreza.smslove.sid", 0), false);
		// The observer is bound to this activity's lifecycle. Every new list rebuilds everything
		// below, including a fresh adapter, so the pager restarts at the position extra each time.
		data.observe(this, new Observer<List<Data>>() {
			@Override
			public void onChanged(@Nullable List<Data> data) {
				smsDataList = data;

				FragmentManager fm = getSupportFragmentManager();
				mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
					@Override
					public int getCount() {
						// Reads the field rather than a captured list, so the count always matches
						// the latest delivery.
						return smsDataList.size();
					}

					@Override
					public Fragment getItem(int pos) {

						Data smsData = smsDataList.get(pos);
						return SmsPageFragmentArchComp.newInstance(
								smsData.id,
								pos,
								mainCategoryName,
								subCategoryName);
					}
				});


				mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageScrolled(int i, float v, int i1) {
					}

					@Override
					public void onPageSelected(int pos) {
						// Subtitle example: page index 4 in a list of 12 shows 5, then the
						// text_from string, then 12.
						getSupportActionBar().setSubtitle((pos + 1) + getResources().getString(R.string.text_from) + smsDataList.size());

						Data smsData = smsDataList.get(pos);
						curentItemId = smsData.id;
						curentItemName = smsData.data;

						// The message is a favorite when the favorites provider has any row whose
						// id equals its id; a match checks the box.
						Cursor cursor = getContentResolver().query(
								FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
								new String[]{"_id"},
								"id = " + curentItemId,
								null,
								null);

						if (cursor.getCount() > 0) {
							btFavorite.setChecked(true);
						} else {
							btFavorite.setChecked(false);
						}
						cursor.close();

					}

					public void onPageScrollStateChanged(int i) {
					}
				});
				// Selection events report page changes, so the starting page's subtitle, current
				// item and checkbox are also set directly below.
				mViewPager.setCurrentItem(getIntent().getIntExtra("com.lorreza.smslove.position", 0));

				// Title comes from the main category name extra. The subtitle uses the starting
				// position plus one and the current list size.
				getSupportActionBar().setTitle(getIntent().getStringExtra("com.lorreza.smslove.main_category_name"));
				getSupportActionBar().setSubtitle((getIntent().getIntExtra("com.lorreza.smslove.position", 0) + 1)
						+  getResources().getString(R.string.text_from) + smsDataList.size());

				// The position extra, 0 when absent, indexes the list directly.
				Data smsData = smsDataList.get(getIntent().getIntExtra("com.lorreza.smslove.position", 0));
				curentItemId = smsData.id;
				curentItemName = smsData.data;
				Cursor cursor = getContentResolver().query(
						FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
						new String[]{"_id"},
						"id = " + smsData.id,
						null,
						null);


				if (cursor.getCount() > 0) {
					btFavorite.setChecked(true);
				} else {
					btFavorite.setChecked(false);
				}
				cursor.close();

				// A new listener is built and attached on every delivery, replacing the one set on
				// the same views before.
				View.OnClickListener onClMenuItem = new View.OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.CheckBoxFavorite:
								// The CheckBox has already toggled when this runs. Unchecked
								// removes the favorite row; checked inserts the id and text.
								if (!btFavorite.isChecked()) {
									getContentResolver().delete(
											FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
											"id = " + curentItemId,
											null);
								} else {
									ContentValues cv = new ContentValues();
									cv.put("id", curentItemId);
									cv.put("name", curentItemName);
									getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
								}
								break;

							case R.id.ButtonCopy:
								// Puts the current message text on the clipboard as plain text and
								// confirms with a short toast.
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
										getSystemService(Context.CLIPBOARD_SERVICE);
								CharSequence stringYouExtracted = curentItemName;
								clipboard.setText(stringYouExtracted);
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.text_copy_clipboard),
										Toast.LENGTH_SHORT).show();

								break;

							case R.id.ButtonShare:

								// Offers the current message text as text/plain through a chooser
								// titled with the text_send string.
								Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
								emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, curentItemName);
								emailIntent.setType("text/plain");
								startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_send)));

								break;
						}

					}
				};

				btFavorite.setOnClickListener(onClMenuItem);
				btCopy.setOnClickListener(onClMenuItem);
				btShare.setOnClickListener(onClMenuItem);
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sms_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_zakladka:
				// Saves the pager's current page together with the extras that opened this screen.
				// commit finishes writing before the toast is shown.
				settingsBookmarks = getSharedPreferences("bookmarks", MODE_PRIVATE);
				SharedPreferences.Editor e1 = settingsBookmarks.edit();
				e1.putInt("com.lorreza.smslove.position", mViewPager.getCurrentItem());
				e1.putLong("com.lorreza.smslove._id", getIntent().getLongExtra("com.lorreza.smslove._id", 0));
				e1.putString("com.lorreza.smslove.sub_category_name", getIntent().getStringExtra("com.lorreza.smslove.sub_category_name"));
				e1.putString("com.lorreza.smslove.main_category_name", getIntent().getStringExtra("com.lorreza.smslove.main_category_name"));
				e1.putLong("com.lorreza.smslove.sid", getIntent().getLongExtra("com.lorreza.smslove.sid", 0));

				e1.commit();
				Toast.makeText(this, getResources().getString(R.string.text_bookmark_installed), Toast.LENGTH_SHORT).show();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
