package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The top of an internal onboarding screen: the bundle's avatar, its name as super title, a title
 * and a subtitle.
 */
class InternalOnboardingHeaderModel : BaseComponentModel<InternalOnboardingHeaderModel>() {
    var superTitle: MNString = MNString.EMPTY
    var title: MNString = MNString.EMPTY
    var subTitle: MNString = MNString.EMPTY
    var avatar: String? = null
}
