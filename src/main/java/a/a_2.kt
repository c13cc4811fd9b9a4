package a

import androidx.compose.runtime.Composer
import app.util.CommonHelpers

/** App screens merged into one holder: the new-group and group-info screens of CommonHelpers. */
object a_2 {
    /** The new-group screen: [onClose] leaves it, [onCreated] takes the new group's id. */
    @JvmStatic
    fun d(onClose: () -> Any?, onCreated: (Any?) -> Any?, composer: Composer, changed: Int) =
        CommonHelpers.CreateGroupScreen(onClose, onCreated, composer, changed)

    /** The info screen of group [id]; [onBack] leaves it. */
    @JvmStatic
    fun e(id: Any?, onBack: () -> Any?, composer: Composer, changed: Int) =
        CommonHelpers.GroupInfoScreen(id as Int, onBack, composer, changed)
}
