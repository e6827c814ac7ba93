package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cynobex.mockzilla.ui.ui.common.DeviceRootViewModel

/**
 * Preview content that stacks banners with 12dp padding and spacing. The refresh and dismiss
 * handlers are empty lambdas, so their buttons do nothing here.
 */
private val errorBannerPreview: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ErrorBanner(
            state = DeviceRootViewModel.State.Connected.ErrorBannerState.ConnectionLost,
            onRefreshAll = {},
            onDismissError = {},
        )

        ErrorBanner(
            state = DeviceRootViewModel.State.Connected.ErrorBannerState.ConnectionLost,
            onRefreshAll = {},
            onDismissError = {},
        )
    }
}
