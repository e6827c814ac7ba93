/*
 * Holds a private composable lambda that only calls LinuxUnsupportedBanner with no arguments.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.runtime.Composable

private val linuxUnsupportedBannerPreview: @Composable () -> Unit = {
    LinuxUnsupportedBanner()
}
