/*
 * Builds one row per symptom, each with a name and three level buttons (L, M, H), and keeps the
 * chosen levels in the "symptom" entry of the "PTPrefsFile" preferences. The row data comes once
 * from SymptomData in the constructor. Each map gives a "title" and, under "L", "M", "H" and their
 * "_ON" keys, drawable resource ids stored as text. getView reads the saved string to pick each
 * button's on or off image, and each button's click listener rereads that string, rewrites this
 * symptom's entry and commits it at once. The levels of one symptom are exclusive: turning one on
 * shows the other two as off.
 */
package com.jallerio.periodtracker.commentpage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

import java.util.List;
import java.util.Map;

public class SymptomListLayoutAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Rows in display order; getCount returns its size, and position indexes it both in getView
	 * and in the click listeners.
	 */
	private List<Map<String, String>> mData;
	/**
	 * These are the values of ViewHolder.flag, which starts at UNSELECTED.
	 */
	private final int UNSELECTED = 0;
	private final int L_SELECTED = 1;
	private final int M_SELECTED = 2;
	private final int H_SELECTED = 3;
	/**
	 * Every listener uses this to reopen the preferences and to resolve the spotting string.
	 */
	private Context context;

	public SymptomListLayoutAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		SymptomData symptomDataInstance = new SymptomData(context);
		mData = symptomDataInstance.getData();

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Set only when a new row view is inflated; the listeners do not read it but take the holder
	 * from the clicked button's tag.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, @SuppressWarnings("unused") ViewGroup parent) {
		// 读配置文件中的症状记录 
		SharedPreferences appState = context.getSharedPreferences("PTPrefsFile", Context.MODE_PRIVATE);
		// Entries look like "/name:L", so an empty string means no symptom has a level saved yet.
		String allSymptomStr = appState.getString("symptom", "");
		// 过滤点滴血症状
		allSymptomStr = allSymptomStr.replaceAll("/" + context.getString(R.string.spotting), "");

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.symptom, null);
			holder.mSymptomNameTV = (TextView) convertView.findViewById(R.id.symptomNameTV);
			holder.mSymptomLBtn = (Button) convertView.findViewById(R.id.symptomLBtn);
			holder.mSymptomMBtn = (Button) convertView.findViewById(R.id.symptomMBtn);
			holder.mSymptomHBtn = (Button) convertView.findViewById(R.id.symptomHBtn);
			// Each button carries its row's holder as tag, so a listener reaches the name, the
			// sibling buttons and flag from the view it is given.
			holder.mSymptomLBtn.setTag(holder);
			holder.mSymptomMBtn.setTag(holder);
			holder.mSymptomHBtn.setTag(holder);
		}

		// 设置初始显示
		holder.mSymptomNameTV.setText(mData.get(position).get("title"));

		// If more than one level of a name is found, the checks run L, M, H in turn and the last
		// match sets flag.
		if (allSymptomStr.contains(holder.mSymptomNameTV.getText().toString() + ":L")) {
			// Integer.parseInt turns the map's text into a drawable id; a value that is not a
			// number throws NumberFormatException.
			holder.mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L_ON")));
			holder.flag = L_SELECTED;
		} else {
			// The off image is set here as well because a reused row may still show another row's
			// on image.
			holder.mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L")));
		}

		if (allSymptomStr.contains(holder.mSymptomNameTV.getText().toString() + ":M")) {
			holder.mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M_ON")));
			holder.flag = M_SELECTED;
		} else {
			holder.mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M")));
		}
		if (allSymptomStr.contains(holder.mSymptomNameTV.getText().toString() + ":H")) {
			holder.mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H_ON")));
			holder.flag = H_SELECTED;
		} else {
			holder.mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H")));
		}
		
		// The listener captures position, so it uses this row's drawable ids whenever it is
		// clicked.
		holder.mSymptomLBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences appState = context.getSharedPreferences("PTPrefsFile", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = appState.edit();
				
				String symptomName = ((ViewHolder) v.getTag()).mSymptomNameTV.getText().toString();
				String symptomStr = appState.getString("symptom", "");
				// The spotting entry is dropped here too, so any commit below saves the string
				// without it.
				symptomStr = symptomStr.replaceAll("/" + context.getString(R.string.spotting), "");
				
				// 设置M和H的状态为OFF
				((ViewHolder) v.getTag()).mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M")));
				((ViewHolder) v.getTag()).mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H")));
				
				// 设置L的状态
				if (((ViewHolder) v.getTag()).flag == L_SELECTED) {
					((ViewHolder) v.getTag()).mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L")));
					((ViewHolder) v.getTag()).flag = UNSELECTED;
					// Clicking the level that is already chosen clears it, for example
					// "/Cramps:M/Headache:L" becomes "/Cramps:M".
					symptomStr = symptomStr.replaceAll("/" + symptomName + ":L", "");
					editor.putString("symptom", symptomStr); 
					editor.commit(); // 提交刷新数据
					// Logs the value read back after commit, which writes synchronously.
					Log.v("wang", appState.getString("symptom", ""));
				} else {
					((ViewHolder) v.getTag()).mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L_ON")));
					((ViewHolder) v.getTag()).flag = L_SELECTED;
						
					// If the entry already holds L, nothing is written and only the images and
					// flag change.
					if (!symptomStr.contains(symptomName + ":" + "L")) {
						if (symptomStr.contains(symptomName + ":" + "M")) {
							// An existing level is swapped in place, so "/Headache:M" becomes
							// "/Headache:L" and the entry keeps its position in the string.
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "M", symptomName + ":" + "L");
							editor.putString("symptom", symptomStr);
							editor.commit(); 
							Log.v("wang", appState.getString("symptom", ""));
						} else if (symptomStr.contains(symptomName + ":" + "H")) {
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "H", symptomName + ":" + "L");
							editor.putString("symptom", symptomStr);
							editor.commit();
							Log.v("wang", appState.getString("symptom", ""));
						} else {
							if (!(symptomStr.contains(symptomName + ":" + "M") || symptomStr.contains(symptomName + ":" + "H"))) {
								// With no level saved for this name a new entry is appended, so ""
								// becomes "/Headache:L".
								symptomStr = symptomStr + "/" + symptomName + ":" + "L";
								editor.putString("symptom", symptomStr); 
								editor.commit();
								Log.v("wang", appState.getString("symptom", ""));
							}
						}
					}
				}
			}
		});
		
		// Same steps as the L listener with M as the chosen level; the L and H images are reset
		// before the M state is set.
		holder.mSymptomMBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences appState = context.getSharedPreferences("PTPrefsFile", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = appState.edit();
				
				String symptomName = ((ViewHolder) v.getTag()).mSymptomNameTV.getText().toString();
				String symptomStr = appState.getString("symptom", "");
				symptomStr = symptomStr.replaceAll("/" + context.getString(R.string.spotting), "");
				
				// 设置L和H的状态为OFF
				((ViewHolder) v.getTag()).mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L")));
				((ViewHolder) v.getTag()).mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H")));
				
				// 设置M的状态
				if (((ViewHolder) v.getTag()).flag == M_SELECTED) {
					((ViewHolder) v.getTag()).mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M")));
					((ViewHolder) v.getTag()).flag = UNSELECTED;
					
					symptomStr = symptomStr.replaceAll("/" + symptomName + ":M", "");
					editor.putString("symptom", symptomStr); 
					editor.commit(); // 提交刷新数据
					Log.v("wang", appState.getString("symptom", ""));
				} else {
					((ViewHolder) v.getTag()).mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M_ON")));
					((ViewHolder) v.getTag()).flag = M_SELECTED;
					// An existing L or H entry is rewritten to M; otherwise "/name:M" is appended.
					if (!symptomStr.contains(symptomName + ":" + "M")) {
						if (symptomStr.contains(symptomName + ":" + "L")) {
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "L", symptomName + ":" + "M");
							editor.putString("symptom", symptomStr);
							editor.commit(); 
							Log.v("wang", appState.getString("symptom", ""));
						} else if (symptomStr.contains(symptomName + ":" + "H")) {
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "H", symptomName + ":" + "M");
							editor.putString("symptom", symptomStr);
							editor.commit(); 
							Log.v("wang", appState.getString("symptom", ""));
						} else {
							if (!(symptomStr.contains(symptomName + ":" + "L") || symptomStr.contains(symptomName + ":" + "H"))) {
								symptomStr = symptomStr + "/" + symptomName + ":" + "M";
								editor.putString("symptom", symptomStr);
								editor.commit(); 
								Log.v("wang", appState.getString("symptom", ""));
							}
						}
					}
				}
			}
		});
		
		// Mirrors the other two listeners with H chosen; here M is checked before L when rewriting
		// an existing entry.
		holder.mSymptomHBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences appState = context.getSharedPreferences("PTPrefsFile", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = appState.edit();
					
				String symptomName = ((ViewHolder) v.getTag()).mSymptomNameTV.getText().toString();
				String symptomStr = appState.getString("symptom", "");
				symptomStr = symptomStr.replaceAll("/" + context.getString(R.string.spotting), "");
				
				// 设置L和M的状态为OFF
				((ViewHolder) v.getTag()).mSymptomLBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("L")));
				((ViewHolder) v.getTag()).mSymptomMBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("M")));
				if (((ViewHolder) v.getTag()).flag == H_SELECTED) {
					((ViewHolder) v.getTag()).mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H")));
					((ViewHolder) v.getTag()).flag = UNSELECTED;
					
					// Removes only "/name:H"; if the saved string has no such entry it is saved
					// unchanged apart from the spotting filter.
					symptomStr = symptomStr.replaceAll("/" + symptomName + ":H", "");
					editor.putString("symptom", symptomStr); 
					editor.commit(); 
					Log.v("wang", appState.getString("symptom", ""));
				} else {
					((ViewHolder) v.getTag()).mSymptomHBtn.setBackgroundResource(Integer.parseInt(mData.get(position).get("H_ON")));
					((ViewHolder) v.getTag()).flag = H_SELECTED;
					if (!symptomStr.contains(symptomName + ":" + "H")) {
						if (symptomStr.contains(symptomName + ":" + "M")) {
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "M", symptomName + ":" + "H");
							editor.putString("symptom", symptomStr);
							editor.commit(); 
							Log.v("wang", appState.getString("symptom", ""));
						} else if (symptomStr.contains(symptomName + ":" + "L")) {
							symptomStr = symptomStr.replaceAll(symptomName + ":" + "L", symptomName + ":" + "H");
							editor.putString("symptom", symptomStr);
							editor.commit(); 
							Log.v("wang", appState.getString("symptom", ""));
						} else {
							if (!(symptomStr.contains(symptomName + ":" + "L") || symptomStr.contains(symptomName + ":" + "M"))) {
								symptomStr = symptomStr + "/" + symptomName + ":" + "H";
								editor.putString("symptom", symptomStr);
								editor.commit(); 
								Log.v("wang", appState.getString("symptom", ""));
							}
						}
					}
				}
			}
		});

		// A row is inflated only when convertView is null; otherwise the given view is reused with
		// new text and images.
		return convertView;
	}

	/**
	 * Caches one row's views and its chosen level, so findViewById runs once per inflated row.
	 */
	private final class ViewHolder {
		public TextView mSymptomNameTV;
		public Button mSymptomLBtn;
		public Button mSymptomMBtn;
		public Button mSymptomHBtn;
		/**
		 * Holds one of the four level constants; each click compares it to decide between clearing
		 * and choosing its level.
		 */
		public int flag = UNSELECTED;
	}

}
