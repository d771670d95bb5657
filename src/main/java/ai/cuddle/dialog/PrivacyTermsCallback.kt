/*
 * Ignores the received value and acts on kind: 0 calls handleErrorState(true) and then passes
 * loginResponse to the listener's onAgree; any other kind calls handleErrorState(false).
 */
package ai.cuddle.dialog

import io.reactivex.functions.Consumer

// Result of the accept-terms request: 0 accepted, otherwise failed
class PrivacyTermsCallback(private val dialog: PrivacyAndTermsDialog, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> dialog.apply {
                handleErrorState(true)
                listener?.onAgree(loginResponse)
            }
            else -> dialog.handleErrorState(false)
        }
    }
}
