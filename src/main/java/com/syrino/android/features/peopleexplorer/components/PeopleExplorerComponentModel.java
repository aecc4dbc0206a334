package com.syrino.android.features.peopleexplorer.components;

import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.ui.components.AvatarBarModel;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the people explorer: the members of a space to explore, the one picked for the detail
 * card (an empty member shows the invite card) and the avatar bar they are picked from.
 */
public class PeopleExplorerComponentModel extends BaseComponentModel<PeopleExplorerComponentModel> {
    private final OwnableSpace owningSpace;
    private final List<MemberData> peopleList = new ArrayList<>();
    private final AvatarBarModel avatarBarModel = new AvatarBarModel();
    private MemberData selectedAvatar = new MemberData();

    public PeopleExplorerComponentModel(OwnableSpace owningSpace) {
        this.owningSpace = owningSpace;
    }

    public OwnableSpace getOwningSpace() {
        return owningSpace;
    }

    public List<MemberData> getPeopleList() {
        return peopleList;
    }

    public AvatarBarModel getAvatarBarModel() {
        return avatarBarModel;
    }

    public MemberData getSelectedAvatar() {
        return selectedAvatar;
    }

    public void setSelectedAvatar(MemberData selectedAvatar) {
        this.selectedAvatar = selectedAvatar;
    }
}
