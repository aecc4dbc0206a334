package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

/**
 * A member in a title's gutter, shown with avatar and name; the tracking mode says which live
 * states (presence and the like) the avatar follows.
 */
class PersonGutterModel : BaseGutterModel<PersonGutterModel>() {
    var person: PersonThinData = PersonThinData()
    var trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
}
