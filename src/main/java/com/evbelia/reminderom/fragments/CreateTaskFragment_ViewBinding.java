/*
 * Wires the create-task screen's views into a CreateTaskFragment. The constructor looks up each
 * view by id in the inflated layout, casts it to the expected widget type and stores it in the
 * fragment's fields. It also attaches debounced click listeners that all forward to the fragment's
 * single onViewClicked method, which must tell clicks apart by view id. unbind reverses this by
 * nulling the fragment's fields and detaching every listener. The constructor must run before the
 * fragment touches any bound field, and unbind may run only once per binding.
 */
package com.evbelia.reminderom.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mohaidat.reminderom.R;

public class CreateTaskFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private CreateTaskFragment target;

    /**
     * These views are kept only so unbind can clear their click listeners; the delete, high and
     * normal views are not stored in any fragment field.
     */
    private View etTaskDateView;
    private View btnAddTaskView;
    private View etTaskTimeView;
    private View btnSpeakView;
    private View rbFreeReminderView;
    private View rbFixedReminderView;
    private View btnDeleteTaskView;
    private View rbHighView;
    private View rbNormalView;

    public CreateTaskFragment_ViewBinding(final CreateTaskFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.et_task_date, "field 'etTaskDate' and method 'onViewClicked'");
        target.etTaskDate = Utils.castView(view, R.id.et_task_date, "field 'etTaskDate'", EditText.class);
        etTaskDateView = view;
        // DebouncingOnClickListener ignores further clicks on any such listener until the main
        // thread has handled the current one, so a quick double tap is delivered once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.etTask = Utils.findRequiredViewAsType(source, R.id.et_task, "field 'etTask'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_add_task, "field 'btnAddTask' and method 'onViewClicked'");
        target.btnAddTask = Utils.castView(view, R.id.btn_add_task, "field 'btnAddTask'", Button.class);
        btnAddTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_task_time, "field 'etTaskTime' and method 'onViewClicked'");
        target.etTaskTime = Utils.castView(view, R.id.et_task_time, "field 'etTaskTime'", EditText.class);
        etTaskTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSpeak, "field 'btnSpeak' and method 'onViewClicked'");
        target.btnSpeak = Utils.castView(view, R.id.btnSpeak, "field 'btnSpeak'", ImageButton.class);
        btnSpeakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_free_reminder, "field 'rbFreeReminder' and method 'onViewClicked'");
        target.rbFreeReminder = Utils.castView(view, R.id.rb_free_reminder, "field 'rbFreeReminder'", RadioButton.class);
        rbFreeReminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_fixed_reminder, "field 'rbFixedReminder' and method 'onViewClicked'");
        target.rbFixedReminder = Utils.castView(view, R.id.rb_fixed_reminder, "field 'rbFixedReminder'", RadioButton.class);
        rbFixedReminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Layout containers and spinners are only stored in the fragment and get no listener here.
        target.llTask = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'llTask'", LinearLayout.class);
        target.sSuggestionsList = Utils.findRequiredViewAsType(source, R.id.s_suggestions_list, "field 'sSuggestionsList'", Spinner.class);
        target.llFixedReminders = Utils.findRequiredViewAsType(source, R.id.ll_fixed_reminders, "field 'llFixedReminders'", LinearLayout.class);
        target.llSeparatorBodyTimes = Utils.findRequiredViewAsType(source, R.id.ll_separator_body_times, "field 'llSeparatorBodyTimes'", LinearLayout.class);
        target.sDaysNumbers = Utils.findRequiredViewAsType(source, R.id.s_days_numbers, "field 'sDaysNumbers'", Spinner.class);
        target.sTimesNumbers = Utils.findRequiredViewAsType(source, R.id.s_times_numbers, "field 'sTimesNumbers'", Spinner.class);
        target.llDays = Utils.findRequiredViewAsType(source, R.id.ll_days, "field 'llDays'", LinearLayout.class);
        target.llTimes = Utils.findRequiredViewAsType(source, R.id.ll_times, "field 'llTimes'", LinearLayout.class);
        target.sTimesPeriod = Utils.findRequiredViewAsType(source, R.id.s_times_period, "field 'sTimesPeriod'", Spinner.class);
        target.llTimesPeriod = Utils.findRequiredViewAsType(source, R.id.ll_times_period, "field 'llTimesPeriod'", LinearLayout.class);
        target.llNoteVoice = Utils.findRequiredViewAsType(source, R.id.ll_note_voice, "field 'llNoteVoice'", LinearLayout.class);
        target.llNoteWater = Utils.findRequiredViewAsType(source, R.id.ll_note_water, "field 'llNoteWater'", LinearLayout.class);
        // The delete button and the two priority radio buttons are bound only for clicks, with no
        // fragment field, so onViewClicked can recognise them only by view id.
        view = Utils.findRequiredView(source, R.id.btn_delete_task, "method 'onViewClicked'");
        btnDeleteTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_high, "method 'onViewClicked'");
        rbHighView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_normal, "method 'onViewClicked'");
        rbNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local first lets target be cleared before the fields are nulled; a null
        // target means unbind already ran, so a repeat call throws IllegalStateException.
        CreateTaskFragment localTarget = target;
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        localTarget.etTaskDate = null;
        localTarget.etTask = null;
        localTarget.btnAddTask = null;
        localTarget.etTaskTime = null;
        localTarget.btnSpeak = null;
        localTarget.rbFreeReminder = null;
        localTarget.rbFixedReminder = null;
        localTarget.llTask = null;
        localTarget.sSuggestionsList = null;
        localTarget.llFixedReminders = null;
        localTarget.llSeparatorBodyTimes = null;
        localTarget.sDaysNumbers = null;
        localTarget.sTimesNumbers = null;
        localTarget.llDays = null;
        localTarget.llTimes = null;
        localTarget.sTimesPeriod = null;
        localTarget.llTimesPeriod = null;
        localTarget.llNoteVoice = null;
        localTarget.llNoteWater = null;

        // Detaching each listener drops the anonymous listener's reference to the fragment, so a
        // view that outlives the binding can no longer deliver clicks to it.
        etTaskDateView.setOnClickListener(null);
        etTaskDateView = null;
        btnAddTaskView.setOnClickListener(null);
        btnAddTaskView = null;
        etTaskTimeView.setOnClickListener(null);
        etTaskTimeView = null;
        btnSpeakView.setOnClickListener(null);
        btnSpeakView = null;
        rbFreeReminderView.setOnClickListener(null);
        rbFreeReminderView = null;
        rbFixedReminderView.setOnClickListener(null);
        rbFixedReminderView = null;
        btnDeleteTaskView.setOnClickListener(null);
        btnDeleteTaskView = null;
        rbHighView.setOnClickListener(null);
        rbHighView = null;
        rbNormalView.setOnClickListener(null);
        rbNormalView = null;
    }
}
