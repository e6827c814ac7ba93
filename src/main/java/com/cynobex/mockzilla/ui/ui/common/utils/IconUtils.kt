/*
 * Exposes the bundled logo drawable as a Compose painter so screens can share one lookup.
 */
package com.cynobex.mockzilla.ui.ui.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import com.cynobex.mockzilla_management_ui_common.generated.resources.Res
import com.cynobex.mockzilla_management_ui_common.generated.resources.mockzilla_logo
import org.jetbrains.compose.resources.painterResource

/**
 * Must be called from composition, because painterResource reads the current resource environment.
 */
@Composable
fun mockzillaLogoResource(): Painter = painterResource(Res.drawable.mockzilla_logo)
