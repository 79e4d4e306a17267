/*
 * Restores and saves one day's note: a free-text comment and three check boxes. All four are
 * stored in the private "PTPrefsFile" preferences under "comment", "isSex", "isMCStart" and
 * "isMCEnd". onCreate must call setWidget first, so the fields hold views before saved values are
 * written into them. After that, every text edit and every box click is committed straight back to
 * the same preferences, so there is no separate save step.
 */
package com.jallerio.periodtracker.commentpage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallerio.periodtracker.R;

public class CommentActivity extends Activity implements View.OnClickListener {
	
	private EditText mCommentET = null;
	private CheckBox mSexCB = null;
	private CheckBox mMCStartCB = null;
	private CheckBox mMCEndCB = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("wang","comment is init----------------");
        setContentView(R.layout.comment);
        setWidget();
        
        SharedPreferences commentState = getSharedPreferences("PTPrefsFile",
				MODE_PRIVATE);
		// A missing key reads as false, so on a first launch every box starts unchecked.
		// setChecked does not fire the click listener, so restoring the boxes writes nothing back.
		if(commentState.getBoolean("isMCStart", false)){
			mMCStartCB.setChecked(true);
		}
		if(commentState.getBoolean("isMCEnd", false)){
			mMCEndCB.setChecked(true);
		}	
		if(commentState.getBoolean("isSex", false)){
			mSexCB.setChecked(true);
		}
        // The text watcher is already attached at this point, so this setText triggers one write
        // of the same comment back to the preferences.
        mCommentET.setText(commentState.getString("comment", ""));
        Log.v("wang","comment=============="+ commentState.getString("comment", ""));
    }
    
    /**
     * Has to run after setContentView; before that, findViewById finds no views and the listener
     * calls below would fail.
     */
    private void setWidget(){
    	mCommentET = (EditText)findViewById(R.id.commentET);
    	mSexCB = (CheckBox)findViewById(R.id.sexCB);
    	mMCStartCB = (CheckBox)findViewById(R.id.MCStartCB);
    	mMCEndCB = (CheckBox)findViewById(R.id.MCEndCB);
    	
    	mSexCB.setOnClickListener(this);
    	mMCStartCB.setOnClickListener(this);
    	mMCEndCB.setOnClickListener(this);
    	// Save the comment text on every edit
    	mCommentET.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stores the whole current text rather than the changed range, so the saved
				// comment always equals the field. The commit is synchronous and runs on every
				// keystroke.
				SharedPreferences commentState  = getSharedPreferences("PTPrefsFile",
						MODE_PRIVATE);
		    	SharedPreferences.Editor editor = commentState.edit();
		    	editor.putString("comment", mCommentET.getText().toString());
		    	editor.commit();
			}
		});
    	
    }

	@Override
	public void onClick(View v) {
    	SharedPreferences commentState  = getSharedPreferences("PTPrefsFile",
				MODE_PRIVATE);
    	SharedPreferences.Editor editor = commentState.edit();
		// The clicked view's id decides which key is updated. An unlisted id leaves the editor
		// empty, so the commit below changes nothing.
		switch(v.getId()){
		case R.id.sexCB:
			
				if(mSexCB.isChecked()){
					editor.putBoolean("isSex", true);
				}else{
					editor.putBoolean("isSex", false);
				}
			
		break;
		case R.id.MCStartCB:
		
				if(mMCStartCB.isChecked()){
					editor.putBoolean("isMCStart", true);
				}else{
					editor.putBoolean("isMCStart", false);
				}
			
			break;
		case R.id.MCEndCB:
			
				if(mMCEndCB.isChecked()){
					editor.putBoolean("isMCEnd", true);
				}else{
					editor.putBoolean("isMCEnd", false);
				}
			
			break;
			
				
		}

		editor.commit();
		
	}}
