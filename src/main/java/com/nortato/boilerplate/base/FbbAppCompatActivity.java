/*
 * Base activity that applies the theme chosen by ThemeSwitcher on creation and records itself in a
 * static field. That field lets code outside any activity check isRunning or post work with
 * runOnUiThreadV2. Each instance manages at most one ProgressDialog: both show methods dismiss the
 * current one first, updateProgressDialogContent changes it only while it is showing, and
 * dismissProgressDialog clears it. Subclasses must implement initializeVariables and initialize;
 * the other initialize hooks default to doing nothing. The log helpers tag messages with the
 * runtime subclass name.
 */
package com.nortato.boilerplate.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.boilerplate.utils.ThemeSwitcher;

public abstract class FbbAppCompatActivity extends AppCompatActivity implements FbbFragment.FbbFragmentEvents {
    /**
     * Holds the dialog currently shown by this activity, or null once dismissProgressDialog has
     * run.
     */
    public ProgressDialog progressDialog;

    /**
     * The latest created activity, set in onCreate and cleared in its onDestroy; isRunning() and
     * runOnUiThreadV2() go through it.
     */
    private static FbbAppCompatActivity sharedInstance = null;

    protected boolean isInitialized = false;


    protected abstract void initializeVariables();

    protected abstract void initialize();

    protected void initializeActionBar() {

    }

    protected void initializeViewPagers() {

    }

    protected void initializeSpinners() {

    }

    protected void initializeButtons() {

    }

    protected void initializeFragments() {

    }

    protected void initializeTextViews() {

    }

    protected void initializeVideoViews() {

    }

    protected void initializeRecyclerViews() {

    }

    protected void initializeListViews() {

    }

    protected void initializeToolbar() {

    }



    /**
     * The base version returns null. Because static methods are hidden rather than overridden,
     * callers get a subclass's version only by calling it through that subclass.
     */
    protected static Intent getIntentToStart(Context context) {
        return null;
    }



    /**
     * True from an activity's onCreate until that same activity's onDestroy. Destroying an older
     * activity after a newer one was created leaves this true.
     */
    public static boolean isRunning() {
        return sharedInstance != null;
    }


    /**
     * Returns false, and the runnable never runs, when no activity is recorded or the recorded one
     * is finishing, so callers must handle that case.
     */
    public static boolean runOnUiThreadV2(Runnable runnable) {
        boolean isCalled = false;

        if (sharedInstance != null) {
            if (!sharedInstance.isFinishing()) {
                sharedInstance.runOnUiThread(runnable);
                isCalled = true;
            }
        }

        return isCalled;
    }



    public void showProgressDialog(String title, String description) {
        dismissProgressDialog();

        this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);



        this.progressDialog.setTitle(title);
        this.progressDialog.setMessage(description);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }




    /**
     * Shows a determinate horizontal bar from 0 to 100 that starts at 10, for later
     * updateProgressDialogContent calls.
     */
    public void showIncrementableProgressDialog(String title, String description) {
        dismissProgressDialog();

        this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);



        this.progressDialog.setTitle(title);
        this.progressDialog.setMessage(description);
        this.progressDialog.setMax(100);
        this.progressDialog.setProgress(10);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }




    /**
     * Returns false without changes when no dialog is showing. An empty or null title or
     * description keeps the current text, while the progress value is always applied.
     */
    public boolean updateProgressDialogContent(String title, String description, int newProgress) {
        boolean isUpdated = false;

        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                if (title != null && !TextUtils.isEmpty(title))
                    this.progressDialog.setTitle(title);


                if (description != null && !TextUtils.isEmpty(description))
                    this.progressDialog.setMessage(description);

                this.progressDialog.setProgress(newProgress);
                this.progressDialog.show();

                isUpdated =  true;
            }
        }




        return isUpdated;
    }



    /**
     * Works when no dialog exists and always leaves the field null.
     */
    public void dismissProgressDialog() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        this.progressDialog = null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeSwitcher.onActivityCreateSetTheme(this);

        // The newest created activity replaces any earlier one as the shared instance.
        sharedInstance = this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This check keeps a later activity registered when an earlier one is destroyed after it.
        if (sharedInstance == this) {
            sharedInstance = null;
        }
    }


    /**
     * Default no-op for the fragment callback; subclasses override it to react to specific
     * fragments.
     */
    @Override
    public void onCreateViewComplete(FbbFragment fragment, int fragmentResId) {

    }


    /**
     * Uses the runtime subclass name as the tag, not FbbAppCompatActivity.
     */
    public void log(String logStatement) {
        FbbUtils.log(this.getClass().getSimpleName(), logStatement);
    }

    public void logError(String logStatement) {
        FbbUtils.logError(this.getClass().getSimpleName(), logStatement);
    }

    public void logWarning(String logStatement) {
        FbbUtils.logWarning(this.getClass().getSimpleName(), logStatement);
    }
}
