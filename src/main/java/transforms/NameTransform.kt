package transforms

import app.util.CommonHelpers

/** Maps a user id to the name a system message shows ([kind] is the compiler's class id). */
class NameTransform(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(userId: Any?): CharSequence = CommonHelpers.displayNameOf(userId as Int?)
}
