/*
 * Lets a screen ask for all of a feature's Android permissions in one prompt; every group also
 * includes WRITE_EXTERNAL_STORAGE.
 */
package com.test.callpolice.base;

import android.Manifest;

/**
 * The permission groups the screens request.
 */
public class PermissionRequests {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requested by BaseLazyloadFragment.checkPermissions, under code 100, when coarse location or
     * phone state is denied.
     */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
}
