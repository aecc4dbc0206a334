package attributes

import java.io.IOException
import java.nio.file.attribute.FileAttribute

/**
 * Supplies the file attribute (such as the owner's permissions) to create a temporary file or
 * directory with; failing to work one out is an [IOException].
 */
fun interface FileAttributeSupplier {
    @Throws(IOException::class)
    fun get(): FileAttribute<*>
}
