package com.sap.maf.tools.logon.core.reg;

import android.content.Context;
import android.content.SharedPreferences;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;

/**
 * Picks the channel for a registration. A channel preferred by the user (the logon screen writes
 * PREFERENCE_ID_PREFERRED_CHANNEL, e.g. for "Gateway only") replaces the context's channel for
 * this registration; without one the context's channel stays.
 */
final class ChannelSelector {

	private ChannelSelector() {
	}

	static void selectChannel(Context ctx, LogonCoreContext lgcCtx) {
		SharedPreferences prefs = ctx.getSharedPreferences(LogonCore.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		String key = LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PREFERRED_CHANNEL.toString();
		String preferred = prefs.getString(key, null);
		if (preferred != null) {
			lgcCtx.setChannel(LogonCore.Channel.valueOf(preferred));
			// The preference holds for the registration it was given for only.
			prefs.edit().remove(key).commit();
		}
	}
}
