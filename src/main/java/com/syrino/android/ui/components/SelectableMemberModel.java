package com.syrino.android.ui.components;

import androidx.annotation.NonNull;

import com.syrino.android.data.json.MemberData;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A member in a list the user picks members from: the member, whether they are picked, and
 * whether the list lets the user pick several (with a check box) or only one.
 */
public class SelectableMemberModel extends BaseComponentModel<SelectableMemberModel>
{
    @NonNull private MemberData memberData;
    private boolean selected = false;
    private boolean multiSelectEnabled = true;

    public SelectableMemberModel(@NonNull MemberData memberData)
    {
        this.memberData = memberData;
    }

    @NonNull
    public MemberData getMemberData() { return memberData; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public boolean isMultiSelectEnabled() { return multiSelectEnabled; }

    public void setMultiSelectEnabled(boolean enabled) { multiSelectEnabled = enabled; }

    /** A reused row takes over the source's member and picks too, not just its state. */
    @Override
    public void copy(SelectableMemberModel source)
    {
        super.copy(source);
        memberData = source.memberData;
        selected = source.selected;
        multiSelectEnabled = source.multiSelectEnabled;
    }
}
