// Stand-in for thoughtbot's expandable-recycler-view: holder of a group row (taps are wired by the adapter).
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lacks thoughtbot's expand() and collapse() hooks.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
