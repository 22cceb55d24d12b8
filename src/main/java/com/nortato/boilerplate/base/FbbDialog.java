/*
 * Base dialog whose constructors pass straight to Dialog and which adds logging tagged with the
 * runtime subclass name. Subclasses must provide inflateRootView, initializeVariables and
 * initialize; initializeButtons is an optional hook. Nothing in this class calls these hooks, so
 * subclasses decide when they run.
 */
package com.nortato.boilerplate.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.nortato.boilerplate.utils.FbbUtils;

public abstract class FbbDialog extends Dialog {

    /**
     * Not assigned in this class; a subclass is expected to set it, for example from
     * inflateRootView.
     */
    protected View rootView;




    public FbbDialog(Context context) {
        super(context);
    }

    public FbbDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FbbDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }



    protected abstract View inflateRootView();

    protected abstract void initializeVariables();

    protected abstract void initialize();

    /**
     * Empty by default; subclasses override it only when they have buttons to wire up.
     */
    protected void initializeButtons() {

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
