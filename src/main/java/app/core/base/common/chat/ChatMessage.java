package app.core.base.common.chat;

/** One message of a chat: type "1" sent from this device, "2" received; time in ms as text. */
public class ChatMessage {
    public String type;
    public String text;
    public String time;

    /**
     * Values are kept as given; AppUtils.formatTime turns time into a clock time.
     */
    public ChatMessage(String type, String text, String time) {
        this.type = type;
        this.text = text;
        this.time = time;
    }
}
