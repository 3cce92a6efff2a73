/*
 * Lets the user set four font sizes, for the category list, the message list, the description and
 * the drawer, each with a seek bar that previews its size on a sample TextView. TextUtil supplies
 * each bar's starting progress and applies the sizes. onProgressChanged sends each change to the
 * matching sample. onPause saves all four progress values through TextUtil.saveSettings, so
 * changes persist whenever the screen leaves the foreground.
 */
package com.lorreza.smslove;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsFragment extends Fragment implements
		SeekBar.OnSeekBarChangeListener {
	
	private SeekBar seekbarListCat;

	private SeekBar seekbarList;
	
	private SeekBar seekbarDescrption;
	
	private SeekBar seekbarDrawner;
	
	private TextView mTextValueListCat;
	
	private TextView mTextValueList;
	
	private TextView mTextValueDescrption;
	
	private TextView mTextValueDrawner;
	
	/**
	 * Helper that reads, applies and saves font sizes; it is created in onCreate, before
	 * onCreateView uses it.
	 */
	private TextUtil mTextUtil;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tell fragment about it's menu
		setHasOptionsMenu(true);
		
		mTextUtil = new TextUtil(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_settings, container,
				false);

		seekbarList = ((SeekBar) v.findViewById(R.id.seekBarFontSizeList));
		mTextValueList = (TextView) v.findViewById(R.id.textViewExampleList);

		seekbarListCat = (SeekBar) v.findViewById(R.id.seekBarFontSizeListCat);
		mTextValueListCat = (TextView) v.findViewById(R.id.textViewExampleListCat);
		
		seekbarDescrption = (SeekBar) v.findViewById(R.id.seekBarFontSizeDescription);
		mTextValueDescrption = (TextView) v.findViewById(R.id.textViewExample);
		
		seekbarDrawner = (SeekBar) v.findViewById(R.id.seekBarFontSizeDrawner);
		mTextValueDrawner = (TextView) v.findViewById(R.id.textViewDrawner);
		
		// Each bar starts at the stored value that TextUtil reports for its category.
		initSeekBar(seekbarList, mTextUtil.getDefSeekBarValueSms());
		initSeekBar(seekbarListCat, mTextUtil.getDefSeekBarValueCat());
		initSeekBar(seekbarDescrption, mTextUtil.getDefSeekBarValueDescription());
		initSeekBar(seekbarDrawner, mTextUtil.getDefSeekBarValueDrawner());
		
		// The samples are sized directly, because setting the initial progress does not reach
		// onProgressChanged.
		mTextUtil.setTextSizeSms(mTextValueList);
		mTextUtil.setTextSizeCat(mTextValueListCat);
		mTextUtil.setTextSizeDescription(mTextValueDescrption);
		mTextUtil.setTextSizeDrawner(mTextValueDrawner);
		
		return v;

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each bar's progress (0 to 20) is saved under its own key, one saveSettings call per key.
		mTextUtil.saveSettings(new String[] {"font_size_list_cat"}, new int[] {seekbarListCat.getProgress()});
		mTextUtil.saveSettings(new String[] {"font_size_list"}, new int[] {seekbarList.getProgress()});
		mTextUtil.saveSettings(new String[] {"font_size_description"}, new int[] {seekbarDescrption.getProgress()});
		mTextUtil.saveSettings(new String[] {"font_size_drawner"}, new int[] {seekbarDrawner.getProgress()});
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up acts as Back only when a parent activity is declared; the event is consumed
			// either way.
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().onBackPressed();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
	

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Chooses the sample by the bar's view id. Any bar that matches none of the first three
		// ids, including the drawer bar, updates the drawer sample.
		if (seekBar.getId() == R.id.seekBarFontSizeListCat){
			mTextUtil.setTextSize(mTextValueListCat, progress);
		}else if(seekBar.getId() == R.id.seekBarFontSizeList){
			mTextUtil.setTextSize(mTextValueList, progress);
		}else if(seekBar.getId() == R.id.seekBarFontSizeDescription){
			mTextUtil.setTextSize(mTextValueDescrption, progress);
		}else{
			mTextUtil.setTextSize(mTextValueDrawner, progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	private void initSeekBar(SeekBar seekBar, int fontSize){
		// setMax runs before setProgress, so a stored value is clamped into 0..20; for example, 25
		// shows as 20.
		seekBar.setMax(20);
		seekBar.incrementProgressBy(1);
		seekBar.setProgress(fontSize);
		// The listener is attached last, so the initial setProgress does not fire
		// onProgressChanged.
		seekBar.setOnSeekBarChangeListener(this);
	}

}
