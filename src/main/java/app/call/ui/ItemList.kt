package app.call.ui

import androidx.compose.runtime.mutableStateListOf

/** The ids picked in a list, observable by Compose; ToggleLambda adds or removes one per tap. */
class ItemList {
    val ids = mutableStateListOf<Int>()

    fun contains(id: Int) = ids.contains(id)
    fun add(id: Int) = ids.add(id)
    fun remove(id: Int) = ids.remove(id)
}
