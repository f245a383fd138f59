// Stand-in for Helpshift UnsupportedOSVersionException (thrown by install on unsupported Android versions).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
