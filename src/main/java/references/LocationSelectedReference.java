package references;

import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel;
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel;
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A no-argument method reference on a screen's view model, handed to a composable as a click
 * callback. The kind picks the method: 1 continue, 2 sign out, 3 need help (MFA setup
 * introduction); 7 sign out, 8 need help (MFA token prompt); 23 location selected (location
 * drilldown).
 */
public final class LocationSelectedReference extends FunctionReferenceImpl implements Function0
{
    public final int kind;

    public LocationSelectedReference(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int kind)
    {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Unit invoke()
    {
        switch (kind)
        {
            case 1:
                ((MFASetupIntroductionFragmentModel) receiver).onContinueClicked();
                break;
            case 2:
                ((MFASetupIntroductionFragmentModel) receiver).onSignOutClicked();
                break;
            case 3:
                ((MFASetupIntroductionFragmentModel) receiver).onNeedHelpClicked();
                break;
            case 7:
                ((MFATokenPromptFragmentModel) receiver).onSignOutClicked();
                break;
            case 8:
                ((MFATokenPromptFragmentModel) receiver).onNeedHelpClicked();
                break;
            case 23:
                ((LocationDrilldownFragmentModel) receiver).onLocationSelected();
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
