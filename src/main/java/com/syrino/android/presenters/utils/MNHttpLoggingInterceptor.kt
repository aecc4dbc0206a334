package com.syrino.android.presenters.utils

import com.syrino.android.SensitiveFields
import com.syrino.android.extensions.redact
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * OkHttp's logging interceptor with the values of sensitive fields (passwords, tokens, emails,
 * keys: see [SensitiveFields]) masked in every logged line, whether they appear as JSON members
 * or as query/form parameters.
 */
class MNHttpLoggingInterceptor(private val logger: HttpLoggingInterceptor.Logger) : Interceptor
{
    private val delegate = HttpLoggingInterceptor { message -> logger.log(redactSensitiveValues(message)) }

    fun level(level: HttpLoggingInterceptor.Level): MNHttpLoggingInterceptor = apply { delegate.level = level }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)

    companion object
    {
        private val FIELD_NAMES = SensitiveFields.entries.joinToString(separator = "|") { field -> Regex.escape(field.value) }

        // "field": "value" in JSON bodies.
        private val JSON_VALUE = Regex("(?<=\"(?:$FIELD_NAMES)\"\\s{0,10}:\\s{0,10}\")[^\"]*")

        // field=value in URLs and form bodies.
        private val PARAMETER_VALUE = Regex("(?<=[?&](?:$FIELD_NAMES)=)[^&\\s]*")

        @JvmStatic
        fun redactSensitiveValues(message: String): String =
            message
                .replace(JSON_VALUE) { match -> match.value.redact() }
                .replace(PARAMETER_VALUE) { match -> match.value.redact() }
    }
}
