package android.support.v4.content;

/**
 * Stand-in for the Android support library's LocalBroadcastManager, which the app only declares a
 * field of.
 */
public class LocalBroadcastManager {
}
