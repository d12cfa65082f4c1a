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
        adapter.d_3.recyclerView = this;
        holders.clear();
        removeAllViews();
        bindAll();
    }

    // Binds every item again: the holder shown at a position is kept while its view type stays, new positions get new holders.
    void bindAll() {
        List<ViewHolder> bound = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() && holders.get(i).f == type ? holders.get(i) : adapter.onCreateViewHolder(this, type);
            holder.f = type;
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
        scrolledTo = position;
        post(() -> {
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, 0);
            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean towardsLastItem = direction > 0 != layoutManager.reverseLayout;
        return towardsLastItem ? adapter != null && scrolledTo < adapter.getItemCount() - 1 : scrolledTo > 0;
    }

    // The app overrides either the real names or the shortened ones (a = create / bind / count, b = view type).
    public abstract static class Adapter<VH extends ViewHolder> {

        public final AdapterDataObservable d_3 = new AdapterDataObservable();
        public final AdapterDataObservable mObservable = d_3;
        public final AdapterDataObservable dataObserver = d_3;

        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return a(parent, viewType);
        }

        public VH a(ViewGroup parent, int viewType) {
            return null;
        }

        public void onBindViewHolder(VH holder, int position) {
            a(holder, position);
        }

        public void a(VH holder, int position) {
        }

        public int getItemCount() {
            return a();
        }

        public int a() {
            return 0;
        }

        public int getItemViewType(int position) {
            return b(position);
        }

        public int b(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            d_3.a();
        }

        // notifyItemChanged under its shortened name
        public final void c(int position) {
            d_3.a();
        }
    }

    // Adapter under its shortened name
    public abstract static class a<VH extends ViewHolder> extends Adapter<VH> {
    }

    public static final class AdapterDataObservable {

        RecyclerView recyclerView;

        // notifyChanged: the list binds its items again
        public void a() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        // the item view type
        public int f;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        // getAdapterPosition under its shortened name
        public final int d() {
            return position;
        }
    }

    // ViewHolder under its shortened name
    public abstract static class x extends ViewHolder {

        public x(View itemView) {
            super(itemView);
        }
    }

    public static class LayoutManager {

        int orientation = VERTICAL;
        boolean reverseLayout;
        boolean stackFromEnd;
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            a(recyclerView, newState);
        }

        // onScrollStateChanged under its shortened name
        public void a(RecyclerView recyclerView, int newState) {
        }
    }

    // OnScrollListener under its shortened name
    public abstract static class n extends OnScrollListener {
    }

    public static final class RecycledViewPool {

        public void clear() {
        }

        // clear under its shortened name
        public void a() {
        }
    }
}
