/*
 * Lists field keys treated as sensitive, with each constant holding its lowercase key string in
 * value. It has the same package, file name, enum name and value property that
 * SensitiveFieldsProcessor generates.
 */
package com.syrino.android

/**
 * Each constant's name is its value uppercased; for example, EMAIL holds "email", which matches
 * how the processor derives names.
 */
enum class SensitiveFields(val value: String) {
    ANALYTICS_KEY("analytics_key"),
    ZOOM_SDK_KEY("zoom_sdk_key"),
    ZOOM_SDK_SECRET("zoom_sdk_secret"),
    YOUTUBE_API_KEY("youtube_api_key"),
    DATADOG_APP_ID("datadog_app_id"),
    DATADOG_CLIENT_TOKEN("datadog_client_token"),
    STRIPE_PUBLIC_KEY("stripe_public_key"),
    INTERCOM_APP_ID("intercom_app_id"),
    INTERCOM_API_KEY("intercom_api_key"),
    LOCATION("location"),
    EMAIL("email"),
    LATITUDE("latitude"),
    LONGITUDE("longitude"),
    INTERCOM_HASH("intercom_hash"),
    PASSWORD("password"),
    MOBILE_USER_ACCESS_TOKEN("mobile_user_access_token"),
    FACEBOOK_TOKEN("facebook_token"),
    LINKEDIN_TOKEN("linkedin_token"),
    GOOGLE_AUTH_CODE("google_auth_code"),
    INVITE_TOKEN("invite_token"),
    REFERRAL_TOKEN("referral_token"),
    PASSWORD_CONFIRMATION("password_confirmation"),
    EMAIL_VERIFICATION_CODE("email_verification_code"),
    STRIPE_ID("stripe_id"),
    STRIPE_API_KEY("stripe_api_key"),
    IDFV("idfv"),
    DEVICE_TOKEN("device_token");
}
