package com.cynobex.mockzilla.lib.internal.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO

/** The dispatcher for blocking work; on the JVM this is [Dispatchers.IO]. */
val Dispatchers.multiPlatformIo: CoroutineDispatcher get() = IO
