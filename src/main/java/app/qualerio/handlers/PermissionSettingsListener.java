/*
 * Dialog button listener that closes its dialog, opens this app's system details settings screen,
 * and shows a short toast asking the user to grant all permissions.
 */
package app.qualerio.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;

public class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public final MainDirActivity activity;

    public PermissionSettingsListener(MainDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI picks which app's details screen the settings intent opens.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        Toast.makeText(activity, "Go to Permissions & Grant All Permissions", Toast.LENGTH_SHORT).show();
    }
}
