/*
 * Stand-in for the permissions checker library (com.checkpermissions), which no registry serves.
 * It asks the framework whether this process holds each permission.
 */
package com.checkpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionsChecker {
    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
