/*
 * Reads the current name from the "param1" argument and shows it in the input field. Save and
 * close are wired to RenameTrackClickListener with kinds 0 and 1. While attached, the dialog
 * subscribes to the application's user-config subject through a CallbackDispatcher bound to this
 * dialog, and disposes that subscription in onDetach. createShakeAnimation builds a fresh
 * horizontal shake each time it is called.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.databinding.RenameTrackDialogBinding
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.Disposable

/** Asks for a new name of the trackboard passed as "param1"; [RenameTrackClickListener] does the rename. */
class RenameTrackDialog : DialogFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RenameTrackDialogBinding
    var userConfig: UserConfig? = null
    var initialName: String? = null
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before any view exists; it stays null when no "param1" argument was
        // given.
        initialName = arguments?.getString("param1")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RenameTrackDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Disposable is kept so that onDetach can end the subscription.
        subscription = AskApplication.userConfigSubject.subscribe(CallbackDispatcher(this))
        binding.inputField.editTextView.setText(initialName)
        binding.renameButton.setButtonLabel(getString(R.string.GENERAL_SAVE_CTA))
        // Kind 0 is the rename action and kind 1 the close action, both handled by the same
        // listener class.
        binding.renameButton.setOnClickListener(RenameTrackClickListener(this, 0))
        binding.closeButton.setOnClickListener(RenameTrackClickListener(this, 1))
    }

    /**
     * Shifts the view 10 pixels to the right and back, and CycleInterpolator(7f) repeats this
     * seven times within 200 ms, starting 10 ms after start. A new object is returned on each
     * call.
     */
    fun createShakeAnimation(): TranslateAnimation {
        val shakeAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        shakeAnimation.duration = 200
        shakeAnimation.startOffset = 10
        shakeAnimation.interpolator = CycleInterpolator(7f)
        return shakeAnimation
    }

    /**
     * Disposing here stops config updates from reaching a detached dialog.
     */
    override fun onDetach() {
        super.onDetach()
        subscription?.dispose()
    }
}
