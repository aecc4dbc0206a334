package com.syrino.android

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The build's resource step: aapt's R ids resolve through the resource apk that Robolectric loads. */
@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {
    @Test
    fun appResourcesResolveUnderRobolectric() {
        val context: Context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.app_name), context.applicationInfo.loadLabel(context.packageManager).toString())
    }
}
