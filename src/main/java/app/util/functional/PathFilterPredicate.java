/*
 * Adapts a commons-io PathFilter into a Predicate over paths, where a path passes only when the
 * filter returns CONTINUE. Basic attributes are read for each tested path only if that was
 * requested at construction; otherwise the filter gets null attributes.
 */
package app.util.functional;

import java.nio.file.FileVisitResult;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.file.PathUtils;

public final class PathFilterPredicate implements Predicate {
    public final PathFilter filter;
    /**
     * When false, the filter must cope with null attributes.
     */
    public final boolean readAttributes;

    public PathFilterPredicate(PathFilter pathFilter, boolean z) {
        this.filter = pathFilter;
        this.readAttributes = z;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        Path path = (Path) obj;
        BasicFileAttributes attributes;
        if (this.readAttributes) {
            attributes = PathUtils.readBasicFileAttributesUnchecked(path);
        } else {
            OpenOption[] options = PathUtils.EMPTY_OPEN_OPTION_ARRAY;
            attributes = null;
        }
        // Any other result, such as SKIP_SUBTREE or TERMINATE, counts as a rejection.
        return this.filter.accept(path, attributes) == FileVisitResult.CONTINUE;
    }
}
