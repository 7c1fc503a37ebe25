/*
 * Broadcast receiver for the SMS-sent result. It reads the result code and runs the success
 * callback on RESULT_OK, or the failure callback on any of four SmsManager error codes.
 */
package com.TeaM.Avatar_Cam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import unnamed.Tickable;

final class SmsResultReceiver extends BroadcastReceiver {
	
	private final Tickable successCallback;
	private final Tickable failureCallback;

	SmsResultReceiver(Tickable successCallback, Tickable failureCallback) {
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any other result code runs neither callback.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			successCallback.tick();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_RADIO_OFF:			
			failureCallback.tick();
			break;
		}
	}
}
