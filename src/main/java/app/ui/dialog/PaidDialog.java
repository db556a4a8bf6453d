package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import shared.util.PrefsUtils;

import com.bd.livevideochat.qualerio.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import d.b.c.w.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Dialog offering a redirect to an app's store page. The target package id is read from the app's
 * own SharedPreferences under a key from CipherClient, with a CipherClient default as the
 * fallback. Tapping redirect opens that store page, sends a GET click report through the shared
 * Volley queue with both results ignored, and closes the dialog. The close button only dismisses
 * it.
 */
public class PaidDialog extends Dialog {

    public Button redirectButton;
    public ImageView closeButton;
    public Activity activity;

    public PaidDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// to hide title
        setContentView(R.layout.redirectiondialog);// set view
        redirectButton = findViewById(R.id.redirect_other);
        closeButton = findViewById(R.id.close_reddialog);


        /* Set click listener for buttons*/
        redirectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The market URI opens the store app; ActivityNotFoundException means no app
                    // on the device handles it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getSharedPreferences(activity.getPackageName(), 0).getString(CipherClient.redirect_key(), CipherClient.default_packg()))));
                } catch (ActivityNotFoundException anfe) {
                    // The fallback opens the same package id as a web page, using the same
                    // preference lookup.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getSharedPreferences(activity.getPackageName(), 0).getString(CipherClient.redirect_key(), CipherClient.default_packg()))));
                }
                /* Report the redirect click */
                try {
                    // Any exception while building or queueing the report is caught and printed,
                    // so it never stops the dismiss below.
                    PrefsUtils.getRequestQueue(activity).add(new JsonObjectRequest(Request.Method.GET, CipherClient.clickevent(), null,
                            NoOpObjectListener.instance,
                            NoOpErrorListener.instance

                    ) {


                        @Override
                        public Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("parameter", "GP_Redirect");
                            return params;
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the store launch and the report, whether or not the report succeeded.
                dismiss();

            }
        });



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without opening the store or sending a report.
                dismiss();
            }
        });


    }
}
