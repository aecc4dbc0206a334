package com.syrino.android

import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import com.syrino.android.app.managers.Config
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Start command: launches the app's main activity against the server named by the
 * "syrino.serverUrl" property (the API stand-in on this machine unless set) and saves a PNG of the first screen to
 * the file named by "screenshot.file" (target/start-screenshot.png unless set).
 *
 *     mvn -B -q test -Dtest=StartScreenshot -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {

    @Test
    fun saveFirstScreen() {
        // Unless a server is named, the app talks to the API stand-in on this machine, seeded with the app's network.
        if (System.getProperty(Config.SERVER_URL_PROPERTY) == null) StandInServer.seedNetwork("Garden Club", "host@garden.example.org")
        println("Server: ${Config.getServerUrl()}")
        val activity = AppLaunch.start()

        val file = File(System.getProperty("screenshot.file") ?: "target/start-screenshot.png").absoluteFile
        file.parentFile?.mkdirs()
        val bitmap = activity.window.decorView.rootView.drawToBitmap()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Screenshot: $file")
        assertTrue(file.length() > 0)
    }
}
