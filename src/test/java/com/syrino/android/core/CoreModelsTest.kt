/*
 * Checks the small core models and helpers against the Robolectric application context. MNDimen
 * values resolve to pixels only when given a context. The intent helpers toggle a source marker on
 * an Intent. The map, string and Bundle extensions are checked on literal inputs.
 */
package com.syrino.android.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.toFancyString
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.presenters.utils.HackUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules of the core models and helpers: dimension resolution, intents, maps, strings. */
@RunWith(RobolectricTestRunner::class)
class CoreModelsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun dimensionsResolveToPixelsAndEmptyIsNotZero() {
        // A plain dimension is expected back unchanged, so the 12 is taken as pixels.
        assertEquals(12, MNDimen.fromDimension(12).get(context))
        // A resource dimension resolves to the same value as getDimensionPixelSize.
        assertEquals(
            context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size),
            MNDimen.fromDimensionRes(android.R.dimen.app_icon_size).get(context)
        )
        // EMPTY and ZERO compare unequal even though EMPTY resolves to 0.
        assertNotEquals(MNDimen.ZERO, MNDimen.EMPTY)
        assertEquals(0, MNDimen.EMPTY.get(context))

        // One resource on every side, so each pair of sides resolves alike.
        val padding = Dimens.singleRes(android.R.dimen.app_icon_size)
        assertEquals(padding.left, padding.bottom)
        assertEquals(padding.top, padding.right)
    }

    @Test
    fun appSourceExtraIsAddedAndRemoved() {
        val intent = Intent(Intent.ACTION_VIEW)
        // A fresh intent carries no marker.
        assertFalse(IntentUtil.isFromMNSource(intent))
        IntentUtil.addMNSourceExtra(intent)
        assertTrue(IntentUtil.isFromMNSource(intent))
        IntentUtil.removeMNSourceExtra(intent)
        assertFalse(IntentUtil.isFromMNSource(intent))
        // A null intent answers false instead of throwing.
        assertFalse(IntentUtil.isFromMNSource(null))
    }

    @Test
    fun mapAndStringHelpers() {
        // Three keys but two values: pairs form by position, and the unmatched key "extra" is left
        // out.
        val map = HackUtil.createMap(arrayOf("title", "url", "extra"), arrayOf("Hello", "https://example.com"))
        assertEquals(mapOf("title" to "Hello", "url" to "https://example.com"), map)
        assertEquals("fallback", HackUtil.getOrDefault(map, "missing", "fallback"))
        // A null map answers the default.
        assertEquals("fallback", HackUtil.getOrDefault(null, "title", "fallback"))

        // linkedMapOf keeps insertion order, so the expected text is stable.
        assertEquals("{ID=7, Name=Ada}", String.toFancyString(linkedMapOf("ID" to 7, "Name" to "Ada")))
        assertTrue(3.isEqualAny(1, 2, 3))
        // A null receiver matches nothing, not even 0.
        assertFalse((null as Int?).isEqualAny(0))

        // withSpaceId stores under "space_id" and returns the bundle, so the call chains.
        assertEquals(42L, Bundle().withSpaceId(42L).getLong("space_id"))
    }
}
