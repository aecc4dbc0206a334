/*
 * Checkbox responder for the live broadcast media setup. Each instance is bound to one model and
 * one option code. On every response it writes the opposite of the checkbox's current checked
 * state into the matching model setting, then returns Boolean.TRUE.
 */
package app.live.broadcast;

import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite;
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel;
import com.syrino.android.ui.components.CheckBoxModel;

public final class LiveBroadcastToggleResponder implements MNResponder {
    // 0: camera mirroring, 1: background blur, otherwise voice isolation
    public final int $option;
    public final LiveBroadcastMediaSetupModel $model;

    public LiveBroadcastToggleResponder(LiveBroadcastMediaSetupModel liveBroadcastMediaSetupModel, int option) {
        this.$option = option;
        this.$model = liveBroadcastMediaSetupModel;
    }

    @Override
    public final Object accept(Object obj) {
        int option = this.$option;
        LiveBroadcastMediaSetupModel liveBroadcastMediaSetupModel = this.$model;
        // The argument must be a CheckBoxModel, or the cast throws ClassCastException. Each branch
        // stores !isChecked(), so a box reported as checked sets its setting to false and an
        // unchecked one sets it to true.
        CheckBoxModel checkBoxModel = (CheckBoxModel) obj;
        switch (option) {
            case 0:
                {
                    LiveBroadcastMediaSetupComposite.Companion companion = LiveBroadcastMediaSetupComposite.Companion;
                    liveBroadcastMediaSetupModel.setCameraMirrored(!checkBoxModel.isChecked());
                    break;
                }
            case 1:
                {
                    LiveBroadcastMediaSetupComposite.Companion companion = LiveBroadcastMediaSetupComposite.Companion;
                    liveBroadcastMediaSetupModel.setBlurBackground(!checkBoxModel.isChecked());
                    break;
                }
            default:
                {
                    LiveBroadcastMediaSetupComposite.Companion companion = LiveBroadcastMediaSetupComposite.Companion;
                    liveBroadcastMediaSetupModel.setVoiceIsolation(!checkBoxModel.isChecked());
                    break;
                }
        }
        // Every option returns the same Boolean.TRUE, including codes outside 0 and 1 that fall
        // through to voice isolation.
        return Boolean.TRUE;
    }
}
