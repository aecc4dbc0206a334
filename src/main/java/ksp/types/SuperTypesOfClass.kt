package ksp.types

import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration

/**
 * A function object, so it can be passed straight to flatMap, as SuperTypesOfDeclaration does.
 */
object SuperTypesOfClass : (KSClassDeclaration) -> Sequence<KSClassDeclaration> {
    override fun invoke(declaration: KSClassDeclaration): Sequence<KSClassDeclaration> =
        declaration.getAllSuperTypes()
}
