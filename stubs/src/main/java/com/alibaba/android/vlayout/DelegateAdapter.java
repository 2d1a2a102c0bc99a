// Replacement for vlayout (com.alibaba.android.vlayout), which no registry serves: a RecyclerView
// adapter showing its sub-adapters' items one after another (set it and a VirtualLayoutManager on the
// RecyclerView). A sub-adapter's notify* calls refresh the whole list. As in vlayout, a sub-adapter's
// holder.getAdapterPosition() is the position in the whole list.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter; onCreateLayoutHelper says how its items are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    /** View type of this adapter = index here of {sub-adapter, its own view type}. */
    private final List<Object[]> viewTypes = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    // hasConsistItemType is ignored: view types are always kept apart per sub-adapter, as vlayout
    // does only when it is false.
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
    }

    /** Replaces the sub-adapters. */
    public void setAdapters(List<? extends Adapter> list) {
        for (Adapter a : adapters) a.unregisterAdapterDataObserver(observer);
        adapters.clear();
        viewTypes.clear();
        if (list != null) {
            for (Adapter a : list) {
                a.registerAdapterDataObserver(observer);
                adapters.add(a);
            }
        }
        notifyDataSetChanged();
    }

    /** Adds a sub-adapter at the end. */
    public void addAdapter(Adapter adapter) {
        adapter.registerAdapterDataObserver(observer);
        adapters.add(adapter);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : adapters) count += a.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Object[] found = find(position);
        Adapter adapter = (Adapter) found[0];
        int type = adapter.getItemViewType((Integer) found[1]);
        for (int i = 0; i < viewTypes.size(); i++) {
            Object[] t = viewTypes.get(i);
            if (t[0] == adapter && (Integer) t[1] == type) return i;
        }
        viewTypes.add(new Object[]{adapter, type});
        return viewTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object[] t = viewTypes.get(viewType);
        return ((Adapter) t[0]).onCreateViewHolder(parent, (Integer) t[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] found = find(position);
        ((Adapter) found[0]).onBindViewHolder(holder, (Integer) found[1]);
    }

    /** {sub-adapter, position within it} for a position in the whole list. */
    private Object[] find(int position) {
        int start = 0;
        for (Adapter a : adapters) {
            int count = a.getItemCount();
            if (position < start + count) return new Object[]{a, position - start};
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + start);
    }
}
