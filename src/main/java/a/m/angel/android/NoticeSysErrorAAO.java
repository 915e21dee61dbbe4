/*
 * Shows a system error message passed in through the Intent, with two buttons. The OK button opens
 * EntryManager and closes this screen; the exit button only closes it. Without the extra, the
 * layout's default texts stay in place.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.ConfirmMessage;

public class NoticeSysErrorAAO extends Activity implements android.view.View.OnClickListener {
	
	private  TextView messageView  = null;
	private Button exitButton = null;
	private Button okButton = null;
	private ConfirmMessage errorInfo = null;
	
	public NoticeSysErrorAAO()
	{
		
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by reference, so only the two buttons wired in onCreate trigger
		// anything.
		if (v == this.okButton) 
		{
			Intent intent = new Intent();
			intent.setClass(this, EntryManager.class);
			startActivity(intent);
			finish();
		} else if (v == this.exitButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(
				  getResources().getIdentifier("notice_sys_error", "layout", getPackageName() )
				);
		
		// Null when the "ucdpo" extra is absent; the two null checks below depend on this.
		errorInfo = (ConfirmMessage)getIntent().getSerializableExtra("ucdpo");
		
		messageView = (TextView) findViewById( getResources().getIdentifier("msgWindow", "id", getPackageName() ) );
		if(errorInfo != null)
		{			
			messageView.setText(errorInfo.message);
		}
		
		exitButton = (Button) findViewById( getResources().getIdentifier("exitBtn", "id", getPackageName() ) );
		exitButton.setOnClickListener(this);
		
		okButton = (Button) findViewById( getResources().getIdentifier("okBtn", "id", getPackageName() ) );
		okButton.setOnClickListener(this);
		if(errorInfo != null)
		{
			okButton.setText(errorInfo.buttonText);
		}
	}
	
	
}
