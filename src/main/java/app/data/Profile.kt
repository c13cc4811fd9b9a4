package app.data

/** The stored user read as the profile the theme cache follows: its company's theme. */
typealias Profile = Me
val Profile.appearance get() = company
val Company.themeKey get() = theme
