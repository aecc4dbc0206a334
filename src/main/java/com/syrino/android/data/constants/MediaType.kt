/*
 * Gives media kinds integer codes that lint checks through @IntDef, and turns a code into
 * localized MNString texts. Each of the three lookups matches LINK, VIDEO_LINK and IMAGE
 * explicitly, so FILE, ANY and any other integer get the file wording. The lookups share no state
 * and can be called in any order.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@IntDef(
    MediaType.LINK,
    MediaType.VIDEO_LINK,
    MediaType.IMAGE,
    MediaType.FILE,
    MediaType.ANY
)
/**
 * SOURCE retention keeps the annotation out of the compiled code, so only lint sees it, and an
 * unlisted integer still runs and lands in the else branches.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MediaType
{
    companion object
    {
        // Codes 0 to 4 are the values the IntDef allows, but no lookup below has a branch of its
        // own for ANY.
        const val LINK       = 0
        const val VIDEO_LINK = 1
        const val IMAGE      = 2
        const val FILE       = 3
        const val ANY        = 4

        // Fills one template with three arguments: a side string (your_mights_ for IMAGE,
        // your_side otherwise), the new type's name, and the caller's text for the current type.
        // For example, VIDEO_LINK with the text from getExistingMediaTypeText(LINK) fills the
        // template with your_side, your_video and your_link.
        fun getAlertSubTitleFromMediaType(
            @MediaType newMediaType: Int,
            existingMediaTypeText: MNString
        ): MNString
        {
            val text = when (newMediaType)
            {
                LINK       -> MNString.fromStringRes(
                    R.string.action_change_media_type_confirm_sub,
                    MNString.fromStringRes(R.string.your_side),
                    MNString.fromStringRes(R.string.your_link),
                    existingMediaTypeText
                )

                VIDEO_LINK -> MNString.fromStringRes(
                    R.string.action_change_media_type_confirm_sub,
                    MNString.fromStringRes(R.string.your_side),
                    MNString.fromStringRes(R.string.your_video),
                    existingMediaTypeText
                )

                IMAGE      -> MNString.fromStringRes(
                    R.string.action_change_media_type_confirm_sub,
                    MNString.fromStringRes(R.string.your_mights_),
                    MNString.fromStringRes(R.string.your_image),
                    existingMediaTypeText
                )

                else       -> MNString.fromStringRes(
                    R.string.action_change_media_type_confirm_sub,
                    MNString.fromStringRes(R.string.your_side),
                    MNString.fromStringRes(R.string.your_file),
                    existingMediaTypeText
                )
            }
            return text
        }

        fun getAlertTitleFromMediaType(@MediaType mediaType: Int): MNString
        {
            val text = when (mediaType)
            {
                LINK       -> MNString.fromStringRes(R.string.action_your_link_url)
                VIDEO_LINK -> MNString.fromStringRes(R.string.action_your_video_url)
                IMAGE      -> MNString.fromStringRes(R.string.action_upload_image_url)
                else       -> MNString.fromStringRes(R.string.action_upload_file_url)
            }
            return text
        }

        // Uses the same your_* strings that appear as the subtitle's second argument, so both
        // texts name a type alike.
        fun getExistingMediaTypeText(@MediaType existingMediaType: Int): MNString
        {
            val existingTypeText = when (existingMediaType)
            {
                LINK       -> MNString.fromStringRes(R.string.your_link)
                VIDEO_LINK -> MNString.fromStringRes(R.string.your_video)
                IMAGE      -> MNString.fromStringRes(R.string.your_image)
                else       -> MNString.fromStringRes(R.string.your_file)
            }
            return existingTypeText
        }
    }
}
