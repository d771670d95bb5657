/*
 * Shows a full-screen dialog holding one text input whose length is capped at maxLength, with a
 * button under binding.d that stays disabled until the trimmed text is non-empty. Each edit
 * re-checks the text, and an empty or capped value gets a shake animation and an error message.
 * The dialog registers with EventBus while resumed and unregisters on pause, so the sticky
 * CreateTrackDialogEvent is handled on each resume. Handling it copies the event's data into
 * fields and attaches the click listener for d. The user config subscription starts in
 * onActivityCreated and is disposed in onDetach.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.databinding.CreateTrackboardDialogBinding
import ai.cuddle.event.wrapper.CreateTrackDialogEvent
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.tracks.TrackedInsightMetadata
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.salespulse.R

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateTrackDialog : DialogFragment() {
    var subscription: Disposable? = null
    var userConfig: UserConfig? = null
    var pillsDomain: AnswerDomain? = null
    var source: String? = null
    lateinit var binding: CreateTrackboardDialogBinding
    /**
     * Serves as both the input filter's cap and the threshold for the "Max length reached" error,
     * so changing it moves both together.
     */
    var maxLength = 30
    var callChooseTrackboardOnDismiss: Boolean = true
    var insightSet: Set<TrackedInsightMetadata> = setOf()


    /**
     * Sticky delivery happens on the main thread right after registration in onResume, which comes
     * after onCreateView, so binding is already inflated here; d's click does nothing until this
     * runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("StringFormatInvalid")
    fun addToTrackData(createTrackDialogEvent: CreateTrackDialogEvent) {
        pillsDomain = createTrackDialogEvent.pillsDomain
        insightSet = createTrackDialogEvent.insightSet
        callChooseTrackboardOnDismiss = createTrackDialogEvent.callChooseTrackboardOnDismiss
        source = createTrackDialogEvent.source
        binding.d.setOnClickListener(DialogOnClickListener(this, createTrackDialogEvent))
    }


    /**
     * Moves 10 pixels along X, and CycleInterpolator(7f) turns that into 7 back-and-forth swings
     * within 200 ms, starting after 10 ms.
     */
    fun createShakeAnimation(): TranslateAnimation {
        val shakeAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
        shakeAnimation.duration = 200
        shakeAnimation.startOffset = 10
        shakeAnimation.interpolator = CycleInterpolator(7f)
        return shakeAnimation
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        binding.c.visibility = View.VISIBLE
        binding.d.setButtonLabel(
            context?.getString(R.string.CREATE_TRACKBOARD_BTN_CREATE_TITLE) ?: ""
        )
        // The button stays disabled until afterTextChanged finds non-blank text.
        binding.d.isButtonEnable = false//disabled button
        subscription = AskApplication.userConfigSubject.subscribe(
            CallbackDispatcher(
                this
            )
        )
        binding.c.setInputType(-6)
        binding.c.isFocusable = true
        binding.c.requestFocus()
        binding.c.isFocusableInTouchMode = true
        // This works together with SOFT_INPUT_STATE_VISIBLE in onCreateDialog to bring up the
        // keyboard for the focused input.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.c, InputMethodManager.SHOW_FORCED)

        binding.c.editTextView.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        binding.c.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Clears the error on every edit, and afterTextChanged may set it again right
                // after.
                binding.c.updateErrorState(false)

            }

            override fun afterTextChanged(editable: Editable?) {
                // Whitespace-only text such as "   " has length 3, so it skips the empty-error
                // branch below but still leaves the button disabled.
                if (!TextUtils.isEmpty(binding.c.getText().trim().toString())) {
                    binding.d.isButtonEnable = true

                } else {
                    binding.d.isButtonEnable = false
                }

                when {
                    binding.c.getText().length == 0 -> {
                        binding.c.startAnimation(createShakeAnimation())
                        binding.c.updateErrorState(true)
                        binding.c.setError("Name cannot be empty")
                    }
                    // LengthFilter stops the text from going past maxLength, so this branch fires
                    // exactly when the length reaches 30 (with the default), and stays active
                    // while it remains 30.
                    binding.c.getText().length >= maxLength -> {
                        binding.c.startAnimation(createShakeAnimation())
                        binding.c.updateErrorState(true)
                        binding.c.setError("Max length reached")
                    }
                    else -> {
                        binding.c.updateErrorState(false)
                        binding.c.setError("")
                    }

                }
            }
        })

        binding.b.setOnClickListener(DialogCloseClickListener(this))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sets the keyboard to show when the dialog window first gets focus.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CreateTrackboardDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Ends the user config subscription started in onActivityCreated.
        subscription?.dispose()
    }

    override fun onPause() {
        super.onPause()
        // The guard keeps the unregister and register calls balanced across repeated pause and
        // resume cycles.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists, so the dialog fills the screen in both
        // directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
