/*
 * Holds debug pages that show the active Material theme: one lists colour swatches with their
 * names, the other shows text-style names, each written in its own style. Both read MaterialTheme
 * at composition time, so they reflect whichever scheme or typography wraps them. The Tabs enum
 * names these two pages.
 */
package com.cynobex.mockzilla.ui.ui.common.widgets.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The pages of [DebugWidget]. */
enum class Tabs { Colors, Typography }

/** Every colour of the theme with its name. */
@Composable
fun DebugColorsWidget() {
    val c = MaterialTheme.colorScheme
    // Sixteen colours are listed by hand as name and colour pairs; a scheme colour missing from
    // this list does not appear on the page.
    val colors = listOf(
        "primary" to c.primary, "onPrimary" to c.onPrimary, "inversePrimary" to c.inversePrimary,
        "secondary" to c.secondary, "tertiary" to c.tertiary, "background" to c.background,
        "surface" to c.surface, "onSurface" to c.onSurface, "surfaceVariant" to c.surfaceVariant,
        "onSurfaceVariant" to c.onSurfaceVariant, "surfaceContainer" to c.surfaceContainer,
        "outline" to c.outline, "outlineVariant" to c.outlineVariant, "error" to c.error,
        "errorContainer" to c.errorContainer, "onErrorContainer" to c.onErrorContainer,
    )
    LazyColumn(Modifier.fillMaxSize()) {
        // Each pair is destructured into the label and the colour it names.
        items(colors) { (name, color) ->
            Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // A 32dp square filled with the colour, vertically centred with its name and 12dp
                // away from it.
                Box(Modifier.size(32.dp).background(color))
                Text(name)
            }
        }
    }
}

/** Every text style of the theme, each written in itself. */
@Composable
fun DebugTypographyWidget() {
    val t = MaterialTheme.typography
    // Eleven of the typography styles are listed by hand, in the same name and value form as the
    // colours.
    val styles = listOf(
        "displayLarge" to t.displayLarge, "headlineLarge" to t.headlineLarge, "headlineSmall" to t.headlineSmall,
        "titleLarge" to t.titleLarge, "titleMedium" to t.titleMedium, "bodyLarge" to t.bodyLarge,
        "bodyMedium" to t.bodyMedium, "bodySmall" to t.bodySmall, "labelLarge" to t.labelLarge,
        "labelMedium" to t.labelMedium, "labelSmall" to t.labelSmall,
    )
    LazyColumn(Modifier.fillMaxSize()) {
        // Each name is drawn in the style it names, so its size and weight show directly.
        items(styles) { (name, style) -> Text(name, Modifier.padding(8.dp), style = style) }
    }
}
