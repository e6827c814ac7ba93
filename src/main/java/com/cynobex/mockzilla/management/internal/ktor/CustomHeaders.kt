package com.cynobex.mockzilla.management.internal.ktor

/**
 * Header names read by the shared client's logging filter.
 */
internal object CustomHeaders {
    /**
     * Controls if a request should be hidden from the ktor logs. Only "true" (case-insensitive)
     * hides it; anything else will be interpreted as "false".
     */
    const val HideFromLogs = "hide-from-logs"
}
