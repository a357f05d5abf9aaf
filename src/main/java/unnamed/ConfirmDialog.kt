package unnamed

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's confirm dialog (title, message, a confirming and a cancelling button). */
open class ConfirmDialog(context: Context, theme: Int) : MaterialAlertDialogBuilder(context, theme)
