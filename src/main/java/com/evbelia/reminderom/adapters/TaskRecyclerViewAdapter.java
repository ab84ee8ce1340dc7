/*
 * Shows reminders in a RecyclerView with a text search over their notes. The adapter keeps the
 * full list in tasks and the shown list in filteredTasks; both start as the same list, and the
 * filter swaps in a new shown list when it publishes. Each bound row shows date, time and note,
 * plus a delete icon and a share icon. Delete confirms, cancels the reminder's alarm through
 * ReminderScheduler and removes it from both lists, while share sends the text out. The saved
 * theme is read when a holder is created and sets that holder's colors.
 */
package com.evbelia.reminderom.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import reminder.model.Reminder;
import app.tasks.ReminderScheduler;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mohaidat.reminderom.R;

public class TaskRecyclerViewAdapter extends RecyclerView.Adapter<TaskRecyclerViewAdapter.TasksViewHolder> implements Filterable {
    private Context context;
    private List<Reminder> tasks;
    private List<Reminder> filteredTasks;
    /**
     * Empty until onCreateViewHolder reads the saved choice. Any value other than "dark" gives the
     * light colors.
     */
    private String theme = "";


    public TaskRecyclerViewAdapter(List<Reminder> tasks, Context context) {
        this.tasks = tasks;
        this.context = context;
        // Both fields refer to the same list object until a filter result replaces filteredTasks.
        filteredTasks = tasks;


    }

    private Context getContext() {
        return context;
    }


    @Override
    public int getItemCount() {
        return filteredTasks.size();
    }

    @Override
    public void onBindViewHolder(final TasksViewHolder holderToBind, int position) {

        // The fade animations are set again every time a row is bound, recycled rows included.
        holderToBind.tvItemIcon.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_transition));
        holderToBind.rlActionContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_scale));

        // Positions index the shown list, so after filtering they differ from positions in tasks.
        Reminder reminder = filteredTasks.get(position);

        holderToBind.tvItemIcon.setText(reminder.getId());
        holderToBind.tvItemTitle.setText(reminder.getDate() + " " + reminder.getTime());
        holderToBind.tvItemDesc.setText(reminder.getNote());


        final ImageView[] ivDelete = {holderToBind.tvItemDelete};
        ImageView ivShare = holderToBind.tvItemShare;

        // The share text is the note, three spaces, then the date and time joined by one space.
        String shareText = reminder.getNote() + "   " + reminder.getDate() + " " + reminder.getTime();


        ivDelete[0].setOnClickListener(v -> {


            // The positive button gets a null listener here and a real one after show(). Replacing
            // the button's click listener also bypasses the dialog's automatic dismiss, which is
            // why dismiss is called explicitly below.
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.delete_confirmation_message)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel, null);

            final AlertDialog dialog = alert.show();

            // getButton returns the button only once the dialog has been shown.
            final Button confirmDeleteBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            confirmDeleteBtn.setOnClickListener(v1 -> {

                ReminderScheduler reminderScheduler = new ReminderScheduler();

                // A status of "completed" goes to cancelAlarm; anything else, including
                // null, goes to cancelAlternateAlarm.
                if (reminder.getStatus() != null && reminder.getStatus().equals("completed")) {
                    // Both cancel calls receive the index that ReminderScheduler.indexOf finds for
                    // this reminder.
                    reminderScheduler.cancelAlarm(context, reminderScheduler.indexOf(context, reminder));
                } else {
                    reminderScheduler.cancelAlternateAlarm(context, reminderScheduler.indexOf(context, reminder));
                }

                dialog.dismiss();

                /*
                 * UI changes
                 */
                removeTask(reminder);

                // position is the value captured when the row was bound. The range change rebinds
                // the rows after it, so their captured positions move up with them.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, filteredTasks.size());

                Toast toast = Toast.makeText(getContext(), R.string.reminder_deleted, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        });


        // Sends shareText as plain text to an app that handles ACTION_SEND, started from the
        // adapter's context.
        ivShare.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            context.startActivity(intent);
        });


    }

    /** The reminder shown at this position. */
    public Reminder getTask(int position) {
        return filteredTasks.get(position);
    }

    /** Takes the reminder out of the displayed list and out of the list that the filter searches. */
    public void removeTask(Reminder reminder) {
        tasks.remove(reminder);
        filteredTasks.remove(reminder);
    }

    /**
     * Replaces the displayed list and the list that the filter searches. No change is notified
     * here.
     */
    public void setTasks(List<Reminder> tasks) {
        this.tasks = tasks;
        filteredTasks = tasks;
    }


    @Override
    public TasksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_item, parent, false);

        // Read for every new holder before it is constructed, because the TasksViewHolder
        // constructor styles the row from theme. Holders created earlier keep their colors.
        SharedPreferences sharedPref = context.getSharedPreferences("themes", Context.MODE_PRIVATE);
        theme = sharedPref.getString("selectedTheme", "");


        return new TasksViewHolder(view);
    }


    /**
     * An inner class, so it can read the adapter's theme and context. Its fields are
     * package-private so the generated binding class can assign them.
     */
    public class TasksViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemIcon;

        TextView tvItemTitle;

        TextView tvItemDesc;

        ImageView tvItemDelete;

        ImageView tvItemShare;

        RelativeLayout rlActionContainer;


        ConstraintLayout tasks;




        TasksViewHolder(View itemView) {

            super(itemView);

            // Fills the fields from the row view. It must come before the styling below, which
            // uses them.
            ButterKnife.bind(this, itemView);

            // Only the exact value "dark" picks the dark card, background and text colors.
            if (theme != null && theme.equals("dark")) {
                rlActionContainer.setBackgroundResource(R.drawable.card_bg_dark);
                tasks.setBackgroundColor(ContextCompat.getColor(TaskRecyclerViewAdapter.this.context, R.color.colorPrimaryDark_d));
                tvItemDesc.setTextColor(ContextCompat.getColor(TaskRecyclerViewAdapter.this.context, R.color.textColor_d));

            } else {
                rlActionContainer.setBackgroundResource(R.drawable.card_bg);
                tasks.setBackgroundColor(ContextCompat.getColor(TaskRecyclerViewAdapter.this.context, R.color.taskColor));
                tvItemDesc.setTextColor(ContextCompat.getColor(TaskRecyclerViewAdapter.this.context, R.color.textColor));


            }
        }


    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query restores the full list. Otherwise notes are matched as
                // case-insensitive substrings, so "Milk" matches "buy milk".
                // The result is built apart and shown in publishResults, since this runs off the
                // UI thread while the list may be drawn.
                String query = constraint.toString();
                List<Reminder> found;

                if (query.isEmpty()) {
                    // An empty query returns the full list object itself, not a copy.
                    found = tasks;
                } else {
                    List<Reminder> filteredList = new ArrayList<>();
                    for (Reminder task : tasks) {

                        if (task.getNote().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(task);
                        }
                    }

                    found = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List<Reminder> in
                // values. The whole list is then redrawn.
                filteredTasks = (List<Reminder>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
