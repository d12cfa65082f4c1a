// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView): a LinearLayout holding a bound holder for every item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final RecycledViewPool recycledViewPool = new RecycledViewPool();
    private Adapter adapter;
    private LayoutManager layoutManager = new LayoutManager();
    private int scrolledTo;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setOrientation(layoutManager.orientation);
        setGravity(layoutManager.stackFromEnd ? Gravity.BOTTOM : Gravity.TOP);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.observable.recyclerView = this;
        holders.clear();
        removeAllViews();
        bindAll();
    }

    // Binds every item again: the holder shown at a position is kept while its view type stays, new positions get new holders.
    void bindAll() {
        List<ViewHolder> bound = new ArrayList<>();
        // Every item gets a holder and a child view; the support library creates holders only for
        // visible items and recycles them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() && holders.get(i).itemViewType == type ? holders.get(i) : adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            bound.add(holder);
        }
        if (!bound.equals(holders)) {
            holders.clear();
            holders.addAll(bound);
            removeAllViews();
            for (ViewHolder holder : bound) {
                addView(holder.itemView, layoutManager.reverseLayout ? 0 : getChildCount());
            }
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // Scrolls to the item and, later on the main looper as a real scroll settles, tells the scroll listeners.
    public void smoothScrollToPosition(int position) {
        // No view moves and only the target is recorded, unlike the support library, which
        // animates the scroll.
        scrolledTo = position;
        post(() -> {
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, 0);
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Answers from the last smooth-scroll target rather than from the scroll offset the
        // support library uses.
        boolean towardsLastItem = direction > 0 != layoutManager.reverseLayout;
        return towardsLastItem ? adapter != null && scrolledTo < adapter.getItemCount() - 1 : scrolledTo > 0;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final AdapterDataObservable observable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            // Rebinds every item, unlike the support library, which rebinds only the item at
            // position.
            observable.notifyChanged();
        }
    }

    static final class AdapterDataObservable {

        RecyclerView recyclerView;

        // the list binds its items again
        void notifyChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int itemViewType;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public static class LayoutManager {

        int orientation = VERTICAL;
        boolean reverseLayout;
        boolean stackFromEnd;
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static final class RecycledViewPool {

        public void clear() {
        }
    }
}
