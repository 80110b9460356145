/*
 * Runs one chat conversation over a socket. connect starts a reader thread for each connection,
 * and that thread posts every decoded server message to handleMessage on the main thread. send
 * queues outgoing lines on a single-thread executor. socket and out are shared by both threads and
 * guarded by the activity's lock. handleMessage tracks session, partner and status; an end, a
 * partner disconnect or a loss that cannot be resumed leads to endConversation, which saves the
 * messages and opens the rating screen, and onActivityResult stores that rating before finishing.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.chat.entry.ChatMessage;
import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;
import com.elvetra.libs.chat.message.ClientConversation;
import com.elvetra.libs.chat.message.ClientReconnect;
import com.elvetra.libs.chat.message.ClientRegister;
import com.elvetra.libs.chat.message.MessageServer;
import com.elvetra.libs.chat.message.Other;
import com.elvetra.libs.chat.message.ServerConversation;
import com.elvetra.libs.chat.message.ServerPartnerReconnect;
import com.elvetra.libs.chat.message.ServerReconnect;
import com.elvetra.libs.chat.message.ServerStart;
import com.elvetra.libs.chat.message.ServerWaiting;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry_account.UserData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import chatui.MessageAdapter;

/**
 * The chat room: connects to the chat server the lobby saved (ChatServerPrefs, "host:port"), registers
 * with the filter and the user's profile, and talks to the partner the server pairs it with, one JSON
 * message a line (MessageServer). A dropped connection is taken up again once (CLIEN_RECONNECT). The
 * conversation is saved for the history and the partner rated (ChatRatingActivity) when it ends.
 */
public class RoomChatActivity extends Activity implements Handler.Callback, View.OnClickListener {

	/**
	 * Request code for the rating screen; onActivityResult acts only on this code.
	 */
	static final int REQUEST_RATING = 20;
	/** the connection is gone (Message.obj = its socket) */
	static final int CONNECTION_LOST = -1;
	/** a message dialog was closed (DialogUtils sends 0): leave the room */
	static final int CLOSE = 0;
	/** age filter 0, 1, 2 (FILER_CHAT_AGE): any, up to 25, over 25 */
	static final int[] AGE_MIN = {1, 1, 26};
	/**
	 * Must keep the same length as AGE_MIN, since getCondition checks the stored index only
	 * against AGE_MIN.
	 */
	static final int[] AGE_MAX = {100, 25, 100};

	/**
	 * Both sides of the conversation in display order; the adapter shows this list and
	 * endConversation saves it.
	 */
	public final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
	MessageAdapter adapter;
	TextView statusText;
	EditText input;
	Handler handler;
	/**
	 * A single thread writes outgoing lines in the order send was called, and keeps socket writes
	 * off the main thread.
	 */
	final ExecutorService sender = Executors.newSingleThreadExecutor();
	String server;
	ClientRegister register;
	/**
	 * Socket of the latest connection; a CONNECTION_LOST carrying any other socket is ignored.
	 */
	Socket socket;
	/**
	 * Writer of the latest connected socket; while it is null, send drops messages.
	 */
	PrintWriter out;
	/**
	 * Set by SERVER_WATING and replaced by SERVER_RECONNECT; sent with each line and used to
	 * resume after a drop.
	 */
	public String session;
	public String partnerSession;
	public Profile partner;
	long startDate;
	/**
	 * True from a resume attempt until SERVER_RECONNECT arrives; a loss while it is true ends the
	 * conversation, so one attempt runs at a time.
	 */
	boolean reconnecting;
	/**
	 * Once true, handleMessage ignores everything but CLOSE.
	 */
	boolean ended;
	/**
	 * Row of the saved conversation, -1 until endConversation saves it.
	 */
	int historyId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(R.layout.activity_room_chat);
		statusText = (TextView) findViewById(R.id.room_status);
		input = (EditText) findViewById(R.id.room_input);
		adapter = new MessageAdapter(this, messages);
		((ListView) findViewById(R.id.room_list)).setAdapter(adapter);
		findViewById(R.id.go_back).setOnClickListener(this);
		findViewById(R.id.room_end).setOnClickListener(this);
		findViewById(R.id.room_send).setOnClickListener(this);

