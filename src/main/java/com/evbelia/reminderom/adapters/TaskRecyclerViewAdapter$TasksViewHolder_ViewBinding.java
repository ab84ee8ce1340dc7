/*
 * Binds the views of one task row to the fields of a TasksViewHolder and later releases them,
 * following ButterKnife's Unbinder contract. The constructor looks up each id inside the given row
 * view and stores the typed view on the holder. unbind sets every one of those fields back to
 * null.
 */
package com.evbelia.reminderom.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mohaidat.reminderom.R;

public class TaskRecyclerViewAdapter$TasksViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TaskRecyclerViewAdapter.TasksViewHolder target;

  public TaskRecyclerViewAdapter$TasksViewHolder_ViewBinding(TaskRecyclerViewAdapter.TasksViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has a different type.
    target.tvItemIcon = Utils.findRequiredViewAsType(source, R.id.tv_item_icon, "field 'tvItemIcon'", TextView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", ImageView.class);
    target.tvItemShare = Utils.findRequiredViewAsType(source, R.id.tv_item_share, "field 'tvItemShare'", ImageView.class);
    target.rlActionContainer = Utils.findRequiredViewAsType(source, R.id.rl_action_container, "field 'rlActionContainer'", RelativeLayout.class);
    target.tasks = Utils.findRequiredViewAsType(source, R.id.tasks, "field 'tasks'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TaskRecyclerViewAdapter.TasksViewHolder target = this.target;
    // Unbinding twice throws. The target is cleared before its fields, so any repeat call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemIcon = null;
    target.tvItemTitle = null;
    target.tvItemDesc = null;
    target.tvItemDelete = null;
    target.tvItemShare = null;
    target.rlActionContainer = null;
    target.tasks = null;
  }
}
