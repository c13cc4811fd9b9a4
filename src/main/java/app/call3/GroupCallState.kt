package app.call3

/** Состояние групповых/конференц-звонков. */
data class GroupCallState(
    @JvmField val phase: GroupCallPhase = GroupCallPhase.Idle,
    val callId: String? = null,
    val chatId: Int = 0,
    val title: String = "",
    val video: Boolean = false,
    val fromUserId: Int = 0, // инициатор
    val fromName: String = "",
    val recording: Boolean = false,
    val connectedAt: Long = 0L,
    val startedAt: Long = 0L,
    val reconnecting: Boolean = false,
    val micOn: Boolean = true,
    val camOn: Boolean = false,
    val speakerOn: Boolean = false,
    val frontCamera: Boolean = true,
    val tiles: List<GroupTile> = emptyList(),
    val endedText: String? = null,
)
