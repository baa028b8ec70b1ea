/*
 * Holder with no views or binding of its own, for rows that need only their layout.
 */
package com.torbedor.k12.classgrade.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
