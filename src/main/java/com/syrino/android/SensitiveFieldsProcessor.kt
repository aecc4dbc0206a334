/*
 * A KSP processor that turns the SerializedName annotations on properties marked Sensitive into
 * one generated enum, SensitiveFields, whose constants hold each serialized name and alias. KSP
 * can call process in several rounds, but the generated flag limits output to the first round that
 * finds symbols, so the same file is not written twice. The generated file depends on every source
 * file that contributed a constant. Symbols that fail validation are handed back for a later
 * round.
 */
package com.syrino.android

import com.google.devtools.ksp.containingFile
import com.google.devtools.ksp.processing.Dependencies
import com.google.devtools.ksp.processing.Resolver
import com.google.devtools.ksp.processing.SymbolProcessor
import com.google.devtools.ksp.processing.SymbolProcessorEnvironment
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSFile
import com.google.devtools.ksp.symbol.KSPropertyDeclaration
import com.google.devtools.ksp.validate
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.ksp.writeTo

class SensitiveFieldsProcessor(
    private val environment: SymbolProcessorEnvironment,
) : SymbolProcessor {

    /**
     * This is set after the first write and never reset, so every later round returns at once.
     */
    private var generated = false

    override fun process(resolver: Resolver): List<KSAnnotated> {
        val symbols = resolver.getSymbolsWithAnnotation(Sensitive::class.qualifiedName!!)
        if (!symbols.any() || generated) return emptyList()

        // Only valid property declarations are used. Anything else annotated Sensitive is skipped
        // here and returned at the end.
        val ret = symbols.filter { it is KSPropertyDeclaration && it.validate() }
        val dependenciesFiles = mutableSetOf<KSFile>()

        // GENERATING SENSITIVE FIELDS

        val sensitiveFields = FileSpec.builder(
            packageName = "com.syrino.android",
            fileName = "SensitiveFields",
        )

        val sensitiveEnum = TypeSpec.enumBuilder("SensitiveFields")
            .primaryConstructor(
                FunSpec.constructorBuilder()
                    .addParameter("value", String::class)
                    .build()
            )

        ret.forEach { property ->
            val annotation = property.annotations.firstOrNull {
                it.shortName.getShortName() == "SerializedName"
            }

            annotation?.let {
                // Exactly two arguments are required because the first is read as the serialized
                // name and the second as the alias list. Any other count stops the processor with
                // IllegalArgumentException.
                require(it.arguments.size == 2) {
                    "SerializedName annotation must have exactly two arguments, but found ${it.arguments.size}: ${it.arguments.joinToString { arg -> "${arg.name} = ${arg.value}" }}"
                }
            }
            // Example: a property with SerializedName value "email" and alternate ["mail"] yields
            // EMAIL("email") here and MAIL("mail") in the alias loop below.
            annotation?.arguments?.first()?.let { argument ->
                (argument.value as String).let { serializedName ->
                    sensitiveEnum.addEnumConstant(
                        serializedName.uppercase(),
                        TypeSpec.anonymousClassBuilder()
                            .addSuperclassConstructorParameter("%S", serializedName)
                            .build()
                    )
                }
            }
            // A second argument that is not a List adds no aliases instead of failing.
            annotation?.arguments?.get(1)?.let { argument ->
                argument.value as? List<*>
            }?.forEach {
                val alias = (it as String).uppercase()
                sensitiveEnum.addEnumConstant(
                    alias,
                    TypeSpec.anonymousClassBuilder()
                        .addSuperclassConstructorParameter("%S", it)
                        .build()
                )
            }
            if (annotation != null) {
                // Source files are collected only for properties that have the annotation. A
                // property with no containing file stops the run.
                val containingFile = property.containingFile
                    ?: throw IllegalStateException("Containing file not found for annotated symbol: $property")
                dependenciesFiles.add(containingFile)
            }
        }

        sensitiveEnum.addProperty(
            PropertySpec.builder("value", String::class)
                .initializer("value")
                .build()
        )

        // Dependencies(true, ...) marks the output as aggregating over the collected source files.
        sensitiveFields
            .addType(sensitiveEnum.build())
            .build()
            .writeTo(environment.codeGenerator, Dependencies(true, *dependenciesFiles.toTypedArray()))
        generated = true

        // END SENSITIVE FIELDS

        return symbols.minus(ret.toSet()).toList()
    }

    companion object
}
