/*
 * Builds all item views at once in a vertical LinearLayout; the library lays out lazily via a
 * LayoutManager, recycling views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the Android support library's RecyclerView: a vertical list that shows one view for
 * each adapter item, without recycling.
 */
public class RecyclerView extends LinearLayout {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        swapAdapter(adapter, true);
    }

    /** Replaces the adapter; with removeAndRecycleExistingViews the old adapter's views go too. */
    public void swapAdapter(Adapter<?> adapter, boolean removeAndRecycleExistingViews) {
        if (removeAndRecycleExistingViews) {
            removeAllViews();
        }
        this.adapter = adapter;
        if (adapter != null) {
            addItemViews(adapter);
        }
    }

    private <VH extends ViewHolder> void addItemViews(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // View type is fixed at 0; the library passes getItemViewType(position).
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
