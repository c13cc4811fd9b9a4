/*
 * Serializable pair of optional strings ru and en, each null when missing from input.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable data class ThemeName(val ru: String? = null, val en: String? = null)
