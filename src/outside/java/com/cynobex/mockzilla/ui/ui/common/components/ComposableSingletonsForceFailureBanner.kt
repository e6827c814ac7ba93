/*
 * Holds two private composable lambdas, each of which only calls GlobalFailureConfigBannerPreview
 * with no arguments.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.runtime.Composable

private val forceFailureBannerPreview1: @Composable () -> Unit = {
    GlobalFailureConfigBannerPreview()
}

private val forceFailureBannerPreview2: @Composable () -> Unit = {
    GlobalFailureConfigBannerPreview()
}
