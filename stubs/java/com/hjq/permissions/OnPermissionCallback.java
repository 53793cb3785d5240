/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions). See XXPermissions in
 * this folder.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; {@code all} is false on a partial grant. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; {@code never} when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
