/*
 * TemporaryFolder gives each test a new empty directory, so only the two files written here are
 * listed.
 */
package app.util.functional

import org.apache.commons.io.file.PathFilter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.nio.file.FileVisitResult
import java.nio.file.Files

/** Only paths that the filter answers CONTINUE for pass. */
class PathFilterPredicateTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun keepsPathsTheFilterContinuesOn() {
        val root = folder.root.toPath()
        Files.write(root.resolve("big.txt"), ByteArray(10))
        Files.write(root.resolve("small.txt"), ByteArray(1))
        // The 10-byte file gets CONTINUE and is kept. The 1-byte file gets SKIP_SUBTREE, and any
        // answer other than CONTINUE drops the path.
        val largerThanFive = PathFilter { _, attributes ->
            if (attributes.size() > 5) FileVisitResult.CONTINUE else FileVisitResult.SKIP_SUBTREE
        }

        // Files.list holds the directory open, so use closes the stream once the names have been
        // collected.
        val kept = Files.list(root).use { paths ->
            paths.filter(PathFilterPredicate(largerThanFive, true)).map { it.fileName.toString() }.toList()
        }

        assertEquals(listOf("big.txt"), kept)
    }
}
