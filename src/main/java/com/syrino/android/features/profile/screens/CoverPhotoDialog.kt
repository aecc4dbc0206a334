package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.callbacks2.DialogOpenAction
import app.callbacks2.DismissingStringConsumer
import coil.compose.AsyncImage
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.app.callbacks.MNConsumer

/**
 * The cover photo picker of the profile editor: a photo from the device's library, or one of the
 * network's canned backgrounds. The chosen value (the picked photo's URI, or the canned
 * background's id) goes to the caller's callback.
 */

/** One canned background: its id (sent as canned_background_image_id) and the image shown for it. */
class CannedBackground(val id: String, val imageUrl: String)

/**
 * The canned backgrounds offered. Nothing in the app's data lists any yet, so only the library
 * path is offered until a source fills this in.
 */
val cannedBackgrounds: List<CannedBackground> = emptyList()

/** Builds the dialog; [onSelected] gets the picked photo's URI or the canned background's id. */
fun createCoverPhotoDialog(onSelected: (String) -> Any?): SmallDialog {
    val callback: (String) -> Unit = { onSelected(it) }
    return SmallDialog(modifier = Modifier.testTag("Cover Photo Dialog")) {
        Title(MNString.fromStringRes(R.string.cover_photo_dialog_title))
        Action(MNString.fromStringRes(R.string.cover_photo_from_library), DialogOpenAction(1, this, callback).let { action -> { action.invoke(); Unit } })
        if (cannedBackgrounds.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 320.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = DismissingStringConsumer(1, this, callback),
            )
        }
        Cancel()
    }
}

/** Shows the cover photo dialog; see [createCoverPhotoDialog]. */
fun showCoverPhotoDialog(onSelected: (String) -> Any?) {
    createCoverPhotoDialog(onSelected).show()
}

/**
 * Opens the device's photo picker; [onPhoto] gets the picked photo's URI as text, or "" when the
 * user backed out.
 */
fun loadPhotoFromLibrary(scope: SmallDialogScope, onPhoto: (String) -> Unit) {
    ExternalServiceHelper.openPhotoGallery(null, MNConsumer { picked ->
        onPhoto(picked.value?.uri?.toString().orEmpty())
    })
}

/**
 * The row of canned backgrounds starting at [index] (two to a row); a tap hands the background's
 * id to [callback] and closes the dialog.
 */
fun CannedBackgroundItem(index: Int, scope: SmallDialogScope, callback: (String) -> Unit): @Composable LazyItemScope.() -> Unit = {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (background in cannedBackgrounds.subList(index, minOf(index + 2, cannedBackgrounds.size))) {
            AsyncImage(
                model = background.imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.weight(1f).aspectRatio(16f / 9f).clickable {
                    callback(background.id)
                    scope.dismiss()
                },
            )
        }
    }
}
