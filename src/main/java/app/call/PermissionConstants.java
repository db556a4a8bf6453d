/*
 * Groups the camera and audio recording permissions into one array.
 */
package app.call;

import android.Manifest;

public interface PermissionConstants {

    String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

}
