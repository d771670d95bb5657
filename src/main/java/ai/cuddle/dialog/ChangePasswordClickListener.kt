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

class ChangePasswordClickListener(private val dialog: ChangePasswordDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> with(dialog) {
                Utility.hideKeyboard(context, binding.currentPasswordInput.windowToken)
                Utility.hideKeyboard(context, binding.newPasswordInput.windowToken)
                dismiss()
            }
            else -> with(dialog) {
                view?.isEnabled = false
                binding?.progressBar?.visibility = View.VISIBLE
                showError(false, "")
                Utility.createRetrofitWithAnswerConverter().create(
                    IAskService::class.java
                )
                    .changePassword(
                        ChangePasswordRequest(
                            binding?.newPasswordInput?.passwordEditTextView?.text.toString(),
                            binding?.currentPasswordInput?.passwordEditTextView?.text.toString(),
                            Utility.getUserId(AskApplication.appContext),
                            Utility.getStringPreference(
                                context,
                                "FCM_TOKEN_PREFERENCE",
                                null
                            )
                        )
                    )
                    .i(Schedulers.c)
                    .e(AndroidSchedulers.mainThread())
                    .g(
                        ChangePasswordConsumer(
                            this,
                            0
                        ),
                        ChangePasswordConsumer(
                            this,
                            1
                        ), RxActions.changePasswordComplete, Functions.d
                    )


            }
        }
    }

}
