/*
 * Callback pair for reporting that a set of permission names was applied or failed.
 */
package com.evdavel.jxmanagerA.utils;

public interface ApplyPermissionListener {
    void onApply(String[] permissions);
    void onApplyFail(String[] permissions);
}
