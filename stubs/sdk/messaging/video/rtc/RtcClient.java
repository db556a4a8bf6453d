// Stand-in for the QuickBlox RTC client (QBRTCClient): one per chat user; creates that user's sessions and hands each call to the in-process client of every opponent.
package sdk.messaging.video.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import app.call2.ConferenceType;
import app.call2.RtcSession;
import app.call2.RtcSessionDescription;
import sdk.messaging.chat.ChatService;
import sdk.messaging.video.rtc.callbacks.SessionCallbacksAdapter;

/**
 * getInstance keeps one client per logged-in user id in a static map, including a null id when
 * nobody is logged in, so the client it returns changes with the chat user, unlike QuickBlox,
 * where getInstance gives one shared client.
 */
public class RtcClient {
    private static final Map<Integer, RtcClient> clients = new HashMap<>();
    public final Context context;
    public final Integer userId;
    private final Collection<SessionCallbacksAdapter> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RtcClient(Context context, Integer userId) {
        this.context = context;
        this.userId = userId;
    }

    /** The client of the user logged into chat. */
    public static synchronized RtcClient getInstance(Context context) {
        QBUser user = ChatService.getInstance().getUser();
        Integer userId = user == null ? null : user.getId();
        RtcClient client = clients.get(userId);
        if (client == null) {
            client = new RtcClient(context.getApplicationContext(), userId);
            clients.put(userId, client);
        }
        return client;
    }

    public void addSessionCallbacksListener(SessionCallbacksAdapter listener) {
        listeners.add(listener);
    }

    public void removeSessionCallbacksListener(SessionCallbacksAdapter listener) {
        listeners.remove(listener);
    }

    public RtcSession createNewSessionWithOpponents(List<Integer> opponents, ConferenceType conferenceType) {
        return new RtcSession(this, new RtcSessionDescription(userId, opponents, conferenceType), new ArrayList<>());
    }

    /** Hands the caller's call to the opponent's client, if that user has one. */
    public void ring(Integer opponentId, RtcSession callerSession) {
        RtcClient opponent;
        synchronized (RtcClient.class) {
            opponent = clients.get(opponentId);
        }
        if (opponent == null || callerSession.side(opponentId) != null) return;
        RtcSessionDescription caller = callerSession.description;
        RtcSessionDescription description = new RtcSessionDescription(caller.sessionId, caller.callerId, caller.opponents, caller.conferenceType);
        description.userInfo = caller.userInfo;
        final RtcSession incoming = new RtcSession(opponent, description, callerSession.call);
        opponent.handler.post(() -> {
            for (SessionCallbacksAdapter listener : opponent.listeners) listener.onReceiveNewSession(incoming);
        });
    }

    public void closed(final RtcSession session) {
        handler.post(() -> {
            for (SessionCallbacksAdapter listener : listeners) listener.onSessionClosed(session);
        });
    }
}
