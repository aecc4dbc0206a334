package ksp.types

import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSTypeReference

/**
 * Given a [KSTypeReference], get the declaration for the resolved [KSType]
 */
object ResolveTypeDeclaration : (KSTypeReference) -> KSDeclaration {
    /**
     * The declaration may be a class, type alias or type parameter; it is not unwrapped.
     */
    override fun invoke(reference: KSTypeReference): KSDeclaration = reference.resolve().declaration
}
