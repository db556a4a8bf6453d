/*
 * Shows a one-to-one chat with the user whose id arrives in the launching intent. Messages live in
 * a per-user SQLite table named "user" plus that id, and MessageAdapter renders them. Sending
 * checks the text, stores it, updates the matching row in the "users" table and publishes a JSON
 * payload through MqttService. A CONNECTION_CHAT_REFRESH broadcast for the same id reloads the
 * list and marks rows read. An interstitial network, picked from a stored flag, is loaded in
 * onCreate and shown on back navigation, which finishes the activity either at once or when the ad
 * closes.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import c.x.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;

import chat.app.core.base.util.AppConfig;
import common.prefs.PrefsUtils;
import core.chat.app.base.data.ChatDbHelper;
import app.core.base.common.chat.ChatMessage;
import app.core.base.common.chat.ChatMessageLoader;
import app.core.base.common.chat.ChatScrollRunnable;
import app.call.AdNetwork;
import app.call.CipherUtils;
import app.ui.dialog.DelayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

import shared.countrypicker.CountryFlag;

/**
 * Implements InterstitialListener so that it can be registered as the IronSource listener in
 * onCreate when the IS_MEDN network is chosen. Of the callbacks, only a() has a body.
 */
public class ChatActivity extends AppCompatActivity implements InterstitialListener {

    public TextView cname;
    public EditText messageInput;
    public TextView usernameView;
    public ImageView sendButton, imageView,countryFlag, deleteButton, reportButton, backbutton, emojiButton;
    public ListView chatListView;
    public ScrollView whenchatempty;

    /**
     * Text of the message being sent. The send button sets it before calling sendMessage(), which
     * reads it from here rather than from the input field, because the field is already cleared by
     * then.
     */
    private String strMessage;
    public MessageAdapter messageAdapter;
    public LinearLayout bck_info_layout;
    /**
     * Filled from the launching intent's extras "uuid", "nm", "ctr" and "gndr". userId also forms
     * every per-user table name, so each database call depends on it having been set in onCreate.
     */
    public String userId, userName, country, gender;
    public LinearLayout rootView;
    public EmojiPopup emojiPopup;
    /**
     * Created only on the FAN path in onCreate; it stays null for the other networks, which is why
     * onBackPressed and onDestroy null-check it.
     */
    public com.facebook.ads.InterstitialAd interstitial;
    public AdNetwork adNetwork;
    /**
     * Holds a loaded AdMob interstitial. It is set by adMobLoadCallback and cleared by every
     * FullScreenContentCallback event, so a non-null value means an ad is ready and has not yet
     * been shown.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd mAdMobInterstitialAd;
    public FullScreenContentCallback fullScreenContentCallback;
    public InterstitialAdLoadCallback adMobLoadCallback;
    /**
     * handler and pendingRunnable keep the delayed ad-showing task that onBackPressed schedules,
     * so onPause and onDestroy can cancel it.
     */
    public Handler handler;
    public Runnable pendingRunnable;
    /**
     * Non-cancelable loading dialog shown during the 1.5 second wait before an interstitial
     * appears; it is dismissed by the task itself or by onPause or onDestroy.
     */
    public DelayDialog.InterstitialAdLoader chatLoader;
    public ChatRefreshReceiver chatRefreshReceiver;

    @Override
    public void a(IronSourceError ironSourceError) {
        // Invoked with an IronSource error and used as a fallback: it requests an AdMob
        // interstitial instead. The unit id is read from preferences, with R.string.intid as the
        // default. The result arrives through adMobLoadCallback, which stores it in
        // mAdMobInterstitialAd.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatActivity.this,
                prefs.getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                new AdRequest.Builder().build(), adMobLoadCallback);
    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void m() {

    }

    /**
     * Full-width dialog that lets the user pick a report reason. On submit it sends the report and
     * removes this user from local storage, then finishes the activity.
     */
    public class ReportDialog extends Dialog{

        public Activity activity;
        public Button cancel_button, report_button;
        public RadioGroup report_group;
        public ReportDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be called before setContentView, since a window feature cannot be requested
            // once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_chat_report);
            cancel_button = findViewById(R.id.cancel_button);
            report_button = findViewById(R.id.report_button);
            report_group = findViewById(R.id.report_group);

