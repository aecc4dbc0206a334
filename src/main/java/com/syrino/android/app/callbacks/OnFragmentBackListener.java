package com.syrino.android.app.callbacks;

/**
 * A fragment that decides what happens on back: the navigation goes on only if it runs the given
 * action (now or later).
 */
public interface OnFragmentBackListener
{
    void onBack(MNAction onContinueBack);
}
