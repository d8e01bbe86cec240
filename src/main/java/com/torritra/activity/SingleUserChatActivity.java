/*
 * Holds one conversation's state (chatId, isBlocked and the message list) and keeps it current
 * from three directions: replies to its own requests, socket callbacks through the static listener
 * fields, and lifecycle calls that report online and typing state to the backend. chatId may start
 * empty for a chat that does not exist yet. It is filled from the first messages reply, send reply
 * or incoming socket message, and until then the block and clear menu items stay hidden and no
 * typing state is sent. Each change the chat list needs is pushed to
 * ChatListFragment.chatEventListener with this chat's position and id.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.api.ApiClient2;
import com.torritra.fragment.ChatListFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.ChatMessage;
import com.torritra.reponsemodels.MainResponse;

import app.profile.contest.OnlineStatusListener;
import app.profile.contest.SocketEventListener;
import app.profile.contest.TypingListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One-to-one chat with another user: its messages ("chat_messages"), a new message
 * ("send_message"), and the other user's online and typing state. New messages, online and typing
 * state come over the socket (the Application passes them to the static listeners below); this
 * screen tells the backend its own state ("chat_online", "chat_typing"). Blocking ("block_chat")
 * and clearing ("clear_chat") are in the menu. The chat list hears each change through
 * ChatListFragment.chatEventListener.
 *
 * Started with the other user's "targetId" (and names, picture), and "chat_id" when the chat
 * already exists (from the chat list or a notification); "position" is its row in the chat list.
 */
public class SingleUserChatActivity extends AppCompatActivity implements SocketEventListener, OnlineStatusListener, TypingListener {

    /** The open chat screen, for the Application's socket listeners; null while none is open. */
    public static SocketEventListener socketEventListener;
    /**
     * Set and cleared together with socketEventListener, always to this same screen.
     */
    public static OnlineStatusListener onlineListener;
    public static TypingListener typingListener;

    private GeneralHelper helper;
    private ApiClient2 apiClient;
    private TextView titleText, statusText, blockedText;
    private EditText messageInput;
    private Button sendButton;
    private RecyclerView messageList;
    private MessageAdapter adapter;
    private final List<ChatMessage> messages = new ArrayList<>();

