package com.mivorio.dev624552.app707697;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Action to run once the interstitial no longer blocks it.
     */
    private Runnable pendingAction;

    /**
     * Implemented by inheriting classes to determine if an ad is loaded.
     *
     * @return true if an ad is loaded, false if not.
     */
    protected abstract boolean isLoaded();

    /**
     * Implemented by inheriting classes to determine if an ad can be shown now.
     */
    protected abstract boolean canShowNow();

    /**
     * Implemented by inheriting classes to determine if an ad can be shown in an activity.
     * @param activity - the activity of interest
     * @return - true if an interstitial can be shown in this context.
     */
    protected abstract boolean canShowIn(Activity activity);

    /**
     * Implemented by inheriting classes to determine if the ad is ready.
     */
    protected abstract boolean isReady();

    /**
     * Attempts to load the ad.
     */
    protected abstract void load();

    /**
     * Enabled by default.
     */
    boolean enabled = true;

    /**
     * Receiver for audio service broadcasts.
     */
    static AudioServiceReceiver audioReceiver;
    /**
     * Static state, shared by every helper instance in the process.
     */
    static android.support.v4.content.LocalBroadcastManager localBroadcaster;

    /**
     * Listens specifically for Paused state and fills out stored values.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                if ("".equals(action))
                {
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(intent.getStringExtra(""));
                    switch (state)
                    {
                        case Paused:
                            // Only the first Paused broadcast after audioPending is set stores an
                            // item. Later broadcasts are ignored until audioPending is set again.
                            if (audioPending) {
                                audioItem = intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Indicates the last audio item received from the audio service.
     */
    static AudioItem audioItem;

    /**
     * Set while waiting for the audio item from the audio service.
     */
    static boolean audioPending;

    static Context appContext;

    /**
     * Request the interstitial.
     *
     * @param action - action to run when the interstitial disappears
     * @return true if there is an interstitial, false if not.
     */
    public final boolean show(Runnable action)
    {
        // Ensure we don't run it multiple times.
        pendingAction = action;

        // Run the pending action right away in this state.
        if (getState() == InterstitialState.DISABLED)
        {
            // The action is cleared after running, so the second runPendingAction below is a
            // no-op. resumeAfterInterstitial may still be called twice.
            runPendingAction();
            AdLoader.resumeAfterInterstitial();
        }

        // Determine if we can show.
        boolean retVal = canShowNow();

        // If it is not available, or there is an error, we must run immediately.
        if (!retVal || getState() == InterstitialState.UNAVAILABLE)
        {
            runPendingAction();
            AdLoader.resumeAfterInterstitial();
        }

        // Returns canShowNow() even when the action has already run.
        return retVal;
    }

    /**
     * @return the current interstitial state.
     */
    protected abstract int getState();

    protected final void onAdFinished()
    {
        // The action runs only in the CLOSED or FAILED state. The resume call below runs
        // regardless.
        if (getState() == InterstitialState.CLOSED || getState() == InterstitialState.FAILED)
        {
            runPendingAction();
        }

        AdLoader.resumeAfterInterstitial();
    }

    /**
     * Basic handler for failed interstitial ads.
     */
    protected final void onAdFailed()
    {
        // Run immediately if the state has been adjusted to reflect failure.
        if (getState() == InterstitialState.FAILED)
        {
            runPendingAction();
        }

        AdLoader.resumeAfterInterstitial();
    }

    /**
     * If pending action exists, run it after clearing.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            // Cleared only after run() returns. If the action throws, it stays pending, and an
            // action stored by show() from inside run() is dropped here.
            pendingAction = null;
        }
    }

    /**
     * Inheriting classes MAY override this but don't have to.
     */
    protected void onAdClosed()
    {
        // Do nothing.
    }

}
