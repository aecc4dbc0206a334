/*
 * Collects the supertypes of a declaration as a lazy Sequence. Classes, and the class behind a
 * type alias, use getAllSuperTypes directly. A type parameter is first expanded through
 * ResolveDeclarationSequence into its bounds' classes, whose supertypes are then concatenated.
 * Other declaration kinds raise IllegalStateException via error.
 */
package ksp.types

import com.google.devtools.ksp.findActualType
import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeAlias
import com.google.devtools.ksp.symbol.KSTypeParameter

/**
 * Given a [KSDeclaration], return all its super types, if declared
 */
object SuperTypesOfDeclaration : (KSDeclaration) -> Sequence<KSType> {
    override fun invoke(declaration: KSDeclaration): Sequence<KSType> = when (declaration) {
        is KSClassDeclaration -> declaration.getAllSuperTypes()
        is KSTypeAlias -> declaration.findActualType().getAllSuperTypes()
        is KSTypeParameter -> declaration.bounds.flatMap(ResolveDeclarationSequence).flatMap(SuperTypesOfClass)
        else -> error(
            "unhandled super type kind, please file a bug at https://github.com/google/ksp/issues/new"
        )
    }
}
