/*
 * Declares an abstract fragment base whose subclasses each report whether to show a badge.
 */
package com.evbelia.reminderom.fragments;

import androidx.fragment.app.Fragment;

/**
 Base class for fragments
 */
public abstract class BaseFragment extends Fragment {
	public interface Callback {
	}

    public abstract boolean shouldShowBadge();

}
