package ksp.types

import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeReference

/**
 * Given a [KSTypeReference], return its [KSType]
 */
object ResolveTypeReference : (KSTypeReference) -> KSType {
    /**
     * Resolution goes through KSP on every call; no result is cached here.
     */
    override fun invoke(reference: KSTypeReference): KSType = reference.resolve()
}
