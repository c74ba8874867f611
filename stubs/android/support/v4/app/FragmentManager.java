package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentManager: adds and removes fragments through
 * the framework's android.app.FragmentManager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    void add(int containerId, Fragment fragment, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    Fragment find(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    void remove(Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }
}
