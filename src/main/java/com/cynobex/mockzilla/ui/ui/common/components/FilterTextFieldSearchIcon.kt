/*
 * Holds a private composable lambda that draws the default search icon, tinted with the theme's
 * onSurfaceMuted color.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceMuted

/**
 * The null contentDescription marks the icon as decorative, so accessibility services skip it; the
 * tint is read from the current MaterialTheme color scheme.
 */
private val filterTextFieldSearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceMuted,
    )
}
