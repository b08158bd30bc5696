/*
 * Exposes the package's custom push-receive permission name as a constant.
 */
package com.dalvonix.lockscreen;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.dalvonix.lockscreen.permission.MIPUSH_RECEIVE";
    }
}
