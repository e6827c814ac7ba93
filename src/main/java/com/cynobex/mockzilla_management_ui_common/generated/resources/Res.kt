// Stand-in for the resource accessors that Compose's Gradle plugin generates, which this Maven
// build has no generator for: the same names, pointing at the files in src/main/resources.
@file:OptIn(InternalResourceApi::class)

package com.cynobex.mockzilla_management_ui_common.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

object Res {
    object drawable
}

val Res.drawable.mockzilla_logo: DrawableResource get() = mockzillaLogo

private val mockzillaLogo by lazy {
    DrawableResource("drawable:mockzilla_logo", setOf(ResourceItem(emptySet(), "composeResources/mockzilla_management_ui_common/drawable/mockzilla_logo.png", -1, -1)))
}
