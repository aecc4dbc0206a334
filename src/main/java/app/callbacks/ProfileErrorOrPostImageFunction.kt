/*
 * A function object that handles either a profile-edit failure or a post image in search results.
 * The constructor used decides which: the first sets kind 0 and the second sets kind 1. Kind 0
 * puts the model into an error state with a retry. Kind 1 loads the post's image into the
 * component's image view when flag is true; otherwise it shows a fixed logo on the theme's button
 * colour.
 */
package app.callbacks

import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.search.components.SearchResultSimplePostComponent

class ProfileErrorOrPostImageFunction private constructor(
    val kind: Int,
    val receiver: Any?,
    val flag: Boolean,
    val target: Any?
) : (Any?) -> Unit {

    /**
     * receiver and target keep the constructor's arguments so that invoke can cast them back
     * according to kind.
     */
    constructor(model: ProfileEditFragmentModel, flag: Boolean, scrollTarget: ProfileEditScrollTarget) :
        this(0, model, flag, scrollTarget)

    constructor(flag: Boolean, post: PostData, component: SearchResultSimplePostComponent) :
        this(1, post, flag, component)

    override fun invoke(value: Any?) {
        when(this.kind) {
            0 -> {
                val model = this.receiver as ProfileEditFragmentModel
                val profileEditScrollTarget = this.target as ProfileEditScrollTarget
                val error = value as CommandError
                // The retry object gets the same model, flag and scroll target that this function
                // was built with.
                model.userState = UserState.Error(error, ProfileEditErrorRetry(model, flag, profileEditScrollTarget))
                return
            }
            else -> {
                // Only kind 1 reaches this branch, since the constructors set no other kind. value
                // is not used here.
                val post = this.receiver as PostData
                val component = this.target as SearchResultSimplePostComponent

                if (flag) {
                    val mainImageUrl = post.mainImageUrl
                    // An empty or whitespace-only mainImageUrl falls back to the embedded link's
                    // image URL.
                    val imageUrl = if (mainImageUrl.isBlank()) post.embeddedLink.imageUrl else mainImageUrl
                    component.binding.postImage.load(imageUrl)
                } else {
                    val postImage = component.binding.postImage
                    postImage.setImageResource(R.drawable.white_mn_logo_1)
                    postImage.setBackgroundColor(component.themeContext.buttonColor)
                }
                return
            }
        }
    }

}
