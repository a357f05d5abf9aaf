package unnamed

import android.content.Context

/** The confirm dialog under the name the VIP pay screen uses. */
typealias ConfirmDialogBuilder = ConfirmDialog
