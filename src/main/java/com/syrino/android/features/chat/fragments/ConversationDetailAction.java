/*
 * A serializable step bound to a LegacyBaseConversationDetailFragment, where the mode picks what
 * runThrows does to that fragment. The steps are: refresh the list, send the draft, mark the
 * composer idle, react to a sent message, swap the loading placeholder for the list, log an
 * archive and go back, or log the mute state and refresh the title. Mode 1 passes a mode 8 action
 * as its follow-up, which calls onMessageSent. Any mode without a case posts a ViewInitializer to
 * the UI thread.
 */
package com.syrino.android.features.chat.fragments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;

import java.io.Serializable;

import util.MessageFormatter;
import app.live.broadcast.ViewInitializer;
import timber.log.Timber;

final public class ConversationDetailAction
extends Object
implements MNAction, Serializable
{
    public final int                              mode;
    public final LegacyBaseConversationDetailFragment fragment;

    public ConversationDetailAction(LegacyBaseConversationDetailFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void runThrows()
    {
        int mode = this.mode;
        LegacyBaseConversationDetailFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // notifyDataSetChanged redraws the whole list instead of notifying single items.
                fragment.getAdapter().notifyDataSetChanged();
                return;
            }
            case 1: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // Unlike BaseConversationAction, mode 8 has its own case here, which calls
                // onMessageSent.
                fragment.sendDraftMessage(new ConversationDetailAction(fragment, 8));
                return;
            }
            case 2: {
                fragment.composerBarComponent.getModel().markIdle();
                return;
            }
            case 3: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // Modes 3, 4 and 8 all do the same thing.
                fragment.onMessageSent();
                return;
            }
            case 4: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            }
            case 5: {
                // The placeholder is removed and toggleGone(false) is applied to the recycler's
                // model before the title is refreshed.
                fragment.removeBodyComponent(fragment.loadingPlaceholderComponent);
                fragment.recyclerComponent.getModel().toggleGone(false);
                fragment.updateTitle();
                return;
            }
            case 6: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // Unlike BaseConversationAction, the id comes from the fragment's conversation
                // field, not from a view model.
                Timber.Forest.d(MessageFormatter.join("Conversation ", fragment.conversation.getId(), " Archived..."));
                FragmentNavigator.handleBackPressed();
                return;
            }
            case 7: {
                // The mute state is only logged. The title is refreshed in both branches.
                if (fragment.conversation.isMuted()) {
                    Timber.Forest.d(MessageFormatter.join("Conversation ", fragment.conversation.getId(), " is muted..."));
                } else {
                    Timber.Forest.d(MessageFormatter.join("Conversation ", fragment.conversation.getId(), " is not muted..."));
                }
                fragment.updateTitle();
                return;
            }
            case 8: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                fragment.onMessageSent();
                return;
            }
            default: {
                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                // Any mode above 8 or below 0 reaches this case and posts a ViewInitializer with
                // index 7 to the UI thread.
                AppUtil.runOnUiThread(new ViewInitializer(fragment, 7));
                return;
            }
        }
    }
}
