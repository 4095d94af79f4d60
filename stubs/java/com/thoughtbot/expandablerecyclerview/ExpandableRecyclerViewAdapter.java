// Stand-in for thoughtbot's expandable-recycler-view: a RecyclerView adapter showing each group row
// followed, when the group is expanded, by its item rows; tapping a group row expands or collapses it.
package com.thoughtbot.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String EXPANDED_KEY = "expandable_recyclerview_expanded_groups";
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    // Read live: the caller may change this list after handing it over.
    private final List<? extends ExpandableGroup> groups;
    private final Set<Integer> expanded = new HashSet<>();

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    private int visibleChildren(int groupIndex) {
        return expanded.contains(groupIndex) ? groups.get(groupIndex).getItemCount() : 0;
    }

    /** Returns {groupIndex, childIndex}; childIndex is -1 for a group row. */
    private int[] locate(int flatPosition) {
        int pos = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[] {g, -1};
            }
            pos--;
            int children = visibleChildren(g);
            if (pos < children) {
                return new int[] {g, pos};
            }
            pos -= children;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    private int flatPositionOf(int groupIndex) {
        int pos = 0;
        for (int g = 0; g < groupIndex; g++) {
            pos += 1 + visibleChildren(g);
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += 1 + visibleChildren(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                toggleGroup(locate(position)[0]);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        // After binding a group row, the library's adapter also calls the holder's expand or
        // collapse to match the group's state; nothing tells the holder here.
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /**
     * This stays private and tells no listener, while the library's adapter offers public
     * toggleGroup and isGroupExpanded methods and reports each expand or collapse to a
     * GroupExpandCollapseListener.
     */
    private void toggleGroup(int groupIndex) {
        int groupPosition = flatPositionOf(groupIndex);
        int children = groups.get(groupIndex).getItemCount();
        if (expanded.remove(groupIndex)) {
            notifyItemChanged(groupPosition);
            if (children > 0) {
                notifyItemRangeRemoved(groupPosition + 1, children);
            }
        } else {
            expanded.add(groupIndex);
            notifyItemChanged(groupPosition);
            if (children > 0) {
                notifyItemRangeInserted(groupPosition + 1, children);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList(EXPANDED_KEY, new ArrayList<>(expanded));
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXPANDED_KEY)) {
            return;
        }
        List<Integer> saved = savedInstanceState.getIntegerArrayList(EXPANDED_KEY);
        expanded.clear();
        if (saved != null) {
            expanded.addAll(saved);
        }
        notifyDataSetChanged();
    }
}
