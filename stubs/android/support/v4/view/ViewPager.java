/*
 * Stacks the pages in a frame and hides all but the current one with GONE, unlike the support
 * library's pager, which lays pages side by side and scrolls between them.
 */
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android support library's ViewPager: shows the adapter's page at the current
 * item, keeps the pages beside it alive, moves one page on a fling or setCurrentItem, and keeps the
 * current item when the screen is re-created.
 */
public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        /** The pager scrolls; position is the page on the left. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A page became the current one. */
        void onPageSelected(int position);

        /** The scroll state changed to one of the SCROLL_STATE values. */
        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private final SparseArray<Object> items = new SparseArray<Object>();
    private int currentItem;
    private int pageMargin;
    private final GestureDetector gestures;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null && e1 != null && getWidth() > 0) {
                    float offset = (e1.getX() - e2.getX()) / getWidth();
                    float positionOffset = offset < 0 ? 1 + offset : offset;
                    listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                    listener.onPageScrolled(offset < 0 ? currentItem - 1 : currentItem, positionOffset,
                            Math.round(positionOffset * getWidth()));
                }
                return Math.abs(distanceX) > Math.abs(distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; the support library's pager uses the margin as the gap between pages.
     */
    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Changes the page at once even when smoothScroll is true, where the support library's pager
     * animates to it.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        if (listener != null && smoothScroll) {
            listener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            listener.onPageScrolled(Math.min(item, currentItem), 0f, 0);
        }
        currentItem = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
            if (smoothScroll) {
                listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }

    /** Keeps the current page and the ones beside it, lets the others go, and shows the current one. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = currentItem - 1; position <= currentItem + 1; position++) {
            if (position >= 0 && position < adapter.getCount() && items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        Object current = items.get(currentItem);
        View page = current instanceof Fragment ? ((Fragment) current).getView() : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == page ? VISIBLE : GONE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("view", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    /**
     * If no adapter is set yet, setCurrentItem returns early and the saved item is dropped,
     * whereas the support library's pager keeps it until an adapter is set.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("view"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }
}
