package app.core

import app.call3.CallController
import app.call3.CallManager

/** The call managers as CallCallbacks reads them (AppServices.calls and AppServices.groupCalls). */
val calls: CallManager get() = app.AppServices.calls
val groupCalls: CallController get() = app.AppServices.groupCalls
