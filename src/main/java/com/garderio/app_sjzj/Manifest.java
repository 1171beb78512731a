/*
 * Exposes one custom permission name as a string constant, nested under a permission class.
 */
package com.garderio.app_sjzj;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garderio.app_sjzj.permission.JPUSH_MESSAGE";
    }
}
