/*
 * Builds fake KSP symbols as java.lang.reflect proxies that answer only the getters each test
 * names. It then checks that resolving a reference yields its declaration, and that a type
 * parameter's super types come from the declarations of its bounds. Any other call the code under
 * test makes throws, so the test also pins down which getters that code uses.
 */
package ksp.types

import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** A type parameter's super types are those of the classes that bound it. */
class SuperTypesOfDeclarationTest {
    /** A KSP symbol that answers the named getters and nothing else. */
    private inline fun <reified T> symbol(name: String, vararg answers: Pair<String, () -> Any?>): T {
        val byMethod = answers.toMap()
        // equals and hashCode go by identity, so a symbol equals only itself and assertEquals
        // compares the very proxies built here; a getter whose answer is null throws as well,
        // because of the elvis.
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> name
                else -> byMethod[method.name]?.invoke() ?: throw UnsupportedOperationException(method.name)
            }
        } as T
    }

    private fun typeOf(declaration: KSClassDeclaration): KSType =
        symbol("type of $declaration", "getDeclaration" to { declaration })

    private fun referenceTo(type: KSType): KSTypeReference =
        symbol("reference to $type", "resolve" to { type })

    @Test
    fun typeParameterYieldsSuperTypesOfItsBound() {
        val base = symbol<KSClassDeclaration>("Base", "getSuperTypes" to { emptySequence<KSTypeReference>() })
        val baseType = typeOf(base)
        val bound = symbol<KSClassDeclaration>("Bound", "getSuperTypes" to { sequenceOf(referenceTo(baseType)) })
        // The chain is T, bounded by Bound, whose only super type is Base.
        val parameter = symbol<KSTypeParameter>("T", "getBounds" to { sequenceOf(referenceTo(typeOf(bound))) })

        assertEquals(listOf(bound), ResolveDeclarationSequence(referenceTo(typeOf(bound))).toList())
        // The expected element is the resolved baseType instance, not its reference and not the
        // Base declaration.
        assertEquals(listOf(baseType), SuperTypesOfDeclaration(parameter).toList())
    }
}
