/*
 * Full-screen game activity that reads the provider id and agent name from raw resources, loads
 * stored data and settings, and links the network objects before it shows a layout with the game
 * canvas and a text-input layer above it. It also holds static helpers for sending SMS, reading
 * raw resources and fetching a URL over HTTP. Text entry goes in steps: showInput or dismissInput
 * sets the shared pendingAction and editText, then starts a short thread. That thread posts to
 * handler, and MessageHandler calls handlePendingAction on the main thread, which attaches or
 * removes the edit box.
 */
package com.TeaM.Avatar_Cam;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import screen.ChatScreen;
import screen.ChatScreen2;
import screen.DataStore;
import screen.GameState;
import screen.LoadingScreen;
import screen.ResourcePack;
import screen.BaseScreen;
import screen.myEditText;

import unnamed.Attributes;
import unnamed.CityConnector;
import unnamed.FrameImage;
import unnamed.GameSender;
import unnamed.OptionScreen;
import unnamed.PacketHandler3;
import unnamed.ServerConnection;
import unnamed.SoundManager;
import unnamed.SoundManager2;
import unnamed.Tickable;
import unnamed.Unit2;

public class GameMidlet extends Activity implements Runnable {
	
	/**
	 * Built while the activity is being constructed, so it uses the main thread's looper; messages
	 * posted from worker threads are therefore handled on the UI thread.
	 */
	private Handler handler = new MessageHandler(this);
	
	/**
	 * Set in onCreate to the activity that was created most recently.
	 */
	public static GameMidlet instance;

	/**
	 * Parsed from the "provider" raw resource; the byte cast keeps only the low 8 bits, so text
	 * 300 would become 44.
	 */
	public static byte providerId = 0;

	/**
	 * Created only when null, so as a static it stays in place when the activity is created again.
	 */
	public static Unit2 gameState;

	public static int retryLimit = 8;

	public static String agentName;

	public static Vector messages = new Vector();

	private static ScrollView scrollView;

	/**
	 * rootLayout holds the canvas and the scroll view; inputLayout sits inside the scroll view and
	 * receives the edit box in handlePendingAction.
	 */
	private static RelativeLayout rootLayout, inputLayout;

	private static gCanvas canvas;

	/**
	 * Holds the text most recently read by loadResourceText.
	 */
	private static String responseText;

	/**
	 * Set by openHttpStream and disconnected in fetchUrl's finally block.
	 */
	private static HttpURLConnection connection;

	public static final String[] serverUrls = { "http://servers.example/srvips/avatar_C.txt" };

	public static String[][] serverAddresses = { { "203.0.113.6" } };

	public static int[][] serverPorts = { { 19128 } };

	public static String[][] serverNames = { { "Server", "Phnom Penh" } };

	public static Attributes config = new Attributes();

	/**
	 * Incremented by nextCounter and reset to 0 in onDestroy.
	 */
	private static int counter = 0;
	
	/**
	 * Set in onCreate from the SIM state; only SIM_STATE_READY sets true, and states outside the
	 * switch keep the earlier value.
	 */
	private static Boolean simReady = true;

	private static myEditText editText;

	/**
	 * 0 means nothing pending, 1 attach the edit box, 2 remove it and submit; handlePendingAction
	 * resets it to 0.
	 */
	private static int pendingAction = 0;

	public static Vector pendingItems;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The resource text must parse as an integer, otherwise onCreate throws
		// NumberFormatException.
		providerId = (byte) Integer.parseInt(loadResourceText("provider"));
		agentName = loadResourceText("agent");
		
		if (gameState == null) {
			gameState = new Unit2();
		}
		
		instance = this;
		
		// game drawing surface
		canvas = new gCanvas(this);
		
		// The effect frames are sized 9 times BaseScreen.scale, so a scale of 2 gives 18 by 18.
		ResourcePack.open2("effect");
		Unit2.effect = FrameImage.load("dauhoathi", 9 * BaseScreen.scale,
				9 * BaseScreen.scale);
		ResourcePack.instance = null;
		
		getSystemService(VIBRATOR_SERVICE);
		
		DataStore.init();
		DataStore.load();

		OptionScreen.getInstance().loadSettings();
		
		canvas.refreshSize();
		gCanvas.currentScreen = new LoadingScreen();
		// ServerConnection's listener is PacketHandler3, whose controller is the one CityConnector
		// (created if absent), and GameSender's sender is ServerConnection.
		PacketHandler3 h = PacketHandler3.getInstance();
		if (CityConnector.instance == null) {
			CityConnector.instance = new CityConnector();
		}
		h.controller = CityConnector.instance;
		ServerConnection.getInstance().listener = PacketHandler3.getInstance();
		GameSender.getInstance().sender = ServerConnection.getInstance();
		
		rootLayout = new RelativeLayout(this);
		// The canvas is added first, so the scroll view added after it is drawn on top.
		rootLayout.addView(canvas);
		
		scrollView = new ScrollView(this);
		inputLayout = new RelativeLayout(this);
		scrollView.addView(inputLayout);
		rootLayout.addView(scrollView);
		
		setContentView(rootLayout);
		
		// Focus in touch mode is allowed on each layer so the edit box added later can take focus.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		
		inputLayout.setFocusable(true);
		inputLayout.setFocusableInTouchMode(true);
		
		KeyguardManager lockManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardLock lock = lockManager.newKeyguardLock("keyguard");
		lock.disableKeyguard();
		
		TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tManager.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			simReady = false;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simReady = false;			
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:	
			simReady = false;			
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simReady = false;			
			break;
		case TelephonyManager.SIM_STATE_READY:
			simReady = true;			
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simReady = false;			
			break;
		}
	}
	
	/**
	 * When the SIM is ready, each call registers a new receiver for the "SMS_SENT" broadcast that
	 * the PendingIntent fires, and that receiver runs onSuccess or onFailed. Otherwise nothing is
	 * sent and a message is shown; on the GameState screen it tells the user which text to send to
	 * which number. 'to' must have at least 6 characters or copyValueOf throws; a 10-character
	 * 'to' gives offset 6 and count 4.
	 */
	public static void sendSms(String sms, String to, final Tickable onSuccess, final Tickable onFailed) {
		if (simReady) {
			PendingIntent pi = PendingIntent.getBroadcast(gCanvas.appContext, 0, new Intent("SMS_SENT"), 0);
			gCanvas.appContext.registerReceiver(new SmsResultReceiver(onSuccess, onFailed), new IntentFilter("SMS_SENT"));
			// the address carries a 6-character prefix before the number
			String sendTo = String.copyValueOf(to.toCharArray(), 6, to.length() - 6);
			
			SmsManager sm = SmsManager.getDefault();
			sm.sendTextMessage(sendTo, null, sms, pi, null);
		} else {
			if (gCanvas.currentScreen == GameState.instance) {
				gCanvas.showMessage("Compose message : " + sms + " send to " +
						String.copyValueOf(to.toCharArray(), 6, to.length() - 6) + " to register!");
			} else {
				gCanvas.showMessage("Please check your Sim Card or Network connection!");
			}
		}
	}

	/**
	 * Copies the raw resource into memory one byte at a time; if an IOException occurs, the bytes
	 * read so far are returned.
	 */
	public static byte[] readRawResource(String name) {
		int id = gCanvas.getResourceId(name);
		InputStream inputStream = gCanvas.resources.openRawResource(id);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Pre-increment, so the first call after a reset returns 1.
	 */
	public static int nextCounter() {
		return ++counter;
	}
	
	/**
	 * Returns the body decoded with the platform default charset, or null on any failure. When
	 * openHttpStream returns null, stream.read throws a NullPointerException, which the catch
	 * turns into a null result.
	 */
	public static String fetchUrl(String url) {
		InputStream stream = null;
		try {
			stream = openHttpStream(url);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read = 0;
			while ((read = stream.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			byte[] content = output.toByteArray();
			return new String(content);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// closing connection
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads a raw resource as text and also stores it in responseText; after an IOException part
	 * way through, the text read so far is returned.
	 */
	private String loadResourceText(String name) {
		String s;
		int resId = gCanvas.getResourceId(name);

		InputStream in = this.getResources().openRawResource(resId);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			int i = in.read();
			while (i != -1) {
				out.write(i);
				i = in.read();
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		GameMidlet.responseText = out.toString();

		if (GameMidlet.responseText != null)
			s = GameMidlet.responseText;
		else {
			s = "0";
			GameMidlet.responseText = "0";
		}

		return s;
	}
	
	// 1: attach the edit box and show the keyboard, 2: detach it and submit the text
	public static void handlePendingAction() {
		if (pendingAction == 0)
			return;
		
		switch (pendingAction) {
			case 1:
			{
				inputLayout.addView(editText);
				// pendingAction is reset before the focus and keyboard calls.
				pendingAction = 0;
				editText.requestFocus();
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager)gCanvas.appContext.getSystemService(
						  Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
				break;
			}
			case 2:
			{
				inputLayout.removeView(editText);
				pendingAction = 0;
				editText = null;
				// Text is sent by ChatScreen2 when its chatOpen flag is set, otherwise by
				// ChatScreen only if it is the current screen; if neither holds, nothing is sent.
				if (ChatScreen2.chatOpen)
					ChatScreen2.getInstance().send();
				else if (gCanvas.currentScreen == ChatScreen.getInstance())
					ChatScreen.getInstance().sendMessage();
				break;
			}
		}
	}
	
	/**
	 * Opens a GET connection that follows redirects and stores it in connection. It returns the
	 * input stream only on HTTP 200; any other status, a non-HTTP URL or an I/O error gives null.
	 */
	private static InputStream openHttpStream(String urlString) {
		try {

			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection))
				throw new IOException("URL is not an Http URL");

			connection = (HttpURLConnection) conn;

			connection.setAllowUserInteraction(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("GET");
			connection.connect();

			int response = connection.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		// Static state is cleared before the process is killed.
		messages.removeAllElements();
		counter = 0;
		ServerConnection.getInstance().disconnect();
		ServerConnection.instance = null;
		SoundManager.release();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// The back key is consumed so it never closes the activity; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public void onPause() {
		// Sound pauses, resumes and stops in step with the activity lifecycle.
		SoundManager2.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		SoundManager2.resume();
		super.onResume();
	}

	@Override
	public void onStop() {
		SoundManager2.stop();
		super.onStop();
	}
	
	/**
	 * key 1 attaches textBox; the work is handed to a new thread whose run posts to handler.
	 */
	public final void showInput(int key, myEditText textBox) {			
		GameMidlet.pendingAction = key;		
		GameMidlet.editText = textBox;
		new Thread(this).start();
	}
	
	public final void dismissInput() {
		// Does nothing when no edit box is set; otherwise it queues action 2 the same way
		// showInput does.
		if (GameMidlet.editText == null) 
			return;
		GameMidlet.pendingAction = 2;
		new Thread(this).start();
	}

	@Override
	public void run() {
		// Prepares a looper on this worker thread; the message itself goes to handler, which is
		// bound to the main looper.
		Looper.prepare();
		handler.sendEmptyMessage(0);
	}
}
