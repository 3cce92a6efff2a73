/*
 * Supplies list rows from two parallel arrays, one of texts and one of image resource ids. A
 * position whose text is empty becomes a header row, and any other position becomes an
 * icon-and-text row. getView inflates drawer_list_item once per recycled view and then only
 * switches which of its two layouts is visible.
 */
package com.lorreza.smslove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyListAdapter extends BaseAdapter {

	Context ctx;
	LayoutInflater lInflater;
	String[] mTextList;
	/**
	 * Read at the same positions as mTextList, so it needs an entry for every position whose text
	 * is non-empty.
	 */
	int[] mImageList;
	TextUtil textUtil;

	MyListAdapter(Context context, String[] TextList, int[] ImageList) {
		ctx = context;
		mTextList = TextList;
		mImageList = ImageList;
		this.textUtil = new TextUtil(context);
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		return mTextList.length;
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return null;
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = lInflater.inflate(R.layout.drawer_list_item, null);
			holder = new ViewHolder();
			holder.headerLayout = ((LinearLayout) convertView.findViewById(R.id.headerLayout));
			holder.mainLayout = ((RelativeLayout) convertView.findViewById(R.id.mainLayout));
			holder.text = ((TextView) convertView.findViewById(R.id.tvTextList));
			holder.image = ((ImageView) convertView.findViewById(R.id.tvImageList));
			// Text size is set only when a row is inflated; recycled rows keep the size they got
			// then.
			this.textUtil.setTextSizeDrawner(holder.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: "" shows only the header layout and leaves text and image untouched, while a
		// non-empty text fills both views and shows the main layout.
		if (mTextList[position].length() != 0) {
			holder.text.setText(mTextList[position]);
			holder.image.setImageResource(mImageList[position]);
			holder.headerLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
		} else {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout headerLayout;
		RelativeLayout mainLayout;
        TextView text;
        ImageView image;
    }
}