		// Bound to the main looper so messages posted by reader threads are handled on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper(), this);
		server = new ChatServerPrefs(this).getServer();
		register = new ClientRegister(getCondition(), getProfile(), getPackageName());
		statusText.setText(R.string.room_waiting);
		connect(new MessageServer(MessageServer.MESSAGE_TYPE_CLIEN_REGISTER, register));
	}

	/** the filter: the level chosen in the lobby and the ChatFilterActivity toggles */
	Condition getCondition() {
		SharedPreferences prefs = getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);
		int age = prefs.getInt("FILER_CHAT_AGE", 0);
		// An out-of-range stored value falls back to 0 (any age) instead of indexing past the
		// arrays.
		if (age < 0 || age >= AGE_MIN.length) {
			age = 0;
		}
		return new Condition(getIntent().getIntExtra(ChatLevels.EXTRA_LEVEL, 0), prefs.getInt("FILER_CHAT_GENDER", 2),
				AGE_MIN[age], AGE_MAX[age], 0, "any", prefs.getInt("FILER_CHAT_MEMBER", 0), prefs.getInt("FILER_CHAT_COUNTRY", 0));
	}

	/** the signed-in user as the partner sees them */
	Profile getProfile() {
		UserData user = UserData.getUserData(this);
		// Not signed in: an empty profile with age 0.
		if (user == null) {
			return new Profile("", "", UserData.Gender.OTHER, 0, "", "");
		}
		int age = 0;
		// The first run of four digits in the birthday is taken as the birth year; a year 30
		// before the current one gives age 30, and no match leaves age 0.
		Matcher year = Pattern.compile("\\d{4}").matcher(user.birthday);
		if (year.find()) {
			age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year.group());
		}
		return new Profile(user.userId, user.fullname, user.gender, age, user.location, user.avatarLink);
	}

	/** opens a connection, sends its first message and hands each message read to the main thread */
	void connect(final MessageServer first) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Published before connecting so closeSocket can close it even while the connect
				// is still under way.
				Socket s = new Socket();
				synchronized (RoomChatActivity.this) {
					socket = s;
				}
				try {
					// Host is everything before the last colon and port everything after it, so
					// "host:5000" gives "host" and 5000; a value with no colon throws here and
					// ends up as CONNECTION_LOST.
					int colon = server.lastIndexOf(':');
					// Connect waits up to 10 seconds.
					s.connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))), 10000);
					// Auto-flush makes each println go out at once.
					PrintWriter w = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
					synchronized (RoomChatActivity.this) {
						out = w;
					}
					w.println(first.toJsonString());
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					// One JSON message per line until the server closes the stream; lines that do
					// not decode are skipped.
					for (String line; (line = in.readLine()) != null; ) {
						MessageServer m = MessageServer.getFromJson(line);
						if (m != null) {
							// The message type becomes what and the payload obj, so handleMessage
							// casts obj according to what.
							handler.obtainMessage(m.type, m.getMessage()).sendToTarget();
						}
					}
				} catch (Exception e) {
					// the server cannot be reached or the connection dropped
				}
				// Reached after a normal close or any error; passing the socket lets handleMessage
				// tell this connection from a newer one.
				handler.obtainMessage(CONNECTION_LOST, s).sendToTarget();
			}
		}).start();
	}

	void send(int type, Object payload) {
		final PrintWriter w;
		// Read under the lock because the reader thread assigns out.
		synchronized (this) {
			w = out;
		}
		// Not connected yet: the message is dropped, not queued.
		if (w == null) {
			return;
		}
		// Serialized on the caller's thread; only the write runs on the sender thread.
		final String json = new MessageServer(type, payload).toJsonString();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				w.println(json);
			}
		});
	}

	/**
	 * Synchronized with the reader thread's assignment so the latest socket is closed; closing
	 * makes its blocked read fail, which ends that thread with CONNECTION_LOST. Errors on close
	 * are ignored.
	 */
	synchronized void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Handled even after ended, because the error dialog from endConversation sends it after
		// ended is set.
		if (msg.what == CLOSE) {
			finish();
			return true;
		}
		// After the end, messages still posted by a reader thread are dropped.
		if (isFinishing() || ended) {
			return true;
		}
		switch (msg.what) {
			case MessageServer.MESSAGE_TYPE_SERVER_WATING:
				session = ((ServerWaiting) msg.obj).session_id;
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_START:
				ServerStart start = (ServerStart) msg.obj;
				partnerSession = start.op_session;
				partner = start.op_profile;
				startDate = System.currentTimeMillis();
				statusText.setText(getString(R.string.room_chatting, partner.name));
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_CONVERSATION:
				ServerConversation said = (ServerConversation) msg.obj;
				messages.add(new ChatMessage(false, said.message_content, said.date));
				adapter.notifyDataSetChanged();
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_RECONNECT:
				session = ((ServerReconnect) msg.obj).new_session;
				reconnecting = false;
				// partner is set here, since a resume is only started when partner is non-null.
				statusText.setText(getString(R.string.room_chatting, partner.name));
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_PARTNER_RECONNECT:
				partnerSession = ((ServerPartnerReconnect) msg.obj).new_partner_session;
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_END:
				endConversation(R.string.room_ended);
				break;
			case MessageServer.MESSAGE_TYPE_SERVER_DISCONECT:
				endConversation(R.string.room_partner_left);
				break;
			case CONNECTION_LOST:
				// A loss from a socket that has since been replaced is stale and ignored.
				if (msg.obj != socket) {
					break;
				}
				// Resume only when paired with a known session and no resume is pending; a second
				// loss during a resume ends the conversation.
				if (partner != null && session != null && !reconnecting) {
					// take the conversation up again on a new connection
					reconnecting = true;
					statusText.setText(R.string.room_reconnecting);
					connect(new MessageServer(MessageServer.MESSAGE_TYPE_CLIEN_RECONNECT, new ClientReconnect(session)));
				} else {
					endConversation(R.string.room_connect_error);
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** the conversation is over: save it, then let the user rate the partner */
	void endConversation(int reason) {
		// Set first so whatever the reader thread posts after the socket closes is ignored.
		ended = true;
		closeSocket();
		statusText.setText(reason);
		// Never paired, so nothing to save or rate: a connection error shows a dialog whose
		// dismissal sends CLOSE, and any other reason leaves at once.
		if (partner == null) {
			if (reason == R.string.room_connect_error) {
				DialogUtils.showMessage(reason, this, handler);
			} else {
				finish();
			}
			return;
		}
		// Saved before the rating screen opens so historyId is set when the result comes back.
		historyId = new ChatHistoryDatabase(this).saveConversation(partner.name, startDate, messages);
		startActivityForResult(new Intent(this, ChatRatingActivity.class), REQUEST_RATING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_RATING) {
			// Only 1 to 5 counts as a rating; any other code, such as RESULT_CANCELED (0),
			// finishes without storing one.
			if (resultCode >= 1 && resultCode <= 5) {
				new ChatHistoryDatabase(this).setRating(historyId, resultCode);
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.room_send) {
			String text = input.getText().toString().trim();
			// Blank input, sending before pairing and sending after the end are all ignored.
			if (text.length() == 0 || partner == null || ended) {
				return;
			}
			send(MessageServer.MESSAGE_TYPE_CLIEN_CONVERSATION, new ClientConversation(session, text));
			// Shown at once as the user's own line with the local time, without waiting for the
			// server.
			messages.add(new ChatMessage(true, text, System.currentTimeMillis()));
			adapter.notifyDataSetChanged();
			input.setText("");
		} else {
			// The back and end buttons both take the back path.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Not registered yet (no session) or already over: leave directly.
		if (ended || session == null) {
			finish();
		} else {
			// the server answers SERVER_END, which ends the conversation
			send(MessageServer.MESSAGE_TYPE_CLIEN_END, new Other());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes handleMessage ignore late messages and ends the reader thread; shutdown lets
		// queued writes finish but accepts no new ones.
		ended = true;
		closeSocket();
		sender.shutdown();
	}
}
