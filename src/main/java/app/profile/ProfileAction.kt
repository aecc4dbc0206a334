package app.profile

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import java.io.Serializable

/**
 * Retry of the profile's supplemental data after it failed to load (kind 0): loads it again for
 * the same person.
 */
class ProfileAction(val model: YourProfileFragmentModel, val person: Person, val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        model.loadSupplementalData(person)
    }
}
