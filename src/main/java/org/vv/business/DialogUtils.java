/*
 * Shows a yes/no alert whose positive button opens the system wireless settings screen and whose
 * negative button only closes the dialog.
 */
package org.vv.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

public class DialogUtils {
	public static void showConfirmDialog(final Activity activity, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Started with request code 0, so any result returns to the calling activity's
				// onActivityResult.
				activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS),0);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
}
