package com.evbelia.reminderom.fragments;

import b.j.a.d;

/**
 Base class for fragments
 */
public abstract class BaseFragment extends d {
	public interface Callback {
	}

    /**
     * Each subclass has to decide whether a badge is shown.
     */
    public abstract boolean shouldShowBadge();

}
