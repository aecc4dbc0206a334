/*
 * Turns a type reference into the class declarations behind it as a lazy Sequence. A class yields
 * itself, and a type alias yields the class it finally aliases. A type parameter recurses into
 * each of its bounds and concatenates the results. Any other declaration kind raises an
 * IllegalStateException through error.
 */
package ksp.types

import com.google.devtools.ksp.findActualType
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSTypeAlias
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference

/**
 * Given a [KSTypeReference], retrieve a sequence of resolved class declarations
 */
object ResolveDeclarationSequence : (KSTypeReference) -> Sequence<KSClassDeclaration> {
    override fun invoke(reference: KSTypeReference): Sequence<KSClassDeclaration> {
        return when (val declaration = reference.resolve().declaration) {
            is KSClassDeclaration -> sequenceOf(declaration)
            is KSTypeAlias -> sequenceOf(declaration.findActualType())
            is KSTypeParameter -> declaration.bounds.flatMap(ResolveDeclarationSequence)
            else -> error("unhandled type parameter bound, please file a bug at https://github.com/google/ksp/issues/new")
        }
    }
}
