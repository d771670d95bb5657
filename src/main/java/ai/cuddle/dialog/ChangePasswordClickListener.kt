/*
 * Handles the Change Password dialog's buttons. Action 0 closes the dialog. Any other action sends
 * a change-password request to the server and shows progress while it runs. The request is built
 * from both password fields, the stored user id and the saved FCM token. It runs on the IO
 * scheduler, and its result and error go to two ChangePasswordConsumer instances on the main
 * thread. The subscription is tied to the clicked view, so it is disposed when that view leaves
 * the window.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.RxActions
import ai.cuddle.models.auth.ChangePasswordRequest
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * Action 0 is the cancel path; every other value is treated as submit.
 */
class ChangePasswordClickListener(private val dialog: ChangePasswordDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> with(dialog) {
                // Both password fields are hidden separately because either one may hold the
                // keyboard's focus.
                Utility.hideKeyboard(context, binding.oldPasswordEdit.windowToken)
                Utility.hideKeyboard(context, binding.newPasswordEdit.windowToken)
                dismiss()
            }
            else -> with(dialog) {
                // Disabling the tapped view blocks repeat submissions while the request is in
                // flight; nothing here turns it back on.
                view?.isEnabled = false
                binding?.progressBar?.visibility = View.VISIBLE
                // Clears any earlier error before the new attempt.
                showError(false, "")
                // The new password is passed before the old one; the FCM token is null when the
                // preference was never saved.
                val disposable = Utility.createRetrofitWithAnswerConverter().create(
                    IAskService::class.java
                )
                    .changePassword(
                        ChangePasswordRequest(
                            binding?.newPasswordEdit?.passwordEditTextView?.text.toString(),
                            binding?.oldPasswordEdit?.passwordEditTextView?.text.toString(),
                            Utility.getUserId(AskApplication.appContext),
                            Utility.getStringPreference(
                                context,
                                "FCM_TOKEN_PREFERENCE",
                                null
                            )
                        )
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ChangePasswordConsumer(
                            this,
                            0
                        ),
                        ChangePasswordConsumer(
                            this,
                            1
                        ), RxActions.changePasswordComplete, Functions.emptyConsumer()
                    )
                // Once the button is detached, disposing stops any late result from reaching the
                // consumers; the listener removes itself first, so it fires only once.
                view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        disposable.dispose()
                    }
                })


            }
        }
    }

}
