/*
 * Handles the accept and decline buttons of the privacy and terms dialog, with mode picking the
 * action. Mode 0 swaps the content for a loading animation, then sends acceptTerms for the
 * logged-in user. The request runs on the IO scheduler with retries and its results are delivered
 * on the main thread to PrivacyTermsCallback and DialogActionDispatcher. Any other mode passes
 * loginResponse to the dialog's listener and closes the dialog.
 */
package ai.cuddle.dialog

import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class PrivacyTermsClickListener : View.OnClickListener {

    private var dialog: PrivacyAndTermsDialog? = null
    private var mode: Int = 0

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    constructor(dialog: PrivacyAndTermsDialog, mode: Int) {
        this.mode = mode
        this.dialog = dialog
    }

    // region View.OnClickListener
    override fun onClick(view: View?) {
        when (mode) {
            DEFAULT_FLAG -> {
                // INVISIBLE keeps the input and button areas' space in the layout, while the title
                // collapses with GONE.
                with(dialog!!.binding) {
                    loadingIndicator.visibility = View.VISIBLE
                    titleText.visibility = View.GONE
                    inputContainer.visibility = View.INVISIBLE
                    buttonContainer.visibility = View.INVISIBLE
                    loadingIndicator.playAnimation()
                }
                // This needs loginResponse and its userID to be non-null, or the `!!` throws
                // before any request is made. retry(3) resubscribes after up to three errors, so
                // there are at most four attempts.
                Utility.createRetrofit().create(IAskService::class.java)
                    .acceptTerms(dialog!!.loginResponse?.userID!!)
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PrivacyTermsCallback(dialog!!, 0),
                        PrivacyTermsCallback(dialog!!, 1),
                        DialogActionDispatcher(dialog!!),
                        Functions.emptyConsumer()
                    )
            }
            else -> {
                dialog!!.listener?.onDisagree(dialog!!.loginResponse)
                dialog!!.dismiss()
            }
        }
    }
    // endregion
}
