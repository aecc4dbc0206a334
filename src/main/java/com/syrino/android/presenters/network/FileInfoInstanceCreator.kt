package com.syrino.android.presenters.network

import com.google.gson.InstanceCreator
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import java.lang.reflect.Type

/**
 * Lets Gson read a FileInfo field (FileInfo is abstract): it starts from a new empty local file
 * whose fields Gson then fills in.
 */
class FileInfoInstanceCreator : InstanceCreator<FileInfo> {
    override fun createInstance(type: Type?): FileInfo = LocalFileInfo(null, "", "", null)
}
