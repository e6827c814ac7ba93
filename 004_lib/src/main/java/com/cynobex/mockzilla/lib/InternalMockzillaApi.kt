package com.cynobex.mockzilla.lib

/**
 * Marks API that is public only so that the management modules can share it.
 */
@RequiresOptIn(message = "Internal Mockzilla API", level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
annotation class InternalMockzillaApi
