/*
 * Shows the stored chat peers, newest first, and sends the user on to start a chat, edit a
 * profile, or open or delete a conversation. loadChats reads the users table, then each peer's
 * "user"+uuid table for unread counts, and feeds ChatAdapter. It runs on every onStart and
 * whenever RefreshReceiver gets a CONNECTION_CHAT_REFRESH broadcast, such as the one MqttService
 * sends after storing an incoming message. The empty-state layout and the floating button both
 * hand off to the new-chat button, which needs a saved name, gender and country before it opens
 * ConnectNow. onResume reconnects when the network is up and MqttService has no connected client.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.prefs.PrefsUtils;

import com.bd.livevideochat.qualerio.R;
import com.github.clans.fab.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;

import chat.app.core.base.util.AppConfig;
import core.chat.app.base.data.ChatDbHelper;
import core.chat.app.base.data.ChatItem;
import shared.countrypicker.CountryFlag;
import core.widget.popup.dialog.DialogCallback;
import core.widget.popup.dialog.DialogStyle;
import core.widget.popup.dialog.builder.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Created by the first loadChats and reused after that; later loads swap its list and notify
     * it instead of setting a new adapter.
     */
    public ChatAdapter chatAdapter;
    public ListView chatList;

    /**
     * Registered in onCreate and unregistered in onDestroy, so refreshes also arrive while the
     * activity is stopped.
     */
    public RefreshReceiver refreshReceiver;
    public RelativeLayout emptyLayout;
    public FloatingActionButton addFab;
    public ImageView newChatButton, profileButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);
        chatList = findViewById(R.id.chatListview);
        newChatButton = findViewById(R.id.newChat);
        profileButton = findViewById(R.id.profile);
        emptyLayout = findViewById(R.id.relativelayout);
        addFab = findViewById(R.id.add_remote_fab);

        // Tapping the empty-state area or the floating button runs the new-chat handler, so the
        // profile check below applies to all three entry points.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newChatButton.performClick();
            }
        });

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newChatButton.performClick();
            }
        });

        newChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile values come from preferences under the keys nm, gndr and ctr, with null
                // when a key was never saved.
                String myName = PrefsUtils.getString(MainActivity.this, "nm", null);
                String myGender = PrefsUtils.getString(MainActivity.this, "gndr", null);
                String myCountry = PrefsUtils.getString(MainActivity.this, "ctr", null);

                // If any of the three is null or empty, a dialog asks for a profile and its
                // confirm button opens ProfileActivity; otherwise ConnectNow starts directly.
                if (TextUtils.isEmpty(myName) || TextUtils.isEmpty(myGender) ||
                        TextUtils.isEmpty(myCountry)) {
                    DialogBuilder builder = new DialogBuilder(MainActivity.this);
                    builder.title = "Create Your Profile";
                    builder.message = "First time you need to create your profile";
                    builder.colorTheme = Color.parseColor("#FF5722");
                    builder.confirmButtonText = "OK";
                    builder.dialogStyle = DialogStyle.POP;
                    builder.cancelableOnTouchOutside = true;
                    builder.dialogCallback = new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                        }
                    };
                    builder.show();
                } else {
                    //start chat activity
                    Intent myIntent = new Intent(MainActivity.this, ConnectNow.class);
                    startActivity(myIntent);
                }

            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });

        // Shakes the new-chat button once, one second after the layout is set.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                newChatButton.startAnimation(shake); // starts animation
            }
        }, 1000);


        refreshReceiver = new RefreshReceiver();
        IntentFilter chatRefresh = new IntentFilter("CONNECTION_CHAT_REFRESH");
        // On API level 33 and above the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of this receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, chatRefresh, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, chatRefresh);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver, an inner class holding
        // this activity, would stay registered after the activity is gone.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forwards the pause to the IronSource SDK, matching the resume call in onResume.
        IronSource.onPause(MainActivity.this);


    }

    @Override
    public void onResume() {
        super.onResume();

        IronSource.onResume(MainActivity.this);

        // Reconnects only when the network is up and the static client in MqttService is null or
        // disconnected; a failing connect is printed and ignored, so resume still completes.
        if (PrefsUtils.isNetworkAvailable(this)) {
            if (MqttService.client == null ||
                    !MqttService.client.isConnected()) {
                try {
                    AppConfig.connector.connect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here refreshes the list on first display and on every return from ChatActivity
        // or another screen.
        loadChats();
    }

    /**
     * Rebuilds the whole list from the database on the calling thread: all peers from users
     * ordered by time descending, then one unread count per peer, then the adapter and the list or
     * empty-state visibility.
     */
    public void loadChats() {
        ArrayList<ChatItem> chats = new ArrayList<>();

        ChatDbHelper dbHelper = new ChatDbHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from users ORDER BY time DESC", new String[0]);
        // Column indexes are looked up once before the loop; on an empty table moveToFirst is
        // false and chats stays empty.
        if (cursor.moveToFirst()) {
            int userIdIndex = cursor.getColumnIndex("fuuid");
            int nameIndex = cursor.getColumnIndex("fname");
            int genderIndex = cursor.getColumnIndex("fgender");
            int countryIndex = cursor.getColumnIndex("fcountry");
            int timeIndex = cursor.getColumnIndex("time");
            int lastMessageIndex = cursor.getColumnIndex("message");
            do {

                String uuid = cursor.getString(userIdIndex);
                String name = cursor.getString(nameIndex);
                String gender = cursor.getString(genderIndex);
                String country = cursor.getString(countryIndex);
                String time = cursor.getString(timeIndex);
                String lastMessage = cursor.getString(lastMessageIndex);

                ChatItem item = new ChatItem(uuid, name, gender, country, time, lastMessage);
                chats.add(item);
            }
            while (cursor.moveToNext());
        }
        // The first helper is closed before a second is opened for the counts, so only one of them
        // is open at a time.
        cursor.close();
        db.close();
        dbHelper.close();

        ChatDbHelper dbHelper1 = new ChatDbHelper(this);
        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
        for (ChatItem chat : chats) {
            long unreadCount = 0;
            // Each peer's messages sit in their own table: uuid 42 gives table user42, which is
            // passed through ChatDbHelper.quoted before it goes into SQL.
            String userTable = "user" + chat.uuid;

            try {
                // Counts rows whose isread is 0; if the table is missing or the query fails, the
                // exception is printed and the count stays 0.
                unreadCount = DatabaseUtils.queryNumEntries(db1, ChatDbHelper.quoted(userTable), "isread = ?", new String[]{"0"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            chat.unreadCount = (int) unreadCount;
        }
        db1.close();
        dbHelper1.close();

        // The adapter is set on the ListView once; later calls replace its list and call
        // notifyDataSetChanged.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, chats);
            chatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.chats = chats;
            chatAdapter.notifyDataSetChanged();
        }


        try {
            // An empty result hides the list and shows the empty-state layout, whose text is set
            // again on each such load.
            if (chats.size() > 0) {
                chatList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                chatList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                TextView noData = findViewById(R.id.textinfo);
                noData.setText("Connect New Friends Worldwide \ud83c\udf0f");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adapter over the list built by loadChats; it reuses row views through a ViewHolder stored as
     * each row's tag.
     */
    public class ChatAdapter extends BaseAdapter {
        public Context context;
        public List<ChatItem> chats = new ArrayList<>();

        public ChatAdapter(Context context, List<ChatItem> chats) {
            this.context = context;
            this.chats = chats;
        }

        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int i) {
            return chats.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, so an id can point to a different chat after a reload.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View row = convertView;
            ViewHolder holder = null;
            // Only a new row inflates the layout and looks up its child views; a recycled row
            // reads them back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.chat_lists, null);

                holder.title = row.findViewById(R.id.title);
                holder.description = row.findViewById(R.id.description);
                holder.time = row.findViewById(R.id.time);
                holder.unread = row.findViewById(R.id.unread);
                holder.avatar = row.findViewById(R.id.dp);
                holder.flag = row.findViewById(R.id.countryIMG);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            final ChatItem chat = chats.get(position);

            holder.title.setText(chat.name);
            holder.description.setText(chat.message);

            // chat.time holds epoch milliseconds as text; a value that fails to parse leaves the
            // time label empty.
            String dateStr = chat.time;
            String result = "";
            try {
                long dateLongValue = Long.parseLong(dateStr);
                long gap = System.currentTimeMillis() - dateLongValue;
                // Elapsed time is bucketed in whole days of 86,400,000 ms: under one day, or a
                // time in the future, shows Today; under two days shows Yesterday; under 30 days
                // shows N days ago; under 365 days shows whole 30-day months; beyond that it shows
                // whole 365-day years. A 45-day gap gives 45 / 30 = 1 month ago, and a 400-day gap
                // gives 400 / 365 = 1 year ago.
                if (gap < 0 || gap < (24 * 60 * 60 * 1000)) {
                    result = "Today";
                } else if (gap < 2 * (24 * 60 * 60 * 1000)) {
                    result = "Yesterday";
                } else if (gap / (24 * 60 * 60 * 1000) < 30) {
                    result = (gap / (24 * 60 * 60 * 1000)) + " days ago";
                } else if (gap / (24 * 60 * 60 * 1000) < 365) {
                    if (((gap / (24 * 60 * 60 * 1000)) / 30) == 1) {
                        result = ((gap / (24 * 60 * 60 * 1000)) / 30) + " month ago";
                    } else
                        result = ((gap / (24 * 60 * 60 * 1000)) / 30) + " months ago";
                } else {
                    if (((gap / (24 * 60 * 60 * 1000)) / 365) == 1) {
                        result = ((gap / (24 * 60 * 60 * 1000)) / 365) + " year ago";
                    } else
                        result = ((gap / (24 * 60 * 60 * 1000)) / 365) + " years ago";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.time.setText(result);


            // The girl drawable is the default; only a gender of 1 selects boy, so an empty or any
            // other value shows girl.
            int gender_res = R.drawable.girl;
            if (!TextUtils.isEmpty(chat.gender) && chat.gender.equalsIgnoreCase("1")) {
                gender_res = R.drawable.boy;
            }
            holder.avatar.setImageResource(gender_res);

            // Listeners are attached again on every bind, so a recycled row always acts on the
            // chat now at its position.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The peer's uuid, name, country and gender go under the same keys the user's
                    // own profile uses in preferences.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uuid", chat.uuid);
                    intent.putExtra("nm", chat.name);
                    intent.putExtra("ctr", chat.country);
                    intent.putExtra("gndr", chat.gender);
                    context.startActivity(intent);
                }
            });

            row.setOnLongClickListener(new ChatLongClickListener(this, chat));


            try {
                if (chat.unreadCount > 0) {
                    holder.unread.setVisibility(View.VISIBLE);
                    holder.unread.setText("" + chat.unreadCount);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row layout.
                    holder.unread.setVisibility(View.INVISIBLE);
                }
                // The flag is cleared first so a recycled row never shows the previous peer's
                // flag; the loop then matches the country code case-insensitively against every
                // known flag and leaves the image blank if none matches.
                holder.flag.setImageDrawable(null);
                if (!TextUtils.isEmpty(chat.country)) {
                    CountryFlag[] countryFlags = CountryFlag.getAll();
                    for (CountryFlag countryFlag : countryFlags) {
                        if (chat.country.equalsIgnoreCase(countryFlag.code)) {
                            holder.flag.setImageResource(countryFlag.flagResId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }
    }

    /**
     * Reloads the whole list from the database on each refresh; the uuid and ms extras that
     * MqttService attaches are not read here.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                loadChats();
            }
        }
    }

    /**
     * Holds a row's child views so each bind skips repeated findViewById lookups.
     */
    public class ViewHolder {
        public TextView title, time, description;
        public TextView unread;
        public ImageView avatar, flag;
    }

    /**
     * Long-press handler bound to one chat; after confirmation it deletes the peer's users row,
     * drops the peer's message table and reloads the list.
     */
    public class ChatLongClickListener implements View.OnLongClickListener {
        public final ChatAdapter adapter;
        public final ChatItem chat;

        public ChatLongClickListener(ChatAdapter adapter, ChatItem chat) {
            this.adapter = adapter;
            this.chat = chat;
        }

        @Override
        public boolean onLongClick(View view) {

            new AlertDialog.Builder(adapter.context)
                    .setMessage("Do you Want to delete Chat with " + chat.name + " ?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ChatDbHelper dbHelper = new ChatDbHelper(adapter.context);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            // Removes the peer from the list source first; the message table is
                            // dropped afterwards through a separate helper.
                            db.delete("users", "fuuid = ?", new String[]{chat.uuid});
                            db.close();
                            dbHelper.close();

                            String userTable = "user" + chat.uuid;

                            ChatDbHelper dbHelper1 = new ChatDbHelper(adapter.context);
                            SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                            // quoted so that the peer id cannot alter the statement
                            db1.execSQL("DROP TABLE IF EXISTS " + ChatDbHelper.quoted(userTable));
                            db1.close();
                            dbHelper1.close();

                            // The reload reads the database again, so the deleted peer drops out
                            // of the list and the empty state appears if it was the last one.
                            loadChats();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

}
