package ai.cuddle.dialog

import android.text.InputFilter

// Filters of the change-password fields: spaces are not taken
object PasswordFilters {
    @JvmField
    val newPassword = InputFilter { source, start, end, _, _, _ ->
        if ((start until end).any { Character.isWhitespace(source[it]) }) source.subSequence(start, end).filterNot { Character.isWhitespace(it) } else null
    }

    @JvmField
    val oldPassword = newPassword
}
