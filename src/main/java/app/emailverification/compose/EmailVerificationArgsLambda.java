/*
 * Resolves the email verification fragment's arguments and handlers, chosen by variant. Variants
 * 1, 2, 5 through 10 and any other value look up a stored argument through getArgumentSafe,
 * passing a default value alongside the key. These defaults are an empty consumer or action, a
 * ChooserTriConsumer, the current user's email and names, true for display_success_in_screen and
 * false for can_skip. Variant 0 logs a skip screen event and then runs the skip handler, and
 * variant 4 runs the success handler. Variant 3 builds the view model factory from the fragment's
 * other argument getters.
 */
package app.emailverification.compose;

import app.callbacks3.ChooserTriConsumer;
import app.dispatch6.CallbackDispatcher;

import com.syrino.android.app.analytics.ObjectType;
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel;
import com.syrino.android.app.analytics.ViewScreenEvent;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.data.models.User;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel;
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment;
import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl;
import com.syrino.android.presenters.utils.RxUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EmailVerificationArgsLambda implements Function0 {
    /**
     * Picks the branch of invoke: 0 and 4 run handlers and return Unit, 3 returns a factory, and
     * every other value returns an argument value.
     */
    public final int variant;
    public final EmailVerificationFragment fragment;

    public EmailVerificationArgsLambda(EmailVerificationFragment emailVerificationFragment, int variant) {
        this.variant = variant;
        this.fragment = emailVerificationFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int variant = this.variant;
        EmailVerificationFragment emailVerificationFragment = this.fragment;
        // Callers receive an Object and must cast it to the type of the chosen branch, such as
        // String for 5 or Boolean for 8.
        switch (variant) {
            case 0: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                // The event is logged before the skip handler runs, so it is recorded even if the
                // handler throws.
                new ViewScreenAnalyticsEventModel(ViewScreenEvent.SKIP_EMAIL_VERIFICATION, ObjectType.MEMBER_FUNNEL, "email_verification_skip_button").logEvent();
                emailVerificationFragment.getOnSkipHandlerArgument().run();
                return Unit.INSTANCE;
            }
            case 1: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (MNConsumer) emailVerificationFragment.getArgumentSafe("on_final_error", RxUtil.getEmptyConsumer());
            }
            case 2: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                // The default ChooserTriConsumer is built on every call that reaches this branch,
                // whether or not the argument is stored.
                return (MNTriConsumer) emailVerificationFragment.getArgumentSafe("verification_flow", new ChooserTriConsumer(2));
            }
            case 3: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                // Variant 4 is handed to the factory, so its success path runs
                // onSuccessHandlerArgument.
                // The verification flow hands the code to the verification_flow argument (read as
                // variant 2 does), adapting the two callbacks to MNAction and MNConsumer.
                return new EmailVerificationViewModel.Factory(new EmailVerificationServiceImpl(), emailVerificationFragment.getEmailArgument(), emailVerificationFragment.getFirstNameArgument(), emailVerificationFragment.getLastNameArgument(), emailVerificationFragment.getCanSkipArgument(), new EmailVerificationArgsLambda(emailVerificationFragment, 4), (Function1) new CallbackDispatcher(emailVerificationFragment, 2),
                        (code, onSuccess, onError) -> {
                            ((MNTriConsumer<String, MNAction, MNConsumer<CommandError>>) new EmailVerificationArgsLambda(emailVerificationFragment, 2).invoke())
                                    .accept(code, () -> onSuccess.invoke(), (MNConsumer<CommandError>) error -> onError.invoke(error));
                            // Unit is returned as soon as accept returns, and the lambda reports
                            // success or failure to the factory only through onSuccess or onError.
                            return Unit.INSTANCE;
                        });
            }
            case 4:
                emailVerificationFragment.getOnSuccessHandlerArgument().run();
                return Unit.INSTANCE;
            case 5: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                // Java evaluates the default first, so User.Companion.current() runs on each call
                // here, even when an email argument is stored. The same holds for the two name
                // branches below.
                return (String) emailVerificationFragment.getArgumentSafe("email", User.Companion.current().getEmail());
            }
            case 6: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (String) emailVerificationFragment.getArgumentSafe("first_name", User.Companion.current().getFirstName());
            }
            case 7: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (String) emailVerificationFragment.getArgumentSafe("last_name", User.Companion.current().getLastName());
            }
            case 8: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                // display_success_in_screen defaults to true here, while can_skip below defaults
                // to false.
                return (Boolean) emailVerificationFragment.getArgumentSafe("display_success_in_screen", Boolean.TRUE);
            }
            case 9: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (Boolean) emailVerificationFragment.getArgumentSafe("can_skip", Boolean.FALSE);
            }
            case 10: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (MNAction) emailVerificationFragment.getArgumentSafe("on_skip_handler", RxUtil.getEmptyAction());
            }
            default: {
                EmailVerificationFragment.Companion companion = EmailVerificationFragment.Companion;
                return (MNAction) emailVerificationFragment.getArgumentSafe("on_final_success", RxUtil.getEmptyAction());
            }
        }
    }
}
