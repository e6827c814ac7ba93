package com.cynobex.mockzilla.lib

/**
 * Marks API that is public only so that the management modules can share it.
 */
@RequiresOptIn(message = "Internal Mockzilla API", level = RequiresOptIn.Level.ERROR)
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR, AnnotationTarget.TYPEALIAS,
)
annotation class InternalMockzillaApi
