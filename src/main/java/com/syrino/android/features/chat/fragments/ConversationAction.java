/*
 * A serializable step whose mode decides both what runs and what type target must be. Mode 0
 * archives a Conversation, passing a mode 1 action with the same flag that mutes it when flag is
 * true. Mode 2 opens a ThreadConversationDetailFragment for the conversation, with flag stored as
 * input focus. Any other mode treats target as a social-auth model and either starts membership
 * validation or moves forward. A target of the wrong type for its mode throws ClassCastException
 * at the cast.
 */
package com.syrino.android.features.chat.fragments;

import android.os.Bundle;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.App;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import membership.MembershipValidationCallback;

final public class ConversationAction
extends Object
implements MNAction, Serializable
{
    public final Object target;
    public final int mode;
    public final boolean flag;

    /**
     * Builds the mode 1 step directly. Here flag says whether the conversation gets muted.
     */
    public ConversationAction(Conversation conversation, boolean mute)
    {
        this.mode = 1;
        this.flag = mute;
        this.target = conversation;
    }

    public ConversationAction(Object target, boolean flag, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void runThrows()
    {
        // 0: archive, 1: mute after archiving, 2: open thread, otherwise continue social authentication
        switch (mode) {
            case 0: {
                Conversation conversation = (Conversation) target;
                // The follow-up given to archive is a mode 1 action carrying the same flag. With
                // flag true it mutes the conversation; with false it does nothing more.
                conversation.archive(FragmentNavigator.INSTANCE.getSubscriptionHandler(), new ConversationAction(conversation, flag));
                return;
            }
            case 1: {
                Conversation conversation = (Conversation) target;
                if (flag) {
                    conversation.mute(FragmentNavigator.INSTANCE.getSubscriptionHandler());
                }
                return;
            }
            case 2: {
                Conversation conversation = (Conversation) target;
                ThreadConversationDetailFragment fragment = new ThreadConversationDetailFragment();
                // Arguments the fragment already holds are reused, so earlier keys stay; a new
                // Bundle is used only when there are none.
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                // LinkedHashMap keeps the insertion order. Each value goes into the Bundle with
                // putSerializable, so the conversation must be Serializable or the cast throws.
                // The flag is boxed to Boolean, which is Serializable.
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("conversation", conversation);
                map.put("input_focused", flag);
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    arguments.putSerializable(key, (Serializable) value);
                }
                fragment.setArguments(arguments);
                fragment.show();
                return;
            }
            default: {
                BaseExternalSocialAuthFragmentModel model = (BaseExternalSocialAuthFragmentModel) target;
                // Validation starts only when the current user has a network membership and flag
                // is true. For example, flag false always leads to goForward, whatever the
                // membership.
                if (User.Companion.current()
                        .getHasNetworkMembership() && flag) {
                    App.INSTANCE.beginMembershipValidation(model.getHandler(), new MembershipValidationCallback(model, 1));
                } else {
                    model.goForward();
                }
            }

        }
    }
}
