package adnetwork;

import android.app.Activity;

import com.mivorio.dev624552.app707697.InterstitialHelperBase;
import com.mivorio.dev624552.app707697.InterstitialState;

/**
 * Stand-in for the ad network's interstitial. It shows nothing and asks no server: the network's
 * callbacks (onLoaded, onShown, onClosed, onFailed) are public, and each moves the state the base
 * class reads.
 */
public class Interstitial extends InterstitialHelperBase {
    private static final int LOADING = 10;
    private static final int LOADED = 11;
    private static final int SHOWING = 12;

    private int state;

    /** A disabled interstitial never loads, and show runs its action at once. */
    public Interstitial(boolean enabled) {
        state = enabled ? InterstitialState.UNAVAILABLE : InterstitialState.DISABLED;
    }

    @Override
    protected boolean isLoaded() {
        return state == LOADED;
    }

    @Override
    protected boolean canShowNow() {
        return isReady();
    }

    @Override
    protected boolean canShowIn(Activity activity) {
        return isReady() && !activity.isFinishing();
    }

    @Override
    protected boolean isReady() {
        return isLoaded() || state == SHOWING;
    }

    @Override
    protected void load() {
        if (state != InterstitialState.DISABLED) {
            state = LOADING;
        }
    }

    @Override
    protected int getState() {
        return state;
    }

    public void onLoaded() {
        state = LOADED;
    }

    public void onShown() {
        state = SHOWING;
    }

    public void onClosed() {
        state = InterstitialState.CLOSED;
        onAdClosed();
        onAdFinished();
    }

    public void onFailed() {
        state = InterstitialState.FAILED;
        onAdFailed();
    }
}
