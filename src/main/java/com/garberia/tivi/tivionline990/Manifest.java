/*
 * Holds the app's C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.garberia.tivi.tivionline990;

public final class Manifest {
	
	public static final class permission {
	    public static final java.lang.String C2D_MESSAGE="com.garberia.tivi.tivionline990.permission.C2D_MESSAGE";
	}

}
