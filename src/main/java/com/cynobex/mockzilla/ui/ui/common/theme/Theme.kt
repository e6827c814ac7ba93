/*
 * Defines fixed light and dark Material colour schemes, plus extra colours derived from whatever
 * scheme is active. MockzillaTheme chooses the scheme from darkTheme, which defaults to the system
 * setting, and the warning extension reads darkness back from the surface colour.
 */
package com.cynobex.mockzilla.ui.ui.common.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontFamily

private val LightColors = lightColorScheme(
    primary = Color(0xFF2E7D32),
    onPrimary = Color.White,
    inversePrimary = Color(0xFF81C784),
    error = Color(0xFFC62828),
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF81C784),
    onPrimary = Color(0xFF00390A),
    inversePrimary = Color(0xFF2E7D32),
    error = Color(0xFFFFB4AB),
    errorContainer = Color(0xFF93000A),
    onErrorContainer = Color(0xFFFFDAD6),
)

/** The colours of a warning: [primary] for marks, [container] behind text. */
data class WarningColors(val primary: Color, val container: Color)

/**
 * Darkness comes from the surface luminance, not from the darkTheme flag, so warning colours also
 * follow schemes defined elsewhere. A luminance below 0.5 counts as dark.
 */
private val ColorScheme.isDark get() = surface.luminance() < 0.5f

/**
 * This is onSurface at 70% opacity; the faint variant below uses 40%.
 */
val ColorScheme.onSurfaceMuted: Color get() = onSurface.copy(alpha = 0.7f)

val ColorScheme.onSurfaceFaint: Color get() = onSurface.copy(alpha = 0.4f)

val ColorScheme.warning: WarningColors
    get() = if (isDark) WarningColors(Color(0xFFFFB74D), Color(0xFF4E3400))
    else WarningColors(Color(0xFFEF6C00), Color(0xFFFFE0B2))

/**
 * The default is the platform monospace family; a static local recomposes its whole subtree when a
 * different value is provided.
 */
val LocalMonoFontFamily = staticCompositionLocalOf { FontFamily.Monospace }

/** Shades every other row of a list. */
@Composable
fun Modifier.alternatingBackground(index: Int): Modifier =
    if (index % 2 == 1) background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)) else this

@Composable
fun MockzillaTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
