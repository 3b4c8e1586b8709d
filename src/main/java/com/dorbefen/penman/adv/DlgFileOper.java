/*
 * Shows a dialog that offers Open and Delete for a file chosen in ActBrowser. Each button closes
 * the dialog and then calls the matching method on that activity. The constructor casts its
 * context to ActBrowser, so the dialog can only be created from that activity.
 */
package com.dorbefen.penman.adv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorbefen.tools.penman.ActBrowser;
import com.dorbefen.tools.penman.R;

public class DlgFileOper extends AlertDialog {
	
	private ActBrowser parent = null;

    public DlgFileOper(Context context) {
		super(context);
		// A context that is not an ActBrowser throws ClassCastException here.
		parent = (ActBrowser)context;
		initLayout(context);
	}
    
    private void initLayout(Context context) {
		
    	setIcon(R.drawable.icon);
		setTitle(context.getString(R.string.select_operation) + ":");
		
		setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		Button buttonOpen = new Button(context);
		buttonOpen.setText(context.getString(R.string.str_open));
		buttonOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is cancelled before the activity method is called, so it is already
				// closed whatever openFile or deleteFile goes on to show.
				cancel();
				parent.openFile();
			}
		});
		ll.addView(buttonOpen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		
		Button buttonDelete = new Button(context);
		buttonDelete.setText(context.getString(R.string.str_delete));
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				cancel();
				parent.deleteFile();
			}
		});
		ll.addView(buttonDelete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		setView(ll);
		
	}
}
