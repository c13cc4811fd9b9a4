package app.call2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

/** The obfuscated name of a coroutine Job; d(cause) cancels it. */
typealias e_2 = Job

fun Job.d(cause: CancellationException?) = cancel(cause)
