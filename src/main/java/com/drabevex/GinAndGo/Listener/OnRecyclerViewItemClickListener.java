/*
 * Item-click callback that receives the clicked view and its model.
 */
package com.drabevex.GinAndGo.Listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener<Model> {
    public void onItemClick(View v, Model model);
}
