package h

typealias g_2 = androidx.activity.compose.ManagedActivityResultLauncher<String, *>
