/*
 * Binds the settings layout to a SettingsFragment. The constructor stores the two spinners and
 * three switches in the fragment's fields and routes clicks on the rate and share buttons through
 * debounced listeners to onViewClicked. unbind, called from the fragment's onDestroyView, clears
 * those fields and listeners and throws if called twice.
 */
package com.evbelia.reminderom.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mohaidat.reminderom.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    /**
     * Kept only so unbind can detach their listeners; the fragment has no fields for these
     * buttons.
     */
    private View btnRateMeView;
    private View btnShareView;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // mismatch fails as soon as the fragment's view is created.
        target.spLangItems = Utils.findRequiredViewAsType(source, R.id.sp_lang_items, "field 'spLangItems'", Spinner.class);
        target.spSoundItems = Utils.findRequiredViewAsType(source, R.id.sp_sound_items, "field 'spSoundItems'", Spinner.class);
        target.switchTheme = Utils.findRequiredViewAsType(source, R.id.switch_theme, "field 'switchTheme'", Switch.class);
        target.switchVoice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", Switch.class);
        target.switchVibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switchVibration'", Switch.class);
        view = Utils.findRequiredView(source, R.id.btn_rate_me, "method 'onViewClicked'");
        btnRateMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment localTarget = target;
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        localTarget.spLangItems = null;
        localTarget.spSoundItems = null;
        localTarget.switchTheme = null;
        localTarget.switchVoice = null;
        localTarget.switchVibration = null;

        // Detaching the listeners removes the views' references to the fragment.
        btnRateMeView.setOnClickListener(null);
        btnRateMeView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;
    }
}