    /**
     * isBlocked is compared to "YES" ignoring case, and any other value counts as not blocked. me
     * is the logged-in user id and tells this user's messages apart from the other's.
     */
    private String chatId = "", targetId = "", name = "", me = "", isBlocked = "NO";
    /** The chat's row in the chat list, or -1 when it was not opened from there. */
    private int position = -1;
    /** Whether the chat existed when this screen opened; a new one is added to the chat list. */
    private boolean wasNewChat;
    /**
     * targetOnline drives the status line. typingSent is the last typing state posted, so
     * sendTyping skips repeats.
     */
    private boolean targetOnline, typingSent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        apiClient = ApiClient2.getInstance(this);
        setContentView(R.layout.activity_single_user_chat);
        me = helper.getSavedString(AppConstants.loggedInUserId);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatId = extras.getString("chat_id", "");
            targetId = extras.getString("targetId", "");
            // The lowercase key wins when both spellings are present; the camelCase one is read
            // only as the fallback.
            String firstName = extras.getString("firstname", extras.getString("firstName", ""));
            String lastName = extras.getString("lastname", extras.getString("lastName", ""));
            // Without a "name" extra the first and last names are joined and trimmed. Example:
            // first "A" and last "" give "A " and then "A".
            name = extras.getString("name", (firstName + " " + lastName).trim());
            isBlocked = extras.getString("is_blocked", "NO");
            // position is kept only when the screen is opened from the chat list; otherwise it
            // stays -1.
            if ("ChatListFragment".equalsIgnoreCase(extras.getString("cameFrom", ""))) {
                position = extras.getInt("position", -1);
            }
            // The colour from the extras is saved before it is parsed below, so this screen and
            // the message bubbles use it.
            if (extras.containsKey("app_color")) {
                helper.saveString(AppConstants.eventColor, extras.getString("app_color"));
            }
        }
        // An empty chat id means the chat list has no row for this chat yet.
        wasNewChat = chatId == null || chatId.isEmpty();

        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(eventColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleText = findViewById(R.id.toolbar_title);
        statusText = findViewById(R.id.tvChatStatus);
        titleText.setText(name);
        statusText.setText("");

        blockedText = findViewById(R.id.tvChatBlocked);
        messageInput = findViewById(R.id.etChatMessage);
        sendButton = findViewById(R.id.btnChatSend);
        sendButton.setTextColor(eventColor);
        messageList = findViewById(R.id.rvChatMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list fills from the bottom, so a short chat sits next to the input field.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        messageList.setAdapter(adapter);

        sendButton.setOnClickListener(v -> sendMessage());
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing counts as true while the field holds any non-blank text; clearing the
                // field sends false.
                sendTyping(s.toString().trim().length() > 0);
            }
        });
        // The blocked state from the extras is shown at once, before the messages reply updates
        // it.
        showBlocked();

        // The listeners are registered before the first load, so socket events that arrive during
        // the load already reach this screen.
        socketEventListener = this;
        onlineListener = this;
        typingListener = this;
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The backend hears "YES" on every resume and "NO" on every pause, so the other user sees
        // this screen's presence.
        sendState("chat_online", "YES");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The typing state is reset first, so the other side does not keep seeing "typing" after
        // this screen leaves.
        sendTyping(false);
        sendState("chat_online", "NO");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer chat screen may have replaced the static fields. They are cleared only while
        // they still point here, so closing an older screen does not detach the newer one.
        if (socketEventListener == this) {
            socketEventListener = null;
            onlineListener = null;
            typingListener = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_chat, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem block = menu.findItem(R.id.action_block_chat);
        // The title shows the action opposite to the current state: unblock while blocked, block
        // otherwise.
        block.setTitle("YES".equalsIgnoreCase(isBlocked) ? R.string.chat_unblock : R.string.chat_block);
        // Both actions need a chat id, so they stay hidden for a chat that does not exist yet.
        block.setVisible(!chatId.isEmpty());
        menu.findItem(R.id.action_clear_chat).setVisible(!chatId.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_block_chat) {
            // Sends the opposite of the current state; isBlocked changes only when the reply
            // succeeds.
            blockChat("YES".equalsIgnoreCase(isBlocked) ? "NO" : "YES");
            return true;
        } else if (item.getItemId() == R.id.action_clear_chat) {
            clearChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The chat's messages, oldest first; the chat list's unread count of it goes to 0. */
    private void loadMessages() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.chat_id = chatId;
        body.target = targetId;
        apiClient.postRequest(this, "chat_messages", body, response -> {
            // A failed or empty reply shows the server's message, or the internet error text when
            // there is no reply at all.
            if (response == null || response.getData() == null || response.getStatus() == null || response.getStatus() != 200) {
                helper.showToast(null, response == null ? getString(R.string.internet_err) : response.getMessage());
                return;
            }
            Data data = response.getData();
            if (data.getChat() != null && data.getChat().getId() != null) {
                // A chat with messages is a row of the chat list already
                chatId = data.getChat().getId();
                wasNewChat = false;
            }
            // The blocked state is left as it was when the reply does not include one.
            if (data.getIs_blocked() != null) {
                isBlocked = data.getIs_blocked();
            }
            // Any value other than "YES", including null, counts as offline.
            targetOnline = "YES".equalsIgnoreCase(data.getIs_online());
            messages.clear();
            if (data.getChatMessages() != null) {
                messages.addAll(data.getChatMessages());
            }
            adapter.notifyDataSetChanged();
            scrollToEnd();
            showBlocked();
            showTargetState(false);
            // The menu is rebuilt because chatId or isBlocked may have changed above.
            invalidateOptionsMenu();
            // The list's unread count is reset only when the chat has an id, since a new chat has
            // no row there.
            if (ChatListFragment.chatEventListener != null && !chatId.isEmpty()) {
                ChatListFragment.chatEventListener.onChatEvent("unread_count", position, chatId, null, isBlocked, "");
            }
        });
    }

    private void sendMessage() {
        final String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // A blocked chat is refused before the network check, so no request is made for it.
        if ("YES".equalsIgnoreCase(isBlocked)) {
            helper.showToast(null, getString(R.string.chat_blocked));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        // Disabled until the reply or failure, so a second tap cannot send the same text while one
        // request is out; both paths enable it again.
        sendButton.setEnabled(false);
        BodyParameterClass body = new BodyParameterClass(helper);
        body.chat_id = chatId;
        body.target = targetId;
        body.message = text;
        // A new random id is generated for each send.
        body.message_unique_id = UUID.randomUUID().toString();
        apiClient.postRequest(this, "send_message", body, new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                sendButton.setEnabled(true);
                if (response == null || response.getStatus() == null || response.getStatus() != 200 || response.getData() == null) {
                    helper.showToast(null, response == null ? getString(R.string.internet_err) : response.getMessage());
                    return;
                }
                Data data = response.getData();
                // The input is cleared only on success, so text that failed to send stays in the
                // field.
                messageInput.setText("");
                sendTyping(false);
                if (data.getChatMessage() != null) {
                    // This user's own message is added from the reply; onSocketEvent skips
                    // messages whose sender is this user.
                    messages.add(data.getChatMessage());
                    adapter.notifyItemInserted(messages.size() - 1);
                    scrollToEnd();
                }
                Chat chat = data.getChat();
                if (chat != null && chat.getId() != null) {
                    chatId = chat.getId();
                    invalidateOptionsMenu();
                    if (ChatListFragment.chatEventListener != null) {
                        // Builds the chat list row from the reply's chat, marked as read with no
                        // unread messages.
                        com.torritra.reponsemodels.List row = new com.torritra.reponsemodels.List();
                        row.setChat(chat);
                        row.setUser(me);
                        row.setUnRead("0");
                        row.setIsRead("YES");
                        row.setIs_blocked(isBlocked);
                        row.setLastMessageAt(chat.getLastMessageAt());
                        // A chat that the list does not hold yet goes in as a new row (no id).
                        ChatListFragment.chatEventListener.onChatEvent("singleChat", position, wasNewChat ? "" : chatId, row, isBlocked, "");
                        // Later sends update the now-existing row instead of adding another one.
                        wasNewChat = false;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                sendButton.setEnabled(true);
                helper.showToast(null, getString(R.string.internet_err));
            }
        });
    }

    private void blockChat(final String block) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.chat_id = chatId;
        body.target = targetId;
        body.is_block = block;
        apiClient.postRequest(this, "block_chat", body, response -> {
            // The state and menu change only on a 200 reply; the server's message is shown for any
            // non-null reply.
            if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                isBlocked = block;
                showBlocked();
                invalidateOptionsMenu();
                if (ChatListFragment.chatEventListener != null) {
                    ChatListFragment.chatEventListener.onChatEvent("block", position, chatId, null, block, "");
                }
            }
            if (response != null) {
                helper.showToast(null, response.getMessage());
            }
        });
    }

    private void clearChat() {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.chat_id = chatId;
        apiClient.postRequest(this, "clear_chat", body, response -> {
            // Messages are cleared locally only after the server confirms.
            if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                messages.clear();
                adapter.notifyDataSetChanged();
                if (ChatListFragment.chatEventListener != null) {
                    ChatListFragment.chatEventListener.onChatEvent("clearChat", position, chatId, null, isBlocked, "");
                }
            }
            if (response != null) {
                helper.showToast(null, response.getMessage());
            }
        });
    }

    /** Tells the backend when this user starts or stops typing (only the change is sent). */
    private void sendTyping(boolean typing) {
        // Example: with typingSent false, typing true posts "YES"; further keystrokes post nothing
        // until the text is cleared and "NO" is posted.
        if (typing != typingSent && !chatId.isEmpty()) {
            typingSent = typing;
            sendState("chat_typing", typing ? "YES" : "NO");
        }
    }

    private void sendState(String request, String state) {
        // When offline the state is silently not sent, and replies are ignored.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.chat_id = chatId;
        body.target = targetId;
        body.status = state;
        apiClient.postRequest(this, request, body, response -> {
        });
    }

    private void showBlocked() {
        boolean blocked = "YES".equalsIgnoreCase(isBlocked);
        blockedText.setVisibility(blocked ? View.VISIBLE : View.GONE);
        // While blocked, both the input and the send button are disabled.
        messageInput.setEnabled(!blocked);
        sendButton.setEnabled(!blocked);
    }

    private void showTargetState(boolean typing) {
        // Typing takes precedence over online. Example: a typing event shows the typing text even
        // while targetOnline is false; otherwise an offline user gets an empty line.
        statusText.setText(typing ? getString(R.string.chat_typing) : targetOnline ? getString(R.string.chat_online) : "");
    }

    private void scrollToEnd() {
        if (!messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    /** A new message: one of this chat's from the other user is shown (own ones came with the reply). */
    @Override
    public void onSocketEvent(String event, JSONObject response) {
        if (response == null) {
            return;
        }
        JSONObject sender = response.optJSONObject("sender");
        String senderId = sender == null ? "" : sender.optString("_id", "");
        String channel = response.optString("chat", "");
        // Drops this user's own messages and messages that belong to another event than the saved
        // one.
        if (senderId.equalsIgnoreCase(me) || !helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(response.optString("event_id", ""))) {
            return;
        }
        // Without a chat id the message is matched by its sender being the other user; once the id
        // is known, only the chat id is compared.
        boolean ours = chatId.isEmpty() ? senderId.equalsIgnoreCase(targetId) : chatId.equalsIgnoreCase(channel);
        if (!ours) {
            return;
        }
        final ChatMessage message = new ChatMessage();
        message.setId(response.optString("message_id", ""));
        message.setChat(channel);
        message.setSender(senderId);
        message.setMessage(response.optString("info", ""));
        // Without "createdAt" the current time is used, and the adapter later parses this value as
        // epoch milliseconds.
        message.setCreatedAt(response.optString("createdAt", String.valueOf(helper.getCurrentTime())));
        // The fields are read here, and the list and views change only inside the main-thread
        // block.
        runOnUiThread(() -> {
            // The first incoming message gives a new chat its id and enables the menu actions.
            if (chatId.isEmpty()) {
                chatId = channel;
                wasNewChat = false;
                invalidateOptionsMenu();
            }
            messages.add(message);
            adapter.notifyItemInserted(messages.size() - 1);
            scrollToEnd();
            // A message that has just arrived marks the other user as online.
            targetOnline = true;
            showTargetState(false);
            // Read here, so the chat list shows no unread count for it
            if (ChatListFragment.chatEventListener != null) {
                ChatListFragment.chatEventListener.onChatEvent("unread_count", position, chatId, null, isBlocked, "");
            }
        });
    }

    @Override
    public void onOnlineStatus(String event, JSONObject response) {
        // Updates for any user other than the chat's target are ignored.
        if (response != null && targetId.equalsIgnoreCase(response.optString("user", ""))) {
            final boolean online = "YES".equalsIgnoreCase(response.optString("is_online", ""));
            runOnUiThread(() -> {
                targetOnline = online;
                showTargetState(false);
            });
        }
    }

    @Override
    public void onTyping(String event, JSONObject response) {
        // Once the chat id is known, a typing event must also name this chat; before that, only
        // the user is checked.
        if (response != null && targetId.equalsIgnoreCase(response.optString("user", ""))
                && (chatId.isEmpty() || chatId.equalsIgnoreCase(response.optString("chat", "")))) {
            final boolean typing = "YES".equalsIgnoreCase(response.optString("is_typing", ""));
            runOnUiThread(() -> showTargetState(typing));
        }
    }

    /** The messages, this user's at the end side in the event colour, the other's at the start. */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageHolder holder, int position) {
            ChatMessage message = messages.get(position);
            // The sender is compared ignoring case; a null sender counts as the other user's
            // message.
            boolean mine = me.equalsIgnoreCase(message.getSender());
            holder.row.setGravity(mine ? Gravity.END : Gravity.START);
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble);
            // mutate() gives this row's bubble its own drawable state, so tinting it does not
            // recolour other bubbles that share the resource.
            holder.bubble.getBackground().mutate().setColorFilter(mine ? Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                    : Color.parseColor("#EEEEEE"), PorterDuff.Mode.SRC_IN);
            holder.messageText.setTextColor(mine ? Color.WHITE : Color.BLACK);
            holder.timeText.setTextColor(mine ? Color.WHITE : Color.DKGRAY);
            holder.messageText.setText(message.getMessage());
            String time = "";
            try {
                // createdAt is read as epoch milliseconds and formatted in the device's 12- or
                // 24-hour style. A missing or non-numeric value leaves the time blank.
                time = DateFormat.getTimeFormat(SingleUserChatActivity.this).format(new Date(Long.parseLong(message.getCreatedAt())));
            } catch (NumberFormatException | NullPointerException e) {
                // no time to show
            }
            holder.timeText.setText(time);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MessageHolder extends RecyclerView.ViewHolder {
            final LinearLayout row, bubble;
            final TextView messageText, timeText;

            MessageHolder(View itemView) {
                super(itemView);
                row = itemView.findViewById(R.id.linearMessageRow);
                bubble = itemView.findViewById(R.id.linearMessageBubble);
                messageText = itemView.findViewById(R.id.tvMessageText);
                timeText = itemView.findViewById(R.id.tvMessageTime);
            }
        }
    }
}
