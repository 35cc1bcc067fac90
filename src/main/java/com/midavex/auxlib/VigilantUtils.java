/*
 * Shows an "about" dialog, built with MaterialDialog, whose text is the app name plus the version
 * string and code.
 */
package com.midavex.auxlib;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.asignaciones.R;

public class VigilantUtils
{
	/**
	 * The login, operator-creation and fingerprint SOAP requests also send VERSION as their
	 * "version" property, so changing it changes what the server receives.
	 */
	public static String VERSION = "2.6";
	public static int CODE = 24;
	
	public static void aboutDialog(Context context)
	{
		new MaterialDialog.Builder(context)
				.title(R.string.acerca_de)
				.content(mensajeAcercaDe(context))
				.positiveText(R.string.aceptar).onPositive(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which)
			{
				dialog.dismiss();
			}
		})
				.show();
	}
	
	private static String mensajeAcercaDe(Context context)
	{
		// Gives the app name on one line, then the version label with VERSION and CODE, e.g. "2.6
		// (24)".
		return context.getString(R.string.app_name) + "\n"
				+ context.getString(R.string.version) + ": " + VERSION + " (" + CODE + ")\n";
	}
}
