/*
 * Shows the moods from MoodData as image tiles and records which ones are picked in the "mood"
 * string of "PTPrefsFile". onCreate builds the list once and asks getTableLayout for one tile per
 * entry. Each tile reads the stored string to choose its starting image, and its click listener
 * flips the image and rewrites the string. The string is a "/"-separated list such as
 * "/Calm/Happy", and a mood counts as chosen when its title occurs in it.
 */
package com.jallerio.periodtracker.commentpage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

import java.util.List;
import java.util.Map;

public class MoodActivity extends Activity {

	private TableLayout mMoodTableLayout = null;

	private List<Map<String, String>> mData;
	private final int SELECTED = 1;
	private final int UNSELECTED = 0;
	/**
	 * Overwritten for every tile. Clicks read each tile's own holder back from the image's tag
	 * instead of using this field.
	 */
	private ViewHolder holder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mood_basis);

		mMoodTableLayout = (TableLayout) findViewById(R.id.moodTableLayout);
		MoodData moodData = new MoodData(this);
		mData = moodData.getData();
		int num = mData.size();
		Log.v("wang", "mood num is "+ num);
		if (num != 0) {
			// Lay out the moods in two rows of three
			TableRow tableRow0 = new TableRow(this);
			TableRow tableRow1 = new TableRow(this);		
			for (int i = 0; i < num ;i++) {
				// Integer division puts indexes 0 to 2 in the first row and 3 to 5 in the second.
				// With five moods, the second row holds two tiles. Indexes 6 and above match
				// neither row.
				if( i / 3 == 0){
					tableRow0.addView(getTableLayout(i));
				}
				if(i / 3 == 1){
					tableRow1.addView(getTableLayout(i));
				}			
			}
			// Both rows are added even when the second one is empty.
			mMoodTableLayout.addView(tableRow0);
			mMoodTableLayout.addView(tableRow1);			
		}
	}

	private View getTableLayout(final int position) {
		SharedPreferences moodState = getSharedPreferences("PTPrefsFile",
				MODE_PRIVATE);
		
		final String allMoodStr = moodState.getString("mood", "");
		LayoutInflater moodLIF = LayoutInflater.from(this);
		holder = new ViewHolder();
		View view = moodLIF.inflate(R.layout.mood, null);
		holder.moodTextView = (TextView) view
				.findViewById(R.id.moodTextView);
		holder.moodImageView = (ImageView) view
				.findViewById(R.id.moodImageView);
		// The tag links the image back to its holder, so the listener sees the flag and views of
		// the clicked tile.
		holder.moodImageView.setTag(holder);
		
		holder.moodTextView.setText(mData.get(position)
				.get("title"));
		if (allMoodStr.contains(holder.moodTextView.getText().toString())) {
			// MoodData stores drawable ids as decimal strings, so they are parsed back to int
			// here. Setting the flag means the first click deselects this mood.
			holder.moodImageView.setImageResource(Integer.parseInt(mData.get(
					position).get("view_on")));
			holder.flag = SELECTED;
		} else {
			holder.moodImageView.setImageResource(Integer.parseInt(mData.get(
					position).get("view")));
		}
		// Toggle the mood and keep the "/"-separated mood list in sync
		holder.moodImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences moodState = getSharedPreferences(
						"PTPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor editor = moodState.edit();
				String moodName = ((ViewHolder) v.getTag()).moodTextView
						.getText().toString();
				// Reads the string fresh on each click, so changes made through other tiles since
				// this one was built are kept.
				String moodStr = moodState.getString("mood", "");
				if (((ViewHolder) v.getTag()).flag == UNSELECTED) {
					((ViewHolder) v.getTag()).moodImageView
							.setImageResource(Integer.parseInt(mData.get(
									position).get("view_on")));
					((ViewHolder) v.getTag()).flag = SELECTED;
					if (!moodStr.contains(moodName)) {
						// Example: with "/Calm" stored, selecting Happy gives "/Calm/Happy". The
						// contains check prevents a second append of the same title.
						moodStr = moodStr + "/" + moodName;				
					}
					
				} else {
					((ViewHolder) v.getTag()).moodImageView
							.setImageResource(Integer.parseInt(mData.get(
									position).get("view")));
					((ViewHolder) v.getTag()).flag = UNSELECTED;
					// Example: deselecting Happy removes "/Happy" from "/Calm/Happy", leaving
					// "/Calm".
					moodStr = moodStr.replaceAll("/"+moodName, "");
					
				}
				editor.putString("mood",moodStr);
				editor.commit();
				Log.v("wang", ""+moodState.getString("mood", ""));
			}
		});
		return view;

	}

	/**
	 * Per-tile state. The flag starts as UNSELECTED and switches between the two constants on each
	 * click.
	 */
	private final class ViewHolder {
		private TextView moodTextView;
		private ImageView moodImageView;
		private int flag = UNSELECTED;
	}

}
