package runners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog;

/**
 * The bound click on the SSO dialog's cancel link (kind 0): the dialog cancels. Debounced like
 * every bound click.
 */
public final class CancelClickListener extends DebouncingOnClickListener
{
    public final ExternalSSOAuthDialog target;
    public final int kind;

    public CancelClickListener(ExternalSSOAuthDialog target, int kind)
    {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void doClick(View view)
    {
        switch (kind)
        {
            case 0:
                target.cancel();
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
