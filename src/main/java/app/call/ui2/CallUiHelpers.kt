package app.call.ui2

import app.AppServices
import java.util.Locale

/** Helpers the app's composables share. */
object CallUiHelpers {
    /** The app's string [id] formatted with [args]. */
    @JvmStatic
    fun getAppString(id: Int, vararg args: Any?): String = AppServices.app.getString(id, *args)

    /** The locale the app formats dates in: Russian or English, as its strings are. */
    @JvmStatic
    fun getSupportedLocale(): Locale = if (Locale.getDefault().language == "ru") Locale.getDefault() else Locale.ENGLISH
}
