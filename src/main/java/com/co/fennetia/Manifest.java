/*
 * Holds the app's custom permission name as a constant string.
 */
package com.co.fennetia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.co.fennetia.permission.C2D_MESSAGE";
    }
}
