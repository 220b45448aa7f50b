/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.veldatro.zombiedeathmatch;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.veldatro.zombiedeathmatch.permission.C2D_MESSAGE";
    }
}
