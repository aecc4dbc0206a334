package com.syrino.android.features.onboarding.external.component;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle;
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * The "signed in as EMAIL" row of onboarding screens; tapping it lets the user switch account
 * (what happens is the click handler's choice: an MNAction, or an MNConsumer of this model).
 */
public class ExternalSignedInAsModel extends BaseComponentModel<ExternalSignedInAsModel> {

    private String email = "";
    private ExternalSignedInAsStyle componentStyle = new ExternalSignedInAsOnboardingStyle();

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email == null ? "" : email; }

    public ExternalSignedInAsStyle getComponentStyle() { return componentStyle; }

    public void setComponentStyle(ExternalSignedInAsStyle componentStyle) { this.componentStyle = componentStyle; }

    /**
     * A tap on the row runs {@code handler} (the click handler then ignores the model); an MNConsumer of
     * this model goes through the base class's setter.
     */
    public void setOnClickHandler(@Nullable MNAction handler) {
        setOnClickHandler(handler == null ? null : (MNConsumer<ExternalSignedInAsModel>) model -> handler.run());
    }
}
