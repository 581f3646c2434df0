/*
 * Constant holding the app's C2D_MESSAGE permission name for push messaging.
 */
package com.brivavex.news;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brivavex.news.permission.C2D_MESSAGE";
    }
}
