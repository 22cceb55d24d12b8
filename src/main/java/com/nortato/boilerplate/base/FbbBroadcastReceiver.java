/*
 * Abstract broadcast receiver that leaves onReceive to subclasses and adds log, error and warning
 * helpers. These helpers tag each message with the runtime subclass name.
 */
package com.nortato.boilerplate.base;

import android.content.BroadcastReceiver;

import com.nortato.boilerplate.utils.FbbUtils;

public abstract class FbbBroadcastReceiver extends BroadcastReceiver {

    public FbbBroadcastReceiver() {
    }

    public void log(String logStatement){
        FbbUtils.log(getClass().getSimpleName(), logStatement);
    }
    public void logError(String logStatement){
        FbbUtils.logError(getClass().getSimpleName(), logStatement);
    }
    public void logWarning(String logStatement){
        FbbUtils.logWarning(getClass().getSimpleName(), logStatement);
    }



}
