/*
 * Holds one constant, the full name of the app's message permission.
 */
package com.elvatec.said;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.elvatec.said.permission.JPUSH_MESSAGE";
    }
}
