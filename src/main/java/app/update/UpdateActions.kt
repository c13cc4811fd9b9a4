package app.update

import app.AppServices

/** Click handlers of the update card; kind 10 is its button: download and install the announced build. */
class UpdateActions(private val kind: Int) : () -> Unit {
    override fun invoke() {
        AppServices.updater.download()
    }
}
