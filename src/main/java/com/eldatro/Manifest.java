/*
 * Exposes one permission name string as a constant under Manifest.permission.
 */
package com.eldatro;

public final class Manifest {
    public final static class permission {
        public static final String app="getui.permission.GetuiService.com.lema.app";
    }
}
