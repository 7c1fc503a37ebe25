/*
 * Main-thread handler that ignores the message contents and runs GameMidlet.handlePendingAction
 * for every message.
 */
package com.TeaM.Avatar_Cam;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	
	private GameMidlet activity;

	MessageHandler(GameMidlet act) {
		activity = act;
	}
	
	@Override
	public final void handleMessage(Message message) {
		GameMidlet.handlePendingAction();
	}
}