            report_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The report button becomes enabled and takes the accent colour once any
                    // reason is checked. Nothing disables it again, because a RadioGroup cannot
                    // return to having no selection through touch.
                    report_button.setEnabled(true);
                    report_button.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            report_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The base URL is decrypted from a stored preference, falling back to a
                        // CipherClient value, and a CipherClient path is appended. Any exception
                        // here or below is caught and only printed, so the dialog then stays open.
                        String url = CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(),CipherClient.ip())) + CipherClient.ru2();
                        shared.util.PrefsUtils.getRequestQueue(ChatActivity.this).add(new d.b.c.w.JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The application context is used for the toast because the
                                // activity is finished right after the request is queued, before
                                // any response can arrive.
                                Toast.makeText(MainApplication.instance,"User Reported & Deleted Successfully",Toast.LENGTH_SHORT).show();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(MainApplication.instance, "The report could not be sent", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            public Map<String, String> getParams() {
                                // The parameters are built when the request is sent, so they take
                                // the reason that is checked at that moment.
                                HashMap<String,String> map =  new HashMap<>();
                                map.put("uuid",userId);
                                // Maps the checked radio id to a reason string. chat_report_1
                                // gives Chat_UnwantedCommercialSpam and chat_report_4 gives
                                // Chat_IncorrectGenderName. Any id not listed falls through to
                                // Chat_OffensiveLanguage.
                                switch (report_group.getCheckedRadioButtonId())
                                {
                                    case R.id.chat_report_1:
                                        map.put("type", "Chat_UnwantedCommercialSpam");
                                        break;
                                    case R.id.chat_report_2:
                                        map.put("type", "Chat_VulgarAdultBehaviuour");
                                        break;
                                    case R.id.chat_report_4:
                                        map.put("type", "Chat_IncorrectGenderName");
                                        break;
                                    case R.id.chat_report_5:
                                        map.put("type", "Chat_HarassmentCyberBullying");
                                        break;
                                    default:
                                        map.put("type", "Chat_OffensiveLanguage");
                                        break;
                                }
                                return map;
                            }
                        });
                        // Local cleanup runs right after the request is queued and does not wait
                        // for its response. The user is marked reported, their row in "users" is
                        // removed, and their message table is then dropped.
                        AppUtils.addReported(ChatActivity.this, userId,false);
                        // Deleting the RecentUser
                        SQLiteOpenHelper usersHelper = new ChatDbHelper(ChatActivity.this);
                        SQLiteDatabase usersDb = usersHelper.getWritableDatabase();
                        usersDb.delete("users", "fuuid = ?", new String[]{userId});
                        usersDb.close();
                        usersHelper.close();
                        // Deleting the Particular Username Chat History
                        String tableName = "user" + userId;
                        // The message table is dropped rather than emptied. For userId "abc" the
                        // statement drops table "userabc" (passed through ChatDbHelper.quoted), so
                        // it is gone, unlike the delete button, which keeps it.
                        SQLiteOpenHelper chatHelper = new ChatDbHelper(ChatActivity.this);
                        SQLiteDatabase chatDb = chatHelper.getWritableDatabase();
                        chatDb.execSQL("DROP TABLE IF EXISTS " + ChatDbHelper.quoted(tableName));
                        chatDb.close();
                        chatHelper.close();
                        // Dismisses the dialog before finishing the activity so the dialog window
                        // does not outlive its activity.
                        dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reloads every stored message for userId. The adapter is created on the first call; later
     * calls swap its list and notify it, so the list view keeps the same adapter. Afterwards the
     * list is scrolled and its visibility is set against the empty-state view.
     */
    public void loadChatMessages() {
        List<ChatMessage> comments = null;
        try {
            ChatMessageLoader loader = new ChatMessageLoader(ChatActivity.this, userId);
            comments = loader.load();
            if (messageAdapter == null) {
                messageAdapter = new MessageAdapter(ChatActivity.this, comments);
                chatListView.setAdapter(messageAdapter);
            } else {
                messageAdapter.messages = comments;
                messageAdapter.notifyDataSetChanged();
            }
            loader.close();
            // Posted rather than run directly so that the scroll happens after the list has laid
            // out the new rows.
            chatListView.post(new ChatScrollRunnable(ChatActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
            // If loading fails, the method returns before the visibility toggle below, so both
            // views keep their earlier state.
            return;
        }

        try {
            // An empty list shows the whenchatempty placeholder and hides the list; any other size
            // does the reverse.
            if (comments.size() == 0) {
                whenchatempty.setVisibility(View.VISIBLE);
                chatListView.setVisibility(View.GONE);
            } else {
                whenchatempty.setVisibility(View.GONE);
                chatListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Only broadcasts whose "uuid" extra
     * equals the open chat's userId, ignoring case, trigger a reload. Broadcasts for other users
     * are dropped here.
     */
    public class ChatRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    String text = extras.getString("ms");
                    // The "ms" text read above is not used; the message list is always reloaded
                    // from the database instead.
                    if (uuid.equalsIgnoreCase(userId)) {
                        loadChatMessages();
                        // Called after the reload because the open chat counts as read, and rows
                        // added by the incoming message must not stay unread.
                        markMessagesRead();
                    }
                }
            }
        }
    }

    /**
     * Sets isread to "1" on every row of this user's table that is not already "1". Rows that are
     * already read are left untouched, so repeated calls change nothing.
     */
    public void markMessagesRead() {
        SQLiteOpenHelper helper = new ChatDbHelper(getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread", "1");
        db.update(ChatDbHelper.quoted("user" + userId), values, "isread != ?", new String[]{"1"});
        db.close();
        helper.close();
    }

	/**
	 * Caches the child views of one list row so that getView looks them up only when it inflates a
	 * new row.
	 */
	public class MessageViewHolder {
        public LinearLayout  sentlay, receivedlay;
        public TextView  messagemy, time1, textMessageFriend, time2;
    }

    /**
     * Adapter over the ChatMessage list; loadChatMessages replaces the messages field and then
     * notifies the adapter.
     */
    public class MessageAdapter extends BaseAdapter {

        public List<ChatMessage> messages = new ArrayList<>();
        public Context context;

        public MessageAdapter(Context context, List<ChatMessage> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() { return messages.size(); }

        @Override
        public Object getItem(int position) { return messages.get(position); }

        /**
         * The position is used as the id, so ids are not stable across reloads.
         */
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;
            // A recycled convertView already carries its holder as its tag; only new rows are
            // inflated and looked up.
            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.content_list, null);

                holder.sentlay= convertView.findViewById(R.id.sentLayout);
                holder.receivedlay= convertView.findViewById(R.id.receivedLayout);
                holder.messagemy= convertView.findViewById(R.id.message_body);
                holder.time1= convertView.findViewById(R.id.time1);
                holder.textMessageFriend= convertView.findViewById(R.id.message_their);
                holder.time2= convertView.findViewById(R.id.time2);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            ChatMessage chatMessage = messages.get(position);

            // Type "1" marks a message this user sent and uses the sent layout with time1. Any
            // other type is shown as received. Both layouts are set on every call, so a recycled
            // row never keeps the visibility of its earlier message.
            if (chatMessage.type.equalsIgnoreCase("1")) {
                holder.sentlay.setVisibility(View.VISIBLE);
                holder.receivedlay.setVisibility(View.GONE);
                holder.messagemy.setText(chatMessage.text);
                holder.time1.setText(AppUtils.formatTime(chatMessage.time));

            } else {
                holder.sentlay.setVisibility(View.GONE);
                holder.receivedlay.setVisibility(View.VISIBLE);
                holder.textMessageFriend.setText(chatMessage.text);
                holder.time2.setText(AppUtils.formatTime(chatMessage.time));
            }
            return convertView;
        }
    }


    /**
     * Shows an interstitial, if one is ready, before leaving. When an ad is shown after a delay,
     * the method returns early and finishing is left to the ad's close callback. In the other
     * cases the method falls through to finish() at the end.
     */
    @Override
    public void onBackPressed() {
        switch (adNetwork) {
            case FAN: {
                // A loaded FAN ad is shown after a 1.5 second loading dialog. Otherwise an AdMob
                // ad loaded by the fallback is shown, if there is one, and the activity finishes
                // at once.
                if (interstitial != null && interstitial.isAdLoaded()) {
                    chatLoader = new DelayDialog.InterstitialAdLoader(this);
                    chatLoader.cancelable = false;
                    chatLoader.show();

                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (chatLoader != null) chatLoader.dismiss();
                            interstitial.show();
                            // Reloading with a new listener replaces the one set in onCreate. From
                            // this point, closing the ad finishes the activity, and a load error
                            // no longer triggers the AdMob fallback.
                            interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }
                                @Override
                                public void onAdLoaded(Ad ad) {

                                }
                                @Override
                                public void onAdClicked(Ad ad) {

                                }
                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    finish();
                                }
                            }).build());
                        }
                    };
                    // The return stops the finish() below. The user stays on this screen until the
                    // task runs and the ad is closed, or until onPause cancels the task.
                    handler.postDelayed(pendingRunnable, 1500);
                    return;
                } else {
                    if (mAdMobInterstitialAd != null) mAdMobInterstitialAd.show(ChatActivity.this);
                }
                break;
            }
            case AM: {
                // mAdMobInterstitialAd stays null until loading completes, so a back press before
                // then finishes the activity with no ad.
                if (mAdMobInterstitialAd != null) mAdMobInterstitialAd.show(ChatActivity.this);
                break;
            }
            case IS_MEDN: {
                // This condition chooses the delayed IronSource path; if it is false, any loaded
                // AdMob ad is shown and the activity finishes.
                if (IronSource.d()) {
                    chatLoader = new DelayDialog.InterstitialAdLoader(this);
                    chatLoader.cancelable = false;
                    chatLoader.show();

                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (chatLoader != null) chatLoader.dismiss();
                            IronSource.j();
                            // Replaces the activity as the IronSource listener, so a() no longer
                            // runs its AdMob fallback. Of the callbacks, only d() has a body, and
                            // it finishes the activity.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void a(IronSourceError ironSourceError) {
                                }
                                @Override
                                public void h() {
                                }
                                @Override
                                public void c(IronSourceError ironSourceError) {
                                }
                                @Override
                                public void i() {
                                }
                                @Override
                                public void m() {
                                }
                                @Override
                                public void e() {
                                }
                                @Override
                                public void d() {
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(pendingRunnable, 1500);
                    return;
                } else {
                    if (mAdMobInterstitialAd != null) mAdMobInterstitialAd.show(ChatActivity.this);
                }
                break;
            }
            default:
                // An adNetwork value other than FAN, AM or IS_MEDN returns without calling
                // finish(), so the back press then does nothing.
                return;
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatactivity);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The stored flag picks the network: 0 gives FAN, 1 gives AM and 2 gives IS_MEDN. A
        // missing flag defaults to 1 (AM), and any other number, such as 5, keeps the initial AM.
        AdNetwork network = AdNetwork.AM;
        switch (prefs.getInt(CipherClient.interstitialflag(), 1)) {
            case 0:
                network = AdNetwork.FAN;
                break;
            case 1:
                network = AdNetwork.AM;
                break;
            case 2:
                network = AdNetwork.IS_MEDN;
                break;
        }
        adNetwork = network;

        // Without extras, userId stays null, and every table name built from it becomes
        // "usernull".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("uuid");
            userName = extras.getString("nm");
            country = extras.getString("ctr");
            gender = extras.getString("gndr");
        }

        countryFlag =  findViewById(R.id.country);
				 cname =  findViewById(R.id.cname);
				messageInput =  findViewById(R.id.myEditText);
			      sendButton =  findViewById(R.id.sendtext);
					   imageView =  findViewById(R.id.profile);
				  chatListView =  findViewById(R.id.chatListview);
			   whenchatempty =  findViewById(R.id.whenchatempty);
			      	  usernameView =  findViewById(R.id.username);
			   deleteButton =  findViewById(R.id.delete);
			   reportButton =  findViewById(R.id.report_user);
				  backbutton =  findViewById(R.id.backnav);
				  bck_info_layout =  findViewById(R.id.infoudser);
			  emojiButton =  findViewById(R.id.emojiopen);
				  rootView =  findViewById(R.id.layout_root);
        // Checks that an emoji provider has been installed before the popup is built on the root
        // view.
        EmojiManager.getInstance().verifyInstalled();
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).build(messageInput);

        // An AdMob interstitial can be shown only once, so every outcome clears the reference.
        // This keeps onBackPressed from trying to show the same ad again.
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
                mAdMobInterstitialAd = null;
            }
            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                mAdMobInterstitialAd = null;
                Log.d("TAG", "The ad failed to show.");
            }
            @Override
            public void onAdShowedFullScreenContent() {
                mAdMobInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        };

        // Shared by the AM path, the FAN error fallback and the IronSource fallback in a(); a
        // successful load stores the ad and attaches fullScreenContentCallback.
        adMobLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i("TAG", adError.getMessage());
                mAdMobInterstitialAd = null;
            }
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                mAdMobInterstitialAd = interstitialAd;
                mAdMobInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                Log.i("TAG", "onAdLoaded");
            }
        };
        // Loading starts at creation so that an ad may be ready by the time the user presses back.
        switch (adNetwork) {
            case IS_MEDN: {
                IronSource.f();
                IronSource.setInterstitialListener(this);
                break;
            }
            case FAN: {
                // The FAN placement id is read from preferences, with R.string.fint as the
                // default. If loading fails, onError falls back to loading an AdMob interstitial.
                interstitial = new com.facebook.ads.InterstitialAd(this, prefs.getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatActivity.this, prefs.getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                                new AdRequest.Builder().build(), adMobLoadCallback);
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }
                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                interstitial.loadAd(interstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                break;
            }
            case AM: {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ChatActivity.this,
                        prefs.getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)),
                        new AdRequest.Builder().build(), adMobLoadCallback);
                break;
            }
        }
        try {
            TextView msgQuot = findViewById(R.id.messagequot);
            msgQuot.setText("Connect new people around the world \uD83C\uDF0F and develop a profound friendship \uD83D\uDC6B here");
        } catch (Exception e) {
            e.printStackTrace();
        }

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: it opens the popup when hidden and dismisses it when shown.
                if (!emojiPopup.isShowing()) {
                    emojiPopup.toggle();
                } else {
                    emojiPopup.dismiss();
                }
            }
        });

        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the input while the emoji popup is open closes the popup and
                // brings up the soft keyboard. Returning true consumes that touch; any other touch
                // returns false and reaches the EditText as usual.
                if(event.getAction() == MotionEvent.ACTION_DOWN && emojiPopup.isShowing()){
                    emojiPopup.dismiss();
                    messageInput.requestFocus();
                    messageInput.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    return true;
                }
                return false;
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View view){
                // Routes the on-screen back arrow through onBackPressed so it gets the same
                // interstitial handling as the system back key.
                onBackPressed();
            }
        });
       imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same four extras this activity received, so the profile screen shows
                // the same user.
                Intent single = new Intent(ChatActivity.this, FullImageActivity.class);
                single.putExtra("uuid", userId);
                single.putExtra("nm", userName);
                single.putExtra("ctr", country);
                single.putExtra("gndr", gender);
                startActivity(single);
            }
        });
        bck_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the info area behave exactly like tapping the profile image.
                imageView.performClick();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation, deletes every row of this user's message table but keeps the
                // table and the "users" row. It then reloads, which shows the empty-state view.
                new AlertDialog.Builder(ChatActivity.this).setMessage("Do you Want to clear Chat with "+ userName +" ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resetting the table when ok button is clicked
                                SQLiteOpenHelper helper = new ChatDbHelper(getApplicationContext());
                                SQLiteDatabase db = helper.getWritableDatabase();
                                db.delete(ChatDbHelper.quoted("user" + userId), null, null);
                                db.close();
                                helper.close();
                                loadChatMessages();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportDialog dialog = new ReportDialog(ChatActivity.this);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                // The window's current attributes are copied first so that only width and height
                // change. They are applied after show() has been called.
                lp.copyFrom(dialog.getWindow().getAttributes());
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.show();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // With FLAG_DIM_BEHIND set, the content behind the dialog is dimmed to 0.7.
                // Outside taps do not close it, so only Cancel or a submitted report does.
                dialog.getWindow().setDimAmount(0.7f);
                dialog.setCanceledOnTouchOutside(false);
            }
        });

        // Gender "1" shows the boy icon. Any other value, including null or empty, shows the girl
        // icon.
        int icon = (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1")) ? R.drawable.boy : R.drawable.girl;
        imageView.setImageResource(icon);
        usernameView.setText(userName);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty. The
                // checks then run in this order: empty, disallowed text, no network, and MQTT
                // client missing or disconnected. Only when all of them pass is the message stored
                // and sent.
                strMessage = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(strMessage)) {
                    // Empty input shows a toast and leaves the field as it is.
                    AppUtils.showToast(ChatActivity.this, "Enter message.", Toast.LENGTH_LONG);
                } else if (!MainApplication.isAllowedText(strMessage)) {
                    // Rejected text is cleared from the input so that it cannot simply be resent.
                    Toast.makeText(ChatActivity.this, "This Message can't be sent, It Contains invalid text", Toast.LENGTH_SHORT).show();
                    messageInput.setText("");
                    return;
                } else if (!PrefsUtils.isNetworkAvailable(ChatActivity.this)) {
                    // With no network available, nothing is shown and the text stays in the field.
                    return;
                } else if (MqttService.client == null || !MqttService.client.isConnected()) {
                    Toast.makeText(ChatActivity.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                    try {
                        // When the MQTT client is missing or disconnected, a reconnect is
                        // requested. The message is neither stored nor sent, and it stays in the
                        // input for the user to retry.
                        AppConfig.connector.connect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SQLiteOpenHelper chatHelper = new ChatDbHelper(ChatActivity.this);
                    SQLiteDatabase chatDb = chatHelper.getWritableDatabase();
                    // The current time in milliseconds is stored as a string and shared by the
                    // message row and the "users" row, so both carry the same time.
                    String time = "" + System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("type", "1");
                    values.put("message", strMessage);
                    values.put("time", time);
                    // Type "1" makes the adapter draw the row as sent; isread 1 keeps the user's
                    // own message out of the unread rows that markMessagesRead updates.
                    values.put("isread", 1);
                    chatDb.insert(ChatDbHelper.quoted("user" + userId), null, values);
                    chatDb.close();
                    chatHelper.close();

                    SQLiteOpenHelper usersHelper = new ChatDbHelper(getApplicationContext());
                    SQLiteDatabase usersDb = usersHelper.getWritableDatabase();
                    ContentValues userValues = new ContentValues();
                    userValues.put("message", strMessage);
                    userValues.put("time", time);
                    // Sets the last message and time on the existing "users" row for this id. If
                    // there is no such row, the update changes nothing and no row is added.
                    usersDb.update("users", userValues, "fuuid = ?", new String[]{userId});
                    usersDb.close();
                    usersHelper.close();

                    messageInput.setText("");
                    // The message is written locally before it is published; a publish failure
                    // inside sendMessage is only printed, so the message stays in the history.
                    sendMessage();
                    loadChatMessages();
                }
            }
        });

        chatRefreshReceiver = new ChatRefreshReceiver();
        IntentFilter filter = new IntentFilter("CONNECTION_CHAT_REFRESH");
        // The overload with a flag argument exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(chatRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatRefreshReceiver, filter);
        }

        // The first load builds the adapter, and the rows shown on opening are then marked read.
        loadChatMessages();
        markMessagesRead();

        if (!TextUtils.isEmpty(country)) {
            // Country codes are matched ignoring case. The loop does not break, so if codes
            // repeat, the last match sets the flag and name.
            for (CountryFlag item : CountryFlag.getAll()) {
                if (country.equalsIgnoreCase(item.code)) {
                    countryFlag.setImageResource(item.flagResId);
                    cname.setText(item.name);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause forward the activity's lifecycle to the IronSource SDK.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);

        // Cancels a pending delayed ad so it is not shown after the activity loses the foreground,
        // and closes the loading dialog.
        if (handler != null && pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        if (chatLoader != null) chatLoader.dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases the FAN ad if it was created, then removes the receiver registered in onCreate
        // and cancels any delayed ad task.
        if(interstitial != null) interstitial.destroy();
        super.onDestroy();
        unregisterReceiver(chatRefreshReceiver);

        if (handler != null && pendingRunnable != null) handler.removeCallbacks(pendingRunnable);
        if (chatLoader != null) chatLoader.dismiss();
    }

    private void sendMessage() {
        try {
            // Builds the payload {"c":"ch","ms":text,"uuid":own client id} from strMessage and
            // publishes it under the peer's userId, passing 1 and false as the last two arguments.
            // Any exception is printed and otherwise ignored.
            JSONObject obj = new JSONObject();
            obj.put("c", "ch");
            obj.put("ms", strMessage);
            obj.put("uuid", AppConfig.clientId);
            MqttService.publish(userId, obj.toString(), 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
