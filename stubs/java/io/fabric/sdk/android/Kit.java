// Stand-in for Fabric's Kit: a part (such as Crashlytics) that Fabric starts for the app. Not the
// real library.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
	/** Starts the kit for the app; called once by Fabric.with. */
	protected abstract void onStart(Context context);
}
