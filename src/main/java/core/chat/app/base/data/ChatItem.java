package core.chat.app.base.data;

/** One peer in the chat list: a row of table users, with the count of its unread messages. */
public class ChatItem {
    public String uuid;
    public String name;
    public String gender;
    public String country;
    public String time;
    public String message;
    /**
     * The constructor leaves this at 0; the caller sets the peer's count of unread messages.
     */
    public int unreadCount;

    public ChatItem(String uuid, String name, String gender, String country, String time, String message) {
        this.uuid = uuid;
        this.name = name;
        this.gender = gender;
        this.country = country;
        this.time = time;
        this.message = message;
    }
}
