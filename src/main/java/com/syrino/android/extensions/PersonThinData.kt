/*
 * Derives the attribution label for a person within a space. getRoleSiloName picks the space's
 * silo name for the person's membership role. getAttributionTitle adds the segment title when one
 * is set. The fallback variants swap an invalid space for Network.current() before doing the same.
 */
package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.presenters.utils.Log

@Deprecated(message = "Tech Debt. Temporary/incomplete solution.", replaceWith = ReplaceWith(
    "getAttributionTitle(spaceContext = ownableSpace)"
))
/**
 * The default Network.current() is evaluated on each call that omits the argument.
 */
fun PersonThinData.getAttributionTitleWithFallback(spaceContext: OwnableSpace = Network.current()): MNString {
    val ownableSpace: OwnableSpace = if (spaceContext.isNotValid) Network.current() else spaceContext

    return getAttributionTitle(ownableSpace)
}
@Deprecated(message = "Tech Debt. Temporary/incomplete solution.", replaceWith = ReplaceWith(
    "getAttributionTitle(spaceContext = ownableSpace)"
))
/**
 * Whatever OwnableSpace.get returns for the id goes through the same validity check as above.
 */
fun PersonThinData.getAttributionTitleWithFallback(spaceId: Long): MNString =
    getAttributionTitleWithFallback(OwnableSpace.get(spaceId))

fun PersonThinData.getAttributionTitle(spaceContext: OwnableSpace = Network.current()): MNString {
    val roleSiloName = getRoleSiloName(spaceContext)

    // A role name of "Host" and a title of "Coach" are both passed as arguments to the combined
    // string resource.
    if (hasDisplayField()) {
        return MNString.fromStringRes(R.string.silo_name_and_display_field, roleSiloName, segment.title)
    }
    return roleSiloName
}

/**
 * HOST and ADMIN share hostSiloName. A null role is reported to the server and falls back to the
 * contributor name, so a label is still produced.
 */
fun PersonThinData.getRoleSiloName(spaceContext: OwnableSpace = Network.current()): MNString {
    return MNString.fromString(
        when (membership.role) {
            UserRole.HOST, UserRole.ADMIN -> spaceContext.hostSiloName
            UserRole.MODERATOR -> spaceContext.moderatorSiloName
            UserRole.CONTRIBUTOR -> spaceContext.contributorSiloName
            null -> {
                Log.toServer(Log.Label.UNEXPECTED_FAULT, "Unexpected null role for PersonThinData")
                spaceContext.contributorSiloName
            }
        }
    )
}

/**
 * isBlank treats empty and whitespace-only titles alike, so " " counts as no display field.
 */
fun PersonThinData.hasDisplayField(): Boolean = !segment.title.isBlank()
