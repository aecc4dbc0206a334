/*
 * Handles a user's consent to share their email with an embedded provider, then asks the
 * JavaScript endpoint to launch the provider's request with a token-dismiss listener. Mode 0 is
 * the full first attempt: it sets the consent state, logs an analytics click and checks that the
 * current user's email is verified. If it is not, mode 0 opens a verification dialog. Mode 1 only
 * confirms consent and launches the request. Which mode an instance gets depends solely on the
 * order of the constructor arguments.
 */
package app.handlers;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.analytics.Action;
import com.syrino.android.app.analytics.ClickAnalyticsEventModel;
import com.syrino.android.app.analytics.ClickEvent;
import com.syrino.android.app.analytics.ObjectType;
import com.syrino.android.data.models.User;
import com.syrino.android.features.webui.EmbedProvider;
import com.syrino.android.ui.dialogs.compose.SmallDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareEmailConsentAction implements Function0 {
    /**
     * Either 0 or 1, fixed by which constructor ran; any value other than 0 would take the mode 1
     * path.
     */
    public final int mode;
    public final EmbedProvider embedProvider;
    public final JavaScriptEndpoint endpoint;
    public final EmbedTokenLauncher tokenLauncher;
    public final MutableState consentState;

    /**
     * Passing the launcher before the state selects mode 1; swapping those two arguments builds a
     * mode 0 action instead.
     */
    public ShareEmailConsentAction(EmbedProvider embedProvider, JavaScriptEndpoint javaScriptEndpoint, EmbedTokenLauncher embedTokenLauncher, MutableState mutableState) {
        this.mode = 1;
        this.embedProvider = embedProvider;
        this.endpoint = javaScriptEndpoint;
        this.consentState = mutableState;
        this.tokenLauncher = embedTokenLauncher;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                EmbedProvider embedProvider = this.embedProvider;
                JavaScriptEndpoint javaScriptEndpoint = this.endpoint;
                EmbedTokenLauncher embedTokenLauncher = this.tokenLauncher;
                MutableState mutableState = this.consentState;
                // The consent state turns true at once and is set back to false only when
                // verification is still needed.
                mutableState.setValue(Boolean.TRUE);
                ClickEvent clickEvent = ClickEvent.ACCEPTED_SHARE_EMAIL_WITH_EMBED;
                new ClickAnalyticsEventModel(clickEvent, Action.CLICK, clickEvent.getClickEventName(), ObjectType.EMBED, embedProvider.getName(), null, null).logEvent();
                if (User.Companion.current().isEmailVerified()) {
                    embedProvider.getOnConsent().invoke(Boolean.TRUE);
                    TokenDismissListener tokenDismissListener = new TokenDismissListener(embedTokenLauncher, mutableState, 0);
                    // The mode 0 dismiss listener is tied to the same launcher and state.
                    javaScriptEndpoint.launchProviderRequest(embedProvider, tokenDismissListener);
                } else {
                    // Email must be verified first; the dialog runs the consent again afterwards
                    new SmallDialog(null, Modifier.Companion, () -> Unit.INSTANCE, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambdaInstance(-466719584, true, new EmailVerificationDialog(embedProvider, javaScriptEndpoint.component, new ShareEmailConsentAction(embedProvider, javaScriptEndpoint, embedTokenLauncher, mutableState)))).show();
                    // The nested action passes the launcher before the state, so it is mode 1 and
                    // skips the analytics event and the verification check. The consent state is
                    // reset to false after the dialog is shown.
                    mutableState.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            default:
                EmbedProvider embedProvider2 = this.embedProvider;
                embedProvider2.getOnConsent().invoke(Boolean.TRUE);
                TokenDismissListener tokenDismissListener2 = new TokenDismissListener(this.tokenLauncher, this.consentState, 1);
                this.endpoint.launchProviderRequest(embedProvider2, tokenDismissListener2);
                return Unit.INSTANCE;
        }
    }

    /**
     * Passing the state before the launcher selects mode 0.
     */
    public ShareEmailConsentAction(EmbedProvider embedProvider, JavaScriptEndpoint javaScriptEndpoint, MutableState mutableState, EmbedTokenLauncher embedTokenLauncher) {
        this.mode = 0;
        this.embedProvider = embedProvider;
        this.endpoint = javaScriptEndpoint;
        this.consentState = mutableState;
        this.tokenLauncher = embedTokenLauncher;
    }
}
