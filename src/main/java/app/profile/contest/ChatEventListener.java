package app.profile.contest;

/**
 * Hears what the chat screen did to a chat, so that the chat list can update its row: "singleChat"
 * (a message was sent: the row moves to the top), "block" (is_block "YES"/"NO"), "clearChat" and
 * "unread_count" (the chat was read).
 */
public interface ChatEventListener {
    void onChatEvent(String event, int pos, String channelId, com.torritra.reponsemodels.List list, String is_block, String is_online);
}
