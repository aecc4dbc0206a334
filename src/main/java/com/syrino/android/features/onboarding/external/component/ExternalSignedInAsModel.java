package com.syrino.android.features.onboarding.external.component;

import com.syrino.android.R;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * The "signed in as EMAIL" row of onboarding screens; tapping it lets the user switch account
 * (what happens is the click handler's choice).
 */
public class ExternalSignedInAsModel extends BaseComponentModel<ExternalSignedInAsModel> {

    private String email = "";
    private ExternalSignedInAsStyle componentStyle = new ExternalSignedInAsOnboardingStyle();
    private int linkText = R.string.signed_in_as_manage_account;

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email == null ? "" : email; }

    public ExternalSignedInAsStyle getComponentStyle() { return componentStyle; }

    public void setComponentStyle(ExternalSignedInAsStyle componentStyle) { this.componentStyle = componentStyle; }

    /** The link's words, fitting what the click handler does. */
    public int getLinkText() { return linkText; }

    public void setLinkText(int linkText) { this.linkText = linkText; }
}
