// Stand-in for Fabric: starts the kits it is given for the app and keeps them. Not the real
// library.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
	private static final String TAG = "FabricStandIn";
	private static Fabric singleton;

	private final List<Kit> kits;

	private Fabric(List<Kit> kits) {
		this.kits = kits;
	}

	public static synchronized Fabric with(Context context, Kit... kits) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Every call here restarts the kits, while real Fabric honours only the first call.
		singleton = new Fabric(new ArrayList<Kit>(Arrays.asList(kits)));
		for (Kit kit : kits) {
			Log.i(TAG, "starting " + kit.getClass().getSimpleName());
			kit.onStart(app);
		}
		return singleton;
	}
}
