package z2

typealias U_2 = kotlinx.coroutines.flow.MutableStateFlow<*>
