// Stand-in for Google Analytics' Logger: the level below which the Trackers do not log the hits
// they record (0 verbose ... 3 error). Not the real library.
package com.google.android.gms.analytics;

public class Logger {
	int logLevel = 1;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
