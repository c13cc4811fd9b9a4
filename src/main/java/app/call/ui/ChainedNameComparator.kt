/*
 * Orders integer ids by a primary comparator and breaks its ties by chat title, ignoring case.
 */
package app.call.ui

import app.data.SessionManager

class ChainedNameComparator(
    private val primary: Comparator<Int>,
    private val names: SessionManager,
) : Comparator<Int> {
    override fun compare(
        first: Int,
        second: Int,
    ): Int {
        val result = primary.compare(first, second)
        if (result != 0) return result
        // Ties are broken by case-insensitive chat title
        val nameA = names.getChatTitle(first) ?: ""
        val nameB = names.getChatTitle(second) ?: ""
        return nameA.lowercase().compareTo(nameB.lowercase())
    }
}
