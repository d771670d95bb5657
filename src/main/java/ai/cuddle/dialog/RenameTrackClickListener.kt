/*
 * Handles the rename-trackboard dialog: action 0 checks the typed name against existing
 * trackboards, then either starts the rename service and posts the change or flags the field. Any
 * other action dismisses the dialog.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.event.wrapper.RenameTrackboardEvent
import ai.cuddle.salespulse.R
import ai.cuddle.service.RenameTrackboardService

import android.content.Intent
import android.view.View

import org.greenrobot.eventbus.EventBus

class RenameTrackClickListener(
    private val dialog: RenameTrackDialog,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                val newName = dialog.binding.inputField.editTextView.text.toString()
                // Without a user config the rename is refused; a missing or empty list allows it
                val isUpdate = dialog.userConfig != null && (dialog.userConfig?.trackboards?.takeIf { it.isNotEmpty() }?.none {
                    it.name.equals(newName, ignoreCase = true)
                } ?: true)

                if (isUpdate) {
                    val intent = Intent(AskApplication.appContext, RenameTrackboardService::class.java)
                    intent.putExtra("SOURCE", "TRACK_FRAGMENT")
                    // The service is started only if the dialog is still attached to an activity.
                    dialog.activity?.startService(intent)

                    // Posted sticky so subscribers that register later still receive it;
                    // initialName must be non-null here.
                    EventBus.getDefault().postSticky(RenameTrackboardEvent(dialog.initialName!!, newName))
                    dialog.dismiss()
                }
                else {
                    dialog.binding.run {
                        inputField.updateErrorState(true)
                        inputField.startAnimation(dialog.createShakeAnimation())
                        inputField.setError(dialog.getString(R.string.CREATE_TRACKBOARD_TRACKBOAD_ALREADY_PRESNET_ERROR_MESSAGE))
                    }
                }
            }
            else -> dialog.dismiss()
        }
    }
}
