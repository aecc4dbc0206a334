package com.syrino.android.features.live.components;

import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * One live room in the gallery of rooms on air: the room, and whether its card is collapsed to a
 * line or expanded to a preview.
 */
public class GlobalLiveItemModel extends BaseComponentModel<GlobalLiveItemModel>
{
    private LiveSpace liveSpace = LiveSpace.EMPTY;
    private boolean collapsed = false;

    public LiveSpace getLiveSpace() { return liveSpace; }

    public GlobalLiveItemModel setLiveSpace(LiveSpace liveSpace)
    {
        this.liveSpace = liveSpace;
        return markDirty();
    }

    /** True when the room has viewers to show as stacked avatars. */
    public boolean getHasAvatars() { return !liveSpace.getViewers().isEmpty(); }

    public boolean isCollapsed() { return collapsed; }

    public GlobalLiveItemModel toggleCollapsed(boolean collapsed)
    {
        if (this.collapsed == collapsed) return this;
        this.collapsed = collapsed;
        return markDirty();
    }
}
