package com.rennolix.app.util;

public class SecurityUtil {
    static {

        // Runs once at class load; a missing library makes the class fail to initialize.
        System.loadLibrary("SecuritySimple");
    }

    // Implemented in the native SecuritySimple library.
    public native static String decodeServer(String input);

    // Implemented in the native SecuritySimple library.
    public native static String encodeServer(String input);
}
