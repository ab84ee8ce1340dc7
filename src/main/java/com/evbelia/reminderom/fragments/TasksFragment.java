/*
 * Lists reminders from TaskDatabase in a RecyclerView, switches between active and completed ones,
 * sorts them by date and time, filters them by search text, and deletes one on a confirmed swipe.
 * Each load turns cursor rows into Reminder objects, sorts them earliest first, numbers them from
 * 1 and hands the list to the adapter. onCreateView must run first: it binds the views through
 * ButterKnife and creates the adapter that the menu actions reuse. Only when active reminders
 * exist does it also attach swipe and search and show the active count as a badge on the host's
 * bottom navigation. A delete cancels the reminder's alarm through ReminderScheduler and refreshes
 * that badge.
 */
package com.evbelia.reminderom.fragments;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.tasks.ReminderScheduler;
import app.tasks.TaskDatabase;
import reminder.model.Reminder;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evbelia.reminderom.adapters.TaskRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mohaidat.reminderom.R;

public class TasksFragment extends Fragment {

	/**
	 * Created in onCreateView and reused by every later load and sort.
	 */
	private TaskRecyclerViewAdapter adapter;
	/**
	 * The current list, replaced by each load; the two sort methods reorder it in place.
	 */
	private List<Reminder> tasks;

	/**
	 * Filled by TasksFragment_ViewBinding when ButterKnife.bind runs and set back to null on
	 * unbind, so it is usable only between those two calls.
	 */
	RecyclerView rvTasks;
	EditText etSearch;
	/**
	 * Reassigned with a new TaskDatabase on each load.
	 */
	private TaskDatabase database;
	private Unbinder unbinder;
	/**
	 * Assigned only on the onCreateView branch that finds active reminders; updateBadge depends on
	 * it.
	 */
	private BottomNavigationView navigationView;

	public TasksFragment() {
		// Required empty public constructor
	}

