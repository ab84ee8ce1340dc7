/*
 * Assigns TasksFragment's rvTasks and etSearch from the given root view. Each lookup fails if the
 * id is missing or has the wrong type. unbind sets both fields back to null.
 */
package com.evbelia.reminderom.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mohaidat.reminderom.R;

public class TasksFragment_ViewBinding implements Unbinder {
	private TasksFragment target;

	public TasksFragment_ViewBinding(TasksFragment target, View source) {
		this.target = target;

		target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rvTasks, "field 'rvTasks'", RecyclerView.class);
		target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
	}

	@Override
	public void unbind() {
		TasksFragment target = this.target;
		// A second unbind finds target already null and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvTasks = null;
		target.etSearch = null;
	}
}
