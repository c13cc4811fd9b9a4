package contract

import androidx.activity.result.contract.ActivityResultContracts

/** The contract picking one piece of content by MIME type ([kind] is the compiler's class id). */
@Suppress("UNUSED_PARAMETER")
fun PickContract(kind: Int) = ActivityResultContracts.GetContent()
