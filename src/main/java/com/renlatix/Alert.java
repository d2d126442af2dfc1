/*
 * Constructing an Alert shows a dialog right away on the caller's context, with the message plus a
 * trailing period and one OK button that carries a NoOpClickListener.
 */
package com.renlatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import unnamed.NoOpClickListener;

public class Alert extends Activity 
{
	private String title = "Error";
	
	
	public Alert(Context caller, String theMessage)
	{
		showAlert(caller, theMessage);
	}
	
	public Alert(Context caller, String theTitle, String theMessage)
	{
		// The title must be set before showAlert runs, because showAlert reads it when it builds
		// the dialog; otherwise the default "Error" is used.
		this.title = theTitle;
		showAlert(caller, theMessage);
	}

	
	private void showAlert(Context caller, String theMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setTitle(title);
		builder.setMessage(theMessage + ".");
		builder.setPositiveButton(R.string.btn_ok, new NoOpClickListener());
		builder.setIcon(R.drawable.ic_launcher);
		builder.show();
	}
	
	
}
