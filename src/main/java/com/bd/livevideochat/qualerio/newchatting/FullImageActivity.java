/*
 * Shows a user's profile: a placeholder picture chosen by gender, the user name and, when the
 * country code matches a known entry, that country's flag and name, all taken from the intent
 * extras "nm", "ctr" and "gndr". The back button runs the same path as system back, and pause and
 * resume are forwarded to IronSource.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bd.livevideochat.qualerio.R;
import com.ironsource.mediationsdk.IronSource;

import shared.countrypicker.CountryFlag;

public class FullImageActivity extends AppCompatActivity {

    public TouchImageView photoView;
    public TextView usernameView,countryNameView;
    public ImageView countryFlag;
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public String userName;
    public String countryCode;
    public String gender;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilepicture);
        Bundle extras = getIntent().getExtras();

        // With no extras all three fields stay null, which leads to the girl drawable and no flag.
        if(extras!=null){
            extras.getString("uuid");
            userName=extras.getString("nm");
            countryCode=extras.getString("ctr");
            gender=extras.getString("gndr");
        }
        rootLayout=findViewById(R.id.baseLayout);
        photoView = findViewById(R.id.imageView);
        usernameView=findViewById(R.id.username);
        countryFlag=findViewById(R.id.country);
        countryNameView=findViewById(R.id.cname);
        backButton=findViewById(R.id.backnav);
        // Only a gender of "1", compared case-insensitively, picks the boy drawable; "0", "2",
        // empty or null all pick the girl drawable.
        int genderImage=(!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1"))?R.drawable.boy:R.drawable.girl;
        photoView.setImageResource(genderImage);
        usernameView.setText(userName);
        if(!TextUtils.isEmpty(countryCode)){
            // Scans every entry without stopping, so if several codes match case-insensitively the
            // last one wins; no match leaves the flag and name views as laid out.
            for (CountryFlag cf : CountryFlag.getAll()){
                if(countryCode.equalsIgnoreCase(cf.code)){
                    countryFlag.setImageResource(cf.flagResId);
                    countryNameView.setText(cf.name);
                }
            }
        }
        backButton.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

}
