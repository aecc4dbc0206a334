/*
 * Answers device questions through static calls: the running SDK level compared with a fixed
 * release, whether the application context's package manager knows a package, and whether the
 * public downloads folder is there or can be made.
 */
package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/**
 * Questions about the device: Android version, installed apps, the downloads folder.
 */
object OsUtil
{
    @JvmStatic
    fun isAndroidPOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmStatic
    fun isAndroidQOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isAndroidROrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean =
        try
        {
            // Flags 0 asks for no extra details; only whether the lookup throws matters, so the
            // returned info is dropped.
            MBApplication.getContext().packageManager.getPackageInfo(packageName, 0)
            true
        }
        catch (exception: PackageManager.NameNotFoundException)
        {
            // A package the manager cannot find throws NameNotFoundException, which becomes false;
            // other exceptions propagate.
            false
        }

    /**
     * True when the public downloads folder exists or could be made.
     */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean
    {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Because || short-circuits, mkdirs runs only when the folder is missing, and it also
        // makes any missing parent folders.
        return directory.exists() || directory.mkdirs()
    }
}
