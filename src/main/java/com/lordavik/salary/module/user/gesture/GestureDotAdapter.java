/*
 * Draws a fixed grid of nine dot glyphs and colours each one blue or grey from a string of
 * selected keys. setSelectedKeys replaces that string and redraws every cell.
 */
package com.lordavik.salary.module.user.gesture;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class GestureDotAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Starts empty, so every dot is grey until keys are set. It must not be null, because getView
	 * calls contains on it.
	 */
	private String selectedKeys = "";
	
	public GestureDotAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public void setSelectedKeys(String keys) {
		selectedKeys = keys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new cells are created here; recycled cells are restyled below, so size, glyph
			// and colour are set on every call.
			convertView = new IconFontView(this.activity);
		}
		
		IconFontView textView = (IconFontView)convertView;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		textView.setText(R.string.iconfont_dot);
		
		// Positions run from 0 to 8, so each one is a single digit that can match anywhere in the
		// keys string. For keys "048", cells 0, 4 and 8 turn blue and the rest turn grey.
		if (selectedKeys.contains(String.valueOf(position))) {
			textView.setTextColor(this.activity.getResources().getColor(R.color.tx_458aee));
		} else {
			textView.setTextColor(this.activity.getResources().getColor(R.color.tx_cc));
		}
		
		return convertView;
	}

}
