/*
 * Accepts files with the same prefix and id but another name, e.g. "g7_100" when keeping "g7_200".
 */
package app.data

import java.io.File
import java.io.FileFilter

class OldAvatarFilter(private val prefix: String, private val id: Int, private val keepName: String) : FileFilter {
    override fun accept(file: File) = file.name.startsWith(prefix + id + "_") && file.name != keepName
}
