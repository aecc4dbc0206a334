/*
 * A serializable step bound to a BaseConversationDetailFragment, where the mode picks what
 * runThrows does to that fragment. The steps are: scroll to the end, post a
 * ConversationDetailProvider to the UI thread, send the current draft, mark the composer idle,
 * react to a sent message, log an archive and go back, or drop the loading spinner and refresh the
 * title. Mode 2 passes a mode 8 action as its follow-up, and that action ends in onMessageSent.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;

import java.io.Serializable;

import util.MessageFormatter;
import timber.log.Timber;

final public class BaseConversationAction
extends Object
implements MNAction,
Serializable
{
    public final int                          mode;
    public final BaseConversationDetailFragment fragment;

    public BaseConversationAction(BaseConversationDetailFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void runThrows()
    {
        int mode = this.mode;
        BaseConversationDetailFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                fragment.scrollListToEnd(false);
                return;
            }
            case 1: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // This runs nothing on the fragment itself; it hands a ConversationDetailProvider
                // with index 2 to AppUtil to run on the UI thread.
                AppUtil.runOnUiThread(new ConversationDetailProvider(fragment, 2));
                return;
            }
            case 2: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // The follow-up passed here has mode 8. Mode 8 has no case of its own, so it
                // reaches default and calls onMessageSent.
                fragment.sendCurrentDraft(new BaseConversationAction(fragment, 8));
                return;
            }
            case 3: {
                fragment.composerComponent.getModel().markIdle();
                return;
            }
            case 4: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            }
            // Modes 4, 5 and any mode without its own case, such as 8, all end in onMessageSent.
            case 5: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            }
            case 6: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                // The conversation id is read from the fragment's view model. After logging, the
                // screen is left through the navigator's back-press handling.
                Timber.Forest.d(MessageFormatter.join("Conversation ", fragment.getViewModel().getConversationId(), " Archived..."));
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 7: {
                // The spinner is removed before the title is refreshed.
                fragment.removeBodyComponent(fragment.loadingSpinner);
                fragment.updateTitle();
                return;
            }
            default: {
                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            }
        }
    }
}
