package core.chat.app.base.data;

import com.bd.livevideochat.qualerio.newchatting.MqttService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Answers MqttService's connect: once connected, the client listens on its own id's topic, where
 * peers publish to it; a failed connect drops the client, so that a later start tries again.
 */
public class ConnectListener implements IMqttActionListener {
    public final MqttService service;

    public ConnectListener(MqttService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // Connected again, so the count of reconnect attempts starts over from zero.
        MqttService.reconnectCount = 0;
        try {
            // QoS 1 delivers each message at least once, so a peer's message may arrive twice.
            MqttService.client.subscribe(MqttService.clientId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttService.client = null;
    }
}
