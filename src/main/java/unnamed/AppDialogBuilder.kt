/*
 * Adds chainable wrappers over ConfirmDialog's button, title and message setters; each returns the
 * same instance through apply, so a dialog can be set up in one expression.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface

/** The app's alert dialog with short names for its buttons and message. */
class AppDialogBuilder(context: Context, theme: Int) : ConfirmDialog(context, theme) {
    /**
     * The Kotlin lambda is wrapped in the button's click handler, which passes the dialog and
     * which on unchanged.
     */
    fun positiveButton(text: CharSequence, listener: (DialogInterface?, Int) -> Unit): AppDialogBuilder =
        apply { setPositiveButton(text) { dialog, which -> listener(dialog, which) } }

    fun negativeButton(text: CharSequence, listener: (DialogInterface?, Int) -> Unit): AppDialogBuilder =
        apply { setNegativeButton(text) { dialog, which -> listener(dialog, which) } }

    override fun setTitle(title: CharSequence?): AppDialogBuilder = apply { super.setTitle(title) }

    fun message(text: CharSequence): AppDialogBuilder = apply { setMessage(text) }
}
