/*
 * Carries an error message as the failure variant of UpdateResult.
 */
package app.data

data class Failed(val error: String) : UpdateResult
