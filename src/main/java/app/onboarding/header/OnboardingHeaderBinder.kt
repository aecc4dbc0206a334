package app.onboarding.header

import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

internal class OnboardingHeaderBinder(
    private val kind: Int,
    private val component: InternalOnboardingHeaderComponent
) : (Any?) -> Unit {
    /**
     * Every kind expects a CustomTextView. Any kind other than 0 or 1 binds the title.
     */
    override fun invoke(arg: Any?) {
        arg as CustomTextView
        when (kind) {
            0 -> arg.setText(component.model.superTitle)
            1 -> arg.setText(component.model.subTitle)
            else -> arg.setText(component.model.title)
        }
    }
}
