/*
 * Checks that a push reaching GcmPushListenerService starts CallService only once a user is saved
 * in SessionManager, and that the started service logs that user into chat. The first push arrives
 * with SessionManager reset and starts nothing. After the user's id, login, password, full name
 * and tags are stored, the same push starts CallService with the user under EXTRA_USER.
 */
package com.bd.livevideochat.qualerio.services.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bd.livevideochat.qualerio.HostedApplication;
import com.bd.livevideochat.qualerio.services.CallService;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.videochat.random.core.common.session.SessionManager;
import sdk.messaging.chat.ChatService;

@RunWith(RobolectricTestRunner.class)
public class GcmPushListenerServiceTest {

    @Test
    public void pushLogsTheSavedUserIntoChat() throws Exception {
        HostedApplication app = (HostedApplication) RuntimeEnvironment.getApplication();
        // Clearing the singleton makes the first push see no saved user.
        SessionManager.instance = null;
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", "call");
        GcmPushListenerService service = Robolectric.setupService(GcmPushListenerService.class);
        service.onStartCommand(push, 0, 1);
        assertNull(shadowOf(app).peekNextStartedService());

        // The user as LoginActivity saves it after signing up.
        QBUser user = new QBUser();
        user.setLogin("UNgcm-push-1");
        user.setPassword("UPgcm-push-1");
        QBUser registered = QBUsers.signUp(user).perform();
        SessionManager store = SessionManager.getInstance();
        store.put("qb_user_id", registered.getId());
        store.put("qb_user_login", registered.getLogin());
        store.put("qb_user_password", "UPgcm-push-1");
        store.put("qb_user_full_name", "UNgcm-push-1");
        store.put("qb_user_tags", "LiveChatRoom");

        service.onStartCommand(push, 0, 2);
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        assertEquals("UNgcm-push-1", ((QBUser) started.getSerializableExtra(CallService.EXTRA_USER)).getLogin());
        // Running the started service and idling the looper complete its chat login, so the
        // logged-in id then matches the registered one.
        app.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(registered.getId(), ChatService.getInstance().getUser().getId());
    }
}
