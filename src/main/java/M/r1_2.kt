/*
 * Gives Material 3's Typography a short alias in package M.
 */
package M

typealias r1_2 = androidx.compose.material3.Typography
