/*
 * Maps a class declaration to all its supertypes via getAllSuperTypes, usable directly as a
 * flatMap function.
 */
package ksp.types

import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSType

object SuperTypesOfClass : (KSClassDeclaration) -> Sequence<KSType> {
    override fun invoke(declaration: KSClassDeclaration): Sequence<KSType> =
        declaration.getAllSuperTypes()
}
