/*
 * Dexter reports the outcome of a multiple-permission request here. If every permission is
 * granted, the activity is passed to the static initCall. Any denial finishes that same activity,
 * so the call never starts with only some permissions.
 */
package com.bd.livevideochat.qualerio.callhandlers;

import com.bd.livevideochat.qualerio.activities.MainVideoCallActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/** Starts the call once camera and microphone are granted; without them the call screen closes. */
public class PermissionListener implements MultiplePermissionsListener {
    public final MainVideoCallActivity activity;

    public PermissionListener(MainVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // areAllPermissionsGranted is false as soon as one requested permission is denied, so a
        // single refusal takes the finish branch.
        if (report.areAllPermissionsGranted()) {
            MainVideoCallActivity.initCall(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The request is continued at once, with no rationale shown; without this call Dexter
        // would leave the request pending.
        token.continuePermissionRequest();
    }
}
