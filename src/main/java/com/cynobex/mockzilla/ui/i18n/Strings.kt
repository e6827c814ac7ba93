/*
 * Holds every user-visible text of the UI in nested data classes grouped by part of the screen,
 * and provides them through a composition local. A translation is a Strings instance with changed
 * fields, provided in place of the default.
 */
package com.cynobex.mockzilla.ui.i18n

import androidx.compose.runtime.staticCompositionLocalOf

/** The texts of the UI; the defaults are the English set. */
data class Strings(
    val common: Common = Common(),
    val components: Components = Components(),
    val widgets: Widgets = Widgets(),
) {
    /**
     * closeDescription is read by MobileAppRoot as its close button's content description.
     */
    data class Common(
        val closeDescription: String = "Close",
        val resetDescription: String = "Reset",
    )

    data class Components(val editor: Editor = Editor()) {
        data class Editor(
            val largeFileSyntaxHighlightError: String = "This body is too large for syntax highlighting.",
            val jsonErrorTitle: String = "Invalid JSON",
        )
    }

    data class Widgets(
        val deviceConnection: DeviceConnection = DeviceConnection(),
        val errorBanner: ErrorBanner = ErrorBanner(),
        val latency: Latency = Latency(),
        val unsupportedMockzilla: UnsupportedMockzilla = UnsupportedMockzilla(),
        val endpointDetails: EndpointDetails = EndpointDetails(),
    ) {
        /**
         * Texts of the desktop device list; the three state texts are picked by
         * DetectedDevice.State.toolTipText.
         */
        data class DeviceConnection(
            val autoConnectButton: String = "Connect",
            val devicesTitle: String = "Devices on this network",
            val noDevices: String = "Looking for devices…",
            val stateResolving: String = "Reading the device's details",
            val stateResolved: String = "Ready to connect",
            val stateFailed: String = "The device did not answer",
        )

        /**
         * operationError builds the message from an operation phrase: with loadOperation it gives
         * "Could not load the endpoints". Each pair in connectionErrorTitlesAndBodies is a title
         * and its body, and each title ends in a space.
         */
        data class ErrorBanner(
            val operationError: (operation: String) -> String = { "Could not $it" },
            val connectionLost: String = "Connection to the device lost",
            val apiErrorDescription: String = "The device rejected the request",
            val refreshButton: String = "Refresh",
            val statusLabel: String = "Status: ",
            val messageLabel: String = "Message: ",
            val connectionErrorTitle: String = "The device could not be reached.",
            val connectionErrorTitlesAndBodies: List<Pair<String, String>> = listOf(
                "App running? " to "The mock server only answers while the app is open.",
                "Same network? " to "This computer and the device must share a network.",
            ),
        )

        /**
         * sliderMin and sliderMax are only labels; nothing here sets the slider's range.
         */
        data class Latency(
            val title: String = "Response latency",
            val millisecondLabel: String = "ms",
            val sliderMin: String = "0s",
            val sliderMax: String = "60s",
        )

        data class UnsupportedMockzilla(
            val heading: String = "Unsupported version",
            val subtitle: String = "The app on this device uses an older mock library.",
            val footer: String = "Update the app's mock library to manage it from here.",
        )

        /**
         * Read by DeviceRoot's endpoint list and details; loadOperation and updateOperation are
         * phrases in the form that ErrorBanner.operationError takes.
         */
        data class EndpointDetails(
            val forcedApiFailureBannerTitle: String = "Failure forced",
            val forcedApiFailureBannerSubtitle: String = "Calls return the error response below.",
            val endpointsTitle: String = "Endpoints",
            val noEndpointSelected: String = "Choose an endpoint",
            val failSwitch: String = "Fail calls",
            val defaultResponseTitle: String = "Default response",
            val errorResponseTitle: String = "Error response",
            val presetsTitle: String = "Presets",
            val statusLabel: String = "Status",
            val bodyPlaceholder: String = "Body",
            val headersPlaceholder: String = "Headers as a JSON object",
            val headersParseError: String = "Headers must be a JSON object of strings",
            val saveButton: String = "Save",
            val loadOperation: String = "load the endpoints",
            val updateOperation: String = "update the endpoint",
        )
    }
}

/**
 * A static local suits a value that rarely changes: providing another Strings recomposes the whole
 * subtree below, and without a provider the English defaults apply.
 */
val LocalStrings = staticCompositionLocalOf { Strings() }
