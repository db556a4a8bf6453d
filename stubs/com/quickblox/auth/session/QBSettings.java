// Stand-in for the QuickBlox SDK's settings (QBSettings): keeps the application's credentials; the in-process registry needs none.
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    public String applicationId;
    public String authorizationKey;
    public String authorizationSecret;
    public String accountKey;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }
}
