/*
 * SimpleAdapter subclass that draws each symptom title with a checkbox and keeps the checkbox
 * state in the "PTAppearance" preferences. The state is the string "setupSymptom", which lists
 * unchecked titles, each preceded by '/'. getView inflates a new row on every call and checks the
 * box when the title is absent from that string. It also attaches a click listener that removes
 * the title when the box is checked and appends it when the box is unchecked. The ViewHolder is
 * stored as the checkbox tag, so the listener finds its own row's title.
 */
package com.jallerio.periodtracker.setuppage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallerio.periodtracker.R;

import java.util.List;
import java.util.Map;

public class SetupSymptomAdapter extends SimpleAdapter{
	private LayoutInflater mInflater;
	/**
	 * The same list passed to the superclass; getCount and getView read titles from it by
	 * position.
	 */
	private List<Map<String,Object>> mData;
	private int resource;
	private Context context;
	public SetupSymptomAdapter(Context context, List<Map<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		mInflater = LayoutInflater.from(context);
		mData = data;
		this.resource = resource;
		this.context = context;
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
	 * Overwritten by every getView call, so the click listener reads the row through the checkbox
	 * tag rather than through this field.
	 */
	private ViewHolder holder = null;
	
	// A new row is inflated on every call; unchecked titles are kept in "setupSymptom", each prefixed by '/'.
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("wang", "getView and the position is : " + position);
		SharedPreferences symptomState = context.getSharedPreferences("PTAppearance",Context.MODE_PRIVATE);
		Log.e("wang", "getView  and the V is null!! ");
		holder = new ViewHolder();
		View v = mInflater.inflate(this.resource, null);
		
		holder.setupSymptomCheckBox = (CheckBox) v.findViewById(R.id.setupSymptomCheckBox);
		holder.setupSymptomTitle = (TextView) v.findViewById(R.id.setupSymptomTitle);
		// The tag ties the checkbox to its own title, which the listener needs because the holder
		// field changes with each new row.
		holder.setupSymptomCheckBox.setTag(holder);
		
		if (null != holder.setupSymptomTitle) {
			holder.setupSymptomTitle.setText( (String) mData.get(position).get("title"));
			// The test is a plain substring search. For example, with "setupSymptom" equal to
			// "/Acne", the Acne row is left as the layout defines it and every other row starts
			// checked.
			if(!symptomState.getString("setupSymptom", "").contains(holder.setupSymptomTitle.getText().toString())){
				holder.setupSymptomCheckBox.setChecked(true);
			}
			holder.setupSymptomCheckBox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SharedPreferences symptomState = context.getSharedPreferences("PTAppearance",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = symptomState.edit();
					String tempTitleName = ((ViewHolder)v.getTag()).setupSymptomTitle.getText().toString();
					String titleNameStr = symptomState.getString("setupSymptom", "");
					if(((ViewHolder)v.getTag()).setupSymptomCheckBox.isChecked()){
						if(titleNameStr.contains(tempTitleName)){
							// For example, checking Cramp turns "/Acne/Cramp" into "/Acne". The
							// '/' prefix is removed together with the title.
							titleNameStr = titleNameStr.replaceAll("/" + tempTitleName, "");
							editor.putString("setupSymptom", titleNameStr).commit();
						}
						Log.v("wang", (((ViewHolder)v.getTag()).setupSymptomTitle.getText().toString() + 
								" is selected true;  the title is:" + symptomState.getString("setupSymptom", "")));
					}else{
						if(!titleNameStr.contains(tempTitleName)){
							// For example, unchecking Headache turns "/Acne" into
							// "/Acne/Headache"; the contains test keeps a title from being added
							// twice.
							titleNameStr = titleNameStr + "/" + tempTitleName;
							editor.putString("setupSymptom", titleNameStr).commit();
						}	
						Log.v("wang", (((ViewHolder)v.getTag()).setupSymptomTitle.getText().toString() + 
								" is selected false;  the title is:" + symptomState.getString("setupSymptom", "")));
						}
					}
				});
			}
		
		return v;
		}
	private final class ViewHolder {
		public TextView setupSymptomTitle;
		public CheckBox setupSymptomCheckBox;
	}

}
