/*
 * Gives Material 3's ColorScheme a short alias in package M.
 */
package M

typealias N_2 = androidx.compose.material3.ColorScheme
