package com.cynobex.mockzilla.ui.utils

import androidx.compose.foundation.layout.size
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Keeps a control at least as large as a finger needs. */
fun Modifier.minimumTouchTarget(): Modifier = minimumInteractiveComponentSize()

/** The size of a small icon button. */
fun Modifier.iconButtonSize(): Modifier = size(32.dp)
