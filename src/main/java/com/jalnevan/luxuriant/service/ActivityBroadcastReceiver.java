/*
 * On any received broadcast, logs the context and, if it is an ActivityFragmentSupport, calls its
 * finishDelayed; a broadcast delivered to any other context is only logged.
 */
package com.jalnevan.luxuriant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.benefit.buy.library.utils.NSLog;
import com.jalnevan.luxuriant.ActivityFragmentSupport;

/**
 * 关闭其余Activity
*/
public class ActivityBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NSLog.e(this, "context:"+context);
        if (context instanceof ActivityFragmentSupport){
            ActivityFragmentSupport activity = (ActivityFragmentSupport) context;
            activity.finishDelayed();
        }
    }
}