	/**
	 * No drag directions and both swipe directions, so a swipe either way opens the same delete
	 * confirmation.
	 */
	private ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) { //swipe left & right
        
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			// Dragging is off through the zero drag flags, so no move is accepted.
			return false;
		}

		@Override
		public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            
			// The buttons get null listeners here and real ones below, after show(), because
			// getButton returns them only once the dialog is shown; a listener set on the button
			// itself also stops the automatic dismiss, which is why both handlers call dismiss.
			final AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setMessage(getResources().getString(R.string.delete_confirmation_message))
					.setPositiveButton(getResources().getString(R.string.ok), null).setNegativeButton(getResources().getString(R.string.cancel), null)
					.show();
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					ReminderScheduler reminderScheduler = new ReminderScheduler();
					// Finds the reminder when OK is pressed, from the holder's adapter position at
					// that moment.
					Reminder swiped = adapter.getTask(viewHolder.getAdapterPosition());
					// Reminders loaded by loadCompletedTasks carry status "completed" and go to
					// cancelAlarm; any other status, such as the "active" set by the other loads,
					// goes to cancelAlternateAlarm. Both get the index ReminderScheduler reports
					// for this reminder.
					if (swiped.getStatus() != null && swiped.getStatus().equals("completed")) {
						reminderScheduler.cancelAlarm(getContext(), reminderScheduler.indexOf(getContext(), swiped)); //If item is deleted, cancel the alarm
					}
					else {
						reminderScheduler.cancelAlternateAlarm(getContext(), reminderScheduler.indexOf(getContext(), swiped)); //If item is deleted, cancel the alarm
					}
					dialog.dismiss();
					// The reminder itself is removed, so the list's order and a search don't change
					// which row goes.
					adapter.removeTask(swiped); //remove item from the list
					// Redraws the whole list after the removal.
					adapter.notifyDataSetChanged();
                    
					Toast message = Toast
							.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.reminder_deleted),
									Toast.LENGTH_LONG);
					message.setGravity(Gravity.CENTER, 0, 0);
					message.show();
                    
					// Recounts active reminders from the database so the badge matches the list
					// after the delete.
					updateBadge();


				}
			});
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					dialog.dismiss();
					// ItemTouchHelper leaves the swiped row moved out of view; since the reminder
					// was never removed, redrawing binds it back in place.
					adapter.notifyDataSetChanged(); //restore the deleted item
				}
			});


		}
	};

	/**
	 * Shows the number of active reminders in the database on the second bottom navigation item
	 * (child index 1 of its menu view), as text such as "3" when three are active. navigationView
	 * must already be set.
	 */
	private void updateBadge() {

		TaskDatabase taskDatabase = new TaskDatabase(getContext());
		// The menu view is taken to be the navigation view's first child.
		BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) navigationView.getChildAt(0);

		View v = bottomNavigationMenuView.getChildAt(1);

		BottomNavigationItemView itemView2 = (BottomNavigationItemView) v;


		// Each call inflates a new badge view, which takes the place of the one shown before.
		View badge = LayoutInflater.from(getContext())
				.inflate(R.layout.view_notification_badge, bottomNavigationMenuView, false);

		TextView text = badge.findViewById(R.id.badge);
		Cursor active = taskDatabase.getActiveTasks();
		text.setText(active.getCount() + "");
		// The cursor and its database helper are both closed once the count has been read.
		active.close();
		taskDatabase.close();
		itemView2.removeView(itemView2.findViewById(R.id.badge));
		itemView2.addView(badge);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tasks, container, false);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		// Must come before rvTasks or etSearch is used; the binding assigns them here, and the
		// returned Unbinder clears them in onDestroyView.
		unbinder = ButterKnife.bind(this, view); //bind the view with ButterKnife
		database = new TaskDatabase(getContext());
		ReminderScheduler reminderScheduler = new ReminderScheduler(); //instance of ReminderScheduler class 
		Cursor cursor = this.database.getActiveTasks();
		// With no active reminders the list still gets an empty adapter, so the menu loads can
		// fill it later. No swipe handler, search listener or badge is set up, and the method
		// returns before navigationView is assigned.
		if (cursor.getCount() == 0) {
			tasks = new ArrayList<>();
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			rvTasks.setHasFixedSize(true);
			rvTasks.setLayoutManager(linearLayoutManager);
			adapter = new TaskRecyclerViewAdapter(tasks, getContext());
			rvTasks.setAdapter(adapter);
			Toast message = Toast
					.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.noMemo), Toast.LENGTH_LONG);
			message.setGravity(Gravity.CENTER, 0, 0);
			message.show();
			cursor.close();
			return view;
		}
		else {
			tasks = new ArrayList<>();
			while (cursor.moveToNext()) {
				Reminder task = new Reminder();
				// Columns read from each row: 1 note, 2 date, 3 time, 8 stored status, 9 priority.
				task.setSnoozeLabel("Reminder");
				task.setNote(cursor.getString(1)); //from database
				task.setDate(cursor.getString(2)); //from database
				// With the 24-hour setting on, the stored time is shown as it is; otherwise
				// ReminderScheduler converts it. The unconverted text is kept below for sorting.
				task.setTime((DateFormat.is24HourFormat(getContext()) ? 
                       cursor.getString(3) : reminderScheduler.to12HourFormat(cursor.getString(3)))); //return time in the correct format as per current user preference
				task.setStoredTime(cursor.getString(3)); //from database
				task.setStoredStatus(cursor.getString(8)); //from database
				// Any positive stored value means high priority.
				task.setPriority(cursor.getInt(9) > 0);
				task.setStatus("active"); //default
				tasks.add(task); //Add each task to the list
			}
			cursor.close();


			// Parses date plus stored time as "dd-MM-yyyy HH:mm" and compares milliseconds. Two
			// reminders on the same day at 09:15 and 14:30 compare as -1, so 09:15 comes first,
			// and equal times give 0. Collections.sort is stable, so equal reminders keep their
			// cursor order.
			Collections.sort(tasks, (first, second) -> { //sort reminder tasks date wise (earliest first)
				Date firstDate = null, secondDate = null;
				try {
                    
					firstDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(first.getDate() + " " + first.getStoredTime());
					secondDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(second.getDate() + " " + second.getStoredTime());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return firstDate.getTime() < secondDate.getTime() ? -1 : firstDate.getTime() == secondDate.getTime() ? 0 : 1;
			});
            
			// Ids are 1-based positions in sorted order, stored as strings: the third earliest
			// reminder gets "3". Only loads set them, so a later menu sort leaves them as they
			// were.
			int count = 1;
			for (Reminder task : tasks) {
				task.setId(count + ""); //task list - set id for each item
				count++;
			}
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			rvTasks.setHasFixedSize(true);
			rvTasks.setLayoutManager(linearLayoutManager);
			adapter = new TaskRecyclerViewAdapter(tasks, getContext());
			// Attached only on this branch, so swipe-to-delete works only when the fragment opened
			// with active reminders.
			new ItemTouchHelper(swipeCallback).attachToRecyclerView(rvTasks); //attach ItemTouchHelper to the RecyclerView
			rvTasks.setAdapter(adapter);
			etSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					//do nothing
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each change filters again through the adapter's Filter with the full current
					// text.
					adapter.getFilter().filter(s);
				}

				@Override
				public void afterTextChanged(Editable s) {
					//do nothing
				}
			});
		}
		navigationView = getActivity().findViewById(R.id.navigation); //hold a reference of the Bottom Navigation from the host activity
		updateBadge();


		return view;
	}

	/**
	 * Rebuilds the list from active reminders the same way onCreateView does, marking each one
	 * "active". With no rows it shows the empty notice and still passes an empty list to the
	 * adapter, which clears the screen. The cursor is closed on both paths.
	 */
	private void loadActiveTasks() {
		ReminderScheduler reminderScheduler = new ReminderScheduler();
		tasks = new ArrayList<>();
		database = new TaskDatabase(getContext());
		Cursor cursor = this.database.getActiveTasks();
		if (cursor.getCount() == 0) {
			Toast message = Toast
					.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.noMemo), Toast.LENGTH_LONG);
			message.setGravity(Gravity.CENTER, 0, 0);
			message.show();
		}
		else {
			while (cursor.moveToNext()) {
				Reminder task = new Reminder();
				task.setSnoozeLabel("Reminder");
				task.setNote(cursor.getString(1)); //from database
				task.setDate(cursor.getString(2)); //from database
				task.setTime((DateFormat.is24HourFormat(getContext()) ?
						cursor.getString(3) : reminderScheduler.to12HourFormat(cursor.getString(3)))); //return time in the correct format as per current user preference
				task.setStoredTime(cursor.getString(3)); //from database
				task.setStoredStatus(cursor.getString(8)); //from database
				task.setPriority(cursor.getInt(9) > 0);
				task.setStatus("active"); //default
				tasks.add(task); //Add each task to the list

			}


			Collections.sort(tasks, (first, second) -> { //sort reminder tasks date wise (earliest first)
				
				Date firstDate = null, secondDate = null;
				try {

					firstDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(first.getDate() + " " + first.getStoredTime());
					secondDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(second.getDate() + " " + second.getStoredTime());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return firstDate.getTime() < secondDate.getTime() ? -1 : firstDate.getTime() == secondDate.getTime() ? 0 : 1;
			});
			int id =1;
			for (Reminder task : tasks) {
				task.setId(id + ""); //task list - set id for each item
				id++;
			}
		}
		cursor.close();
		adapter.setTasks(tasks);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Works like loadActiveTasks but reads getDeletedTasks and marks each reminder "completed", so
	 * a later confirmed swipe cancels it with cancelAlarm instead of cancelAlternateAlarm.
	 */
	private void loadCompletedTasks() {
		ReminderScheduler reminderScheduler = new ReminderScheduler();
		tasks = new ArrayList<>();
		database = new TaskDatabase(getContext());
		Cursor cursor = this.database.getDeletedTasks();
		if (cursor.getCount() == 0) {
			Toast message = Toast
					.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.noMemo), Toast.LENGTH_LONG);
			message.setGravity(Gravity.CENTER, 0, 0);
			message.show();
		}
		else {
			while (cursor.moveToNext()) {
				Reminder task = new Reminder();
				task.setSnoozeLabel("Reminder");
				task.setNote(cursor.getString(1));
				task.setDate(cursor.getString(2));
				task.setTime((DateFormat.is24HourFormat(getContext()) ?
						cursor.getString(3) : reminderScheduler.to12HourFormat(cursor.getString(3)))); //return time in the correct format as per current user preference
				task.setStoredTime(cursor.getString(3));
				task.setStoredStatus(cursor.getString(8));
				task.setPriority(cursor.getInt(9) > 0);
				task.setStatus("completed");
				tasks.add(task);
			}

			Collections.sort(tasks, (first, second) -> { //sort reminder tasks date wise (earliest first)
				Date firstDate = null, secondDate = null;
				try {
                    
					firstDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(first.getDate() + " " + first.getStoredTime());
					secondDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(second.getDate() + " " + second.getStoredTime());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return firstDate.getTime() < secondDate.getTime() ? -1 : firstDate.getTime() == secondDate.getTime() ? 0 : 1;
			});
            
			int id =1;
			for (Reminder task : tasks) {
				task.setId(id + ""); //task list - set id for each item
				id++;
			}
		}
		cursor.close();
		adapter.setTasks(tasks);
		adapter.notifyDataSetChanged();
        
		}
	/**
	 * Re-sorts the current tasks in place, earliest first, with the same comparison the loads use,
	 * then redraws; ids are not renumbered.
	 */
	private void sortTasksAscending(){

		Collections.sort(tasks, (first, second) -> {
			Date firstDate = null, secondDate = null;
			try {

				firstDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(first.getDate() + " " + first.getStoredTime());
				secondDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(second.getDate() + " " + second.getStoredTime());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return firstDate.getTime() < secondDate.getTime() ? -1 : firstDate.getTime() == secondDate.getTime() ? 0 : 1;
		});

		adapter.notifyDataSetChanged();
	}
	/**
	 * Latest first: the comparator returns -1 when the second reminder is earlier, so on the same
	 * day a 14:30 reminder comes before a 09:15 one.
	 */
	private void sortTasksDescending(){

		Collections.sort(tasks, (first, second) -> {
			Date firstDate = null, secondDate = null;
			try {

				firstDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(first.getDate() + " " + first.getStoredTime());
				secondDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(second.getDate() + " " + second.getStoredTime());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return secondDate.getTime()< firstDate.getTime() ? -1 : firstDate.getTime() == secondDate.getTime() ? 0 : 1;
		});

		adapter.notifyDataSetChanged();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Sets rvTasks and etSearch back to null; a second unbind throws, as the binding class
		// shows.
		unbinder.unbind();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.action_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Two of the action_menu ids change which reminders are listed and two reorder the current
		// list; any other id falls through to the default handling.
		switch (item.getItemId()){

		case R.id.show_active:
			loadActiveTasks();
			break;
		case R.id.show_completed:
			loadCompletedTasks();
			break;
		case R.id.sort_a:
			sortTasksAscending();
			break;
		case R.id.sort_d:
			sortTasksDescending();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
