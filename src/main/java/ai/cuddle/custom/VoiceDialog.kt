/*
 * A full-screen voice-input dialog moves through listening, processing, failed and success screens
 * as VoicePresenter calls the VoiceDialogView methods. onCreate inflates the binding, wires the
 * listeners and creates the presenter. onShow then either plays a circular reveal whose end starts
 * listening, or starts listening at once. showListeningState starts a ten-second countdown; unless
 * the processing flag turns true first, the countdown shows a no-record message and stops the
 * presenter. Recognized text goes into an editable field whose font size is recalculated whenever
 * its length changes, and the back key plays the reverse reveal before the dialog is dismissed.
 */
package ai.cuddle.custom

import ai.cuddle.AskApplication
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.databinding.DialogVoiceLayoutBinding
import ai.cuddle.presenter.VoicePresenter
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.views.VoiceDialogView
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.github.ybq.android.spinkit.style.ThreeBounce
import com.tooltip.Tooltip
import com.transitionseverywhere.ChangeText
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.Transition
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet

/**
 * A dialog with the D1NoTitleDim style that is also its own show listener, key listener, keyboard
 * listener and presenter view, so all of these events arrive at this one object; callbacks may be
 * null.
 */
class VoiceDialog(context: Context, val callbacks: IVoiceDialogCallbacks?) : Dialog(
    context,
    R.style.D1NoTitleDim
), DialogInterface.OnShowListener, DialogInterface.OnKeyListener, CustomEditText.KeyboardListener, VoiceDialogView {
    /**
     * Read only in onShow: when true, the opening reveal runs and listening starts at its end;
     * when false (the default), the root is shown and listening starts at once.
     */
    var animateReveal = false
    /**
     * Cleared by resetInputView.
     */
    var rippleActive = false
    /**
     * Assigned in onCreate, so any method here that touches the binding before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogVoiceLayoutBinding
    /**
     * Origin of the opening reveal, (0, 0) unless a caller sets it; the closing branch of
     * revealShow overwrites both coordinates with the close image's position.
     */
    var revealCenterX = 0
    var revealCenterY = 0
    var pendingLength = 0
    /**
     * Set true by showProcessingState and pulseBackground and false by showListeningState; the
     * listening countdown checks it on every tick and cancels itself once it is true.
     */
    var processing = false

    /**
     * At most one tooltip is kept here; the countdown builds a new one only while this is null.
     */
    var tooltip: Tooltip? = null
    var presenter: VoicePresenter? = null

    /**
     * Pixel sizes converted once from 8 dp and 5 dp; the tooltip uses the first as padding and the
     * second as corner radius.
     */
    val tooltipInset = Utility.dpToPxFromSystem(8)
    val tooltipOffset = Utility.dpToPxFromSystem(5)

    /**
     * Obtained in onCreate; showFailedState vibrates through it and releaseResources cancels any
     * running vibration.
     */
    var vibrator: Vibrator? = null

    /**
     * Clears the reference only if the tooltip is still showing, so a tooltip that exists but is
     * hidden stays referenced and blocks a new one in the countdown.
     */
    fun dismissTooltip() {
        if (tooltip != null && tooltip?.isShowing == true) {
            tooltip?.dismiss()
            tooltip = null
        }
    }

    fun releaseResources() {
        dismissTooltip()
        vibrator?.cancel()
    }

    /**
     * Animates the text size over 100 ms from the current size back to the size recorded in
     * onCreate, then starts a delayed transition so that the tap-to-edit label appears animated.
     */
    fun resetInputView() {
        rippleActive = false
        binding.voiceTextEdit?.setKeyboardOpen(false)
        binding.voiceTextEdit?.isCursorVisible = false
        binding.voiceTextEdit?.let {
            val valueAnimator =
                ValueAnimator.ofFloat(it.textSize, it.oldFontSize.toFloat())
            valueAnimator.duration = 100
            valueAnimator.addUpdateListener(ShowMoreClickListener(it))
            valueAnimator.start()
        }
        TransitionManager.beginDelayedTransition(binding.root, null)
        binding.tapToEditTextView?.visibility = View.VISIBLE
    }

    @RequiresApi
    fun revealShow(show: Boolean, dialog: Dialog?) {
        binding.shapeRipple?.setEnableColorTransition(true)
        binding.shapeRipple?.setRippleColor(ContextCompat.getColor(context, R.color.white))
        binding.shapeRipple?.setRippleDuration(3000)
        // The ripple radius is a quarter of the root width, for example 270 px on a 1080 px root;
        // before layout the width is 0, so 200 px is used.
        var maxWidth = binding.root.width / 4
        if (maxWidth == 0) maxWidth = 200
        binding.shapeRipple?.setRippleMaximumRadius(maxWidth.toFloat())
        binding.shapeRipple?.setRippleCount(4)

        // The screen diagonal, so the circle covers every corner even from a corner origin; a 1080
        // by 1920 root gives about 2202.
        val finalRadius = Math.hypot(
            binding.root.width.toDouble(),
            binding.root.height.toDouble()
        ).toInt()
        if (show) {
            // The opening reveal grows from radius 0 to the diagonal. The root is made visible
            // before start so the clip has something to show, and starting listening waits for the
            // end of the 300 ms animation.
            val anim = ViewAnimationUtils.createCircularReveal(
                binding.root,
                revealCenterX, revealCenterY,
                0f, finalRadius.toFloat()
            )
            binding.root.visibility = View.VISIBLE
            anim.duration = 300
            anim.start()
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    presenter?.startListening()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        } else {
            // For closing, the origin moves to the close image's x and y, which are its top-left
            // position within its parent, with 0 when the view is null.
            revealCenterX = binding.closeDialogImg?.x?.toInt() ?: 0
            revealCenterY = binding.closeDialogImg?.y?.toInt() ?: 0
            val anim = ViewAnimationUtils.createCircularReveal(
                binding.root,
                revealCenterX, revealCenterY,
                finalRadius.toFloat(),
                0f
            )
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                // Hides the root once the circle has shrunk to zero and only then dismisses the
                // dialog that was passed in; onKey passes this dialog.
                override fun onAnimationEnd(animation: Animator) {
                    binding.root.visibility = View.INVISIBLE
                    dialog?.dismiss()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            anim.duration = 300
            anim.start()
        }
    }

    /**
     * The ChangeText out-in transition fades the old message out and the failure message in.
     * Vibration waits for the transition's end: 500 ms, through VibrationEffect on API 26 and
     * later, otherwise through the older call. The second delayed transition slides the record
     * button in from the bottom.
     */
    override fun showFailedState() {
        dismissTooltip()

        binding.voiceMessageText?.visibility = View.VISIBLE
        val transitionSet = TransitionSet()
        val changeText = ChangeText()
        changeText.setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN)
        transitionSet.addTransition(changeText)
        transitionSet.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else vibrator?.vibrate(500)
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)
        binding.voiceMessageText?.text =
            context.resources.getString(R.string.VOICE_ASK_SCREEN_STATE_FAILED_TO_UNDERSTAND)
        binding.voiceMessageText?.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.backgroundColorView?.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.error_text
            )
        )
        binding.sttStatusText?.visibility = View.GONE
        binding.voiceTextEdit?.visibility = View.GONE
        binding.progressBar?.visibility = View.GONE
        binding.sendButton?.visibility = View.GONE
        binding.recordBtnError?.visibility = View.GONE
        TransitionManager.beginDelayedTransition(binding.root, Slide(Gravity.BOTTOM))
        binding.recordBtn?.visibility = View.VISIBLE
        binding.tapToEditTextView?.visibility = View.GONE
        // Utility.deleteFilesDir is called here and at the end of onSuccessResponse.
        Utility.deleteFilesDir(context)

        binding.voiceMessageText?.let {
            // A horizontal shake of 0 to 10 px; CycleInterpolator(7) gives seven back-and-forth
            // cycles within the 200 ms duration, after a 10 ms start offset.
            val translateAnimation = TranslateAnimation(0F, 10F, 0F, 0F)
            translateAnimation.duration = 200
            translateAnimation.startOffset = 10
            translateAnimation.interpolator = CycleInterpolator(7f)
            it.animation = translateAnimation
        }
    }

    /**
     * Sets processing first, so a running listening countdown cancels on its next tick instead of
     * replacing this screen with the no-record message.
     */
    override fun showProcessingState() {
        processing = true
        dismissTooltip()
        binding.sttStatusText?.visibility = View.GONE
        val changeText = ChangeText()
        changeText.setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN)
        // only the message: the recognized text set right after must not be faded back to the empty one
        changeText.addTarget(binding.voiceMessageText)
        TransitionManager.beginDelayedTransition(binding.root, changeText)
        binding.voiceMessageText?.text =
            context.resources.getString(R.string.VOICE_ASK_SCREEN_STATE_TRYING_TO_UNDERSTAND_MESSAGE)
        binding.progressBar?.visibility = View.VISIBLE
        binding.pauseBtn?.visibility = View.GONE
        // Asks for a new layout after the progress bar appears and the pause button is removed.
        binding.root.requestLayout()

        binding.recordBtn?.visibility = View.GONE
        binding.sendButton?.visibility = View.GONE
        binding.recordBtnError?.visibility = View.GONE
        binding.tapToEditTextView?.visibility = View.GONE
    }

    /**
     * Shows the recognized text in the edit field, with a fade-and-slide set that targets only
     * that field, and hides the status and message texts.
     */
    override fun onSuccessResponse(message: String) {
        binding.voiceMessageText?.visibility = View.GONE
        binding.sttStatusText?.visibility = View.GONE
        binding.tapToEditTextView?.visibility = View.VISIBLE
        dismissTooltip()

        val transitionSet = TransitionSet()
        transitionSet.addTransition(Fade(3))
        transitionSet.addTransition(Slide(Gravity.BOTTOM))
        transitionSet.addTarget(binding.voiceTextEdit)
        transitionSet.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)
        binding.voiceTextEdit?.visibility = View.VISIBLE
        binding.progressBar?.visibility = View.GONE

        // Drop a trailing period from the recognized text
        var trimmedMessage = message
        // For example, "show sales." becomes "show sales" and "..." becomes "..", since only the
        // final character is removed; "a.b" and an empty message stay unchanged.
        if (message.isNotEmpty() && message.lastIndexOf(".") == message.length - 1) trimmedMessage =
            message.substring(0, message.lastIndexOf("."))
        binding.voiceTextEdit?.setText(trimmedMessage)
        // Places the cursor after the last character, but only when the field has text.
        if ((binding.voiceTextEdit?.text?.length ?: 0) > 0) binding.voiceTextEdit?.setSelection(
            binding.voiceTextEdit?.text?.length ?: 0
        )
        LoggerUtility.log(
            "Voice",
            "Voice line count ${binding.voiceTextEdit?.lineCount} font size ${binding.voiceTextEdit?.textSize} text length ${binding.voiceTextEdit?.text?.length} height ${binding.voiceTextEdit?.height} line height ${binding.voiceTextEdit?.lineHeight}"
        )

        // Each visibility change is preceded by its own delayed Slide transition, so the send and
        // error buttons slide up from the bottom separately.
        binding.recordBtn?.visibility = View.GONE
        TransitionManager.beginDelayedTransition(binding.root, Slide(Gravity.BOTTOM))
        binding.sendButton?.visibility = View.VISIBLE
        TransitionManager.beginDelayedTransition(binding.root, Slide(Gravity.BOTTOM))
        binding.recordBtnError?.visibility = View.VISIBLE
        // Restores the interactive background colour, which may have been replaced by the error
        // colour in showFailedState.
        binding.backgroundColorView?.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.ui_interactive
            )
        )
        Utility.deleteFilesDir(context)
    }

    override fun isPauseVisible(): Boolean {
        return binding.pauseBtn?.visibility == View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and layout are set before setContentView, because Android rejects
        // requestWindowFeature after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.let { dialogWindow ->
            val lp: WindowManager.LayoutParams? = dialogWindow.attributes
            // Clears only the FLAG_BLUR_BEHIND bit and keeps the other flags; the MATCH_PARENT
            // layout then makes the dialog fill the screen.
            if (lp != null) lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            dialogWindow.attributes = lp
            dialogWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
        super.onCreate(savedInstanceState)
        binding = DialogVoiceLayoutBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.root.visibility = View.VISIBLE
        binding.voiceTextEdit.setOnKeyboardListener(this)
        presenter = VoicePresenter(this, context)
        binding.voiceTextEdit.isCursorVisible = false
        binding.voiceTextEdit.lineCount
        // Records the starting text size, which resetInputView animates back to.
        binding.voiceTextEdit.setOldFontSize(binding.voiceTextEdit.textSize.toInt())
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Each clickable view gets a VoiceDialogOnClickListener built from this dialog and its own
        // integer code; the work for each code is done by that class.
        binding.closeDialogImg.setOnClickListener(VoiceDialogOnClickListener(this, 0))
        binding.pauseBtn.setOnClickListener(VoiceDialogOnClickListener(this, 1))
        setOnShowListener(this)
        setOnKeyListener(this)
        binding.recordBtn.setOnClickListener(VoiceDialogOnClickListener(this, 2))
        binding.sendButton.setOnClickListener(VoiceDialogOnClickListener(this, 4))
        binding.recordBtnError?.setOnClickListener(VoiceDialogOnClickListener(this, 3))
        binding.backgroundColorView.setOnClickListener(VoiceDialogOnClickListener(this, 5))
        binding.progressBar.indeterminateDrawable = ThreeBounce()
        // AskCompleteAction receives this dialog and is called on every layout change of the root.
        binding.root.addOnLayoutChangeListener(AskCompleteAction(this))
        binding.tapToEditTextView.setOnClickListener(VoiceDialogOnClickListener(this, 6))
        // previousLength is captured in beforeTextChanged, so the font size is recalculated only
        // when the length changes; replacing one character with one other keeps the same size.
        binding.voiceTextEdit.addTextChangedListener(object : TextWatcher {
            var previousLength = 0
            override fun afterTextChanged(s: Editable) {
                if (s.length != previousLength) {
                    val newFontSize = binding.voiceTextEdit.calculateFontSize(s.length)
                    // The computed size is applied in pixels, and scrolling back to (0, 0) keeps
                    // the start of the text visible after a resize.
                    binding.voiceTextEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize.toFloat())
                    binding.voiceTextEdit.scrollTo(0, 0)
                    LoggerUtility.log(
                        "Voice",
                        "Voice new font size $newFontSize textLengthCount ${s.length} height ${binding.voiceTextEdit.height} line height ${binding.voiceTextEdit.lineHeight} min font size ${binding.voiceTextEdit.minFontSize}"
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousLength = s.length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Back starts the closing reveal, which dismisses the dialog when it ends; returning true
     * stops the default cancel, so dismissal waits for the animation. The field is cleared at
     * once, and every other key returns false for default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            revealShow(false, this)
            binding.voiceMessageText?.visibility = View.GONE
            binding.sttStatusText?.visibility = View.GONE
            binding.voiceTextEdit?.visibility = View.VISIBLE
            binding.voiceTextEdit?.setText("")
            return true
        }
        return false
    }

    override fun onShow(dialog: DialogInterface) {
        // With no reveal, listening starts as soon as the dialog is shown.
        if (animateReveal) revealShow(true, null)
        else {
            val location = IntArray(2)
            binding.pauseBtn?.getLocationOnScreen(location)
            binding.root.visibility = View.VISIBLE
            presenter?.startListening()
        }
    }

    /**
     * Acts only when the keyboard closes while the edit field is visible and the tap-to-edit label
     * is gone, which is the editing state. It hides the keyboard and, 300 ms later, restores the
     * input view and shows the send button; the timer's ticks do nothing.
     */
    override fun onKeyboardStateChanged(me: CustomEditText?, open: Boolean) {
        if (!open) {
            if (binding.voiceTextEdit?.visibility == View.VISIBLE && binding.tapToEditTextView?.visibility == View.GONE) {
                Utility.hideKeyboard(
                    context,
                    if (binding.voiceTextEdit != null) binding.voiceTextEdit?.windowToken else null
                )
                object : CountDownTimer(300, 100) {
                    override fun onFinish() {
                        resetInputView()
                        binding.sendButton?.visibility = View.VISIBLE
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()
            }
        }
    }

    /**
     * Fades the background from 0.7 to full opacity and back once, because of REVERSE with a
     * repeat count of 1. Volumes from 15 to 30 give 250 ms each way, above 30 up to 45 give 100
     * ms, and above 45 give 50 ms; below 15 the Animation default duration stays. Setting
     * processing makes the listening countdown cancel on its next tick.
     */
    override fun pulseBackground(volume: Double) {
        val pulse: Animation = AlphaAnimation(.7F, 1.0F)
        when {
            volume in 15.0..30.0 -> pulse.duration = 250
            volume > 30 && volume <= 45 -> pulse.duration = 100
            volume > 45 -> pulse.duration = 50
            else -> {}
        }
        pulse.startOffset = 20
        pulse.repeatMode = Animation.REVERSE
        pulse.repeatCount = 1
        binding.backgroundColorView?.startAnimation(pulse)
        processing = true
    }

    override fun showListeningState() {
        // Resets processing before a new countdown starts, otherwise that countdown would cancel
        // on its first tick.
        processing = false
        binding.content?.startRippleAnimation()
        binding.backgroundColorView?.background = ContextCompat.getDrawable(
            context, R.color.ui_interactive
        )
        binding.tapToEditTextView?.visibility = View.GONE
        binding.sttStatusText?.visibility = View.GONE
        binding.voiceMessageText?.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.voiceMessageText?.visibility = View.VISIBLE
        binding.voiceMessageText?.text =
            context.resources.getString(R.string.VOICE_ASK_SCREEN_STATE_LISTENING_MESSAGE)
        binding.voiceTextEdit?.visibility = View.INVISIBLE
        binding.progressBar?.visibility = View.GONE
        binding.content?.visibility = View.VISIBLE
        binding.sendButton?.visibility = View.GONE
        binding.recordBtn?.visibility = View.GONE
        binding.recordBtnError?.visibility = View.GONE
        binding.pauseBtn?.visibility = View.VISIBLE

        // When the presenter says to skip the timeout, no countdown starts and this screen stays
        // until another state call replaces it.
        if (presenter?.shouldSkipTimeout() == true) return

        // A ten-second countdown with one-second ticks; if it is not cancelled, onFinish ends the
        // ripple animation if it is running, shows only the record button with the no-record
        // message and stops the presenter.
        object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                dismissTooltip()
                val changeText = ChangeText()
                changeText.setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN)
                TransitionManager.beginDelayedTransition(binding.root, changeText)
                binding.voiceMessageText?.text =
                    context.resources.getString(R.string.voice_no_record_message)
                binding.voiceMessageText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.content?.let {
                    if (it.animationRunning) {
                        it.animatorSet.end()
                        it.animationRunning = false
                    }
                }
                binding.pauseBtn?.visibility = View.GONE
                binding.sttStatusText?.visibility = View.GONE
                binding.voiceTextEdit?.visibility = View.GONE
                binding.progressBar?.visibility = View.GONE
                binding.sendButton?.visibility = View.GONE
                binding.recordBtnError?.visibility = View.GONE
                TransitionManager.beginDelayedTransition(binding.root, Slide(Gravity.BOTTOM))
                binding.recordBtn?.visibility = View.VISIBLE
                presenter?.stopListening()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (processing) {
                    cancel()
                }
                // The hint appears once less than 7000 ms remain, at the first tick about three
                // seconds in, and only above a visible pause button when no tooltip is held; it is
                // anchored above that button.
                if ((millisUntilFinished < 7000) && tooltip == null) {
                    binding.pauseBtn?.let {
                        if (it.visibility == View.VISIBLE) {
                            val tooltipBuilder = Tooltip.Builder(it).apply {
                                setGravity(Gravity.TOP)
                                setText(AskApplication.appContext.getString(R.string.VOICE_ASK_SCREEN_ACTION_TAP_WHEN_DONE))
                                setPadding(tooltipInset)
                                setTextColor(ContextCompat.getColor(context, R.color.white))
                                setTextAppearance(R.style.TapWhenDoneTextStyle)
                                setBackgroundColor(
                                    ContextCompat.getColor(context, R.color.voice_tooltip_background_color))
                                setArrowWidth(Utility.dpToPxFromSystem(20))
                                setArrowHeight(Utility.dpToPxFromSystem(9))
                                setArrow(ContextCompat.getDrawable(context, R.drawable.anchor))
                                setCornerRadius(tooltipOffset)
                            }
                            tooltip = tooltipBuilder.build()
                            tooltip?.show()
                        }
                    }
                }
                LoggerUtility.log("Voice", "$millisUntilFinished remaining")
            }
        }.start()
    }

    override fun stopListening() {
        // Fades the ripple content out over 500 ms; the timer below waits the same 500 ms before
        // telling the presenter to stop. The tooltip is dismissed at once.
        val transition = TransitionSet()
        transition.setDuration(500)
        transition.addTransition(Fade(3))
        TransitionManager.beginDelayedTransition(binding.root, transition)
        binding.content?.setVisibility(View.INVISIBLE)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {
                binding.content?.let {
                    if (it.animationRunning) {
                        it.animatorSet.end()
                        it.animationRunning = false
                    }
                }
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        object : CountDownTimer(500, 100) {
            override fun onFinish() {
                presenter?.stopListening()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()

        dismissTooltip()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Contract for the constructor's callbacks argument: a message that may be null, and an
     * attribute and measure pair with an optional DialogFragment.
     */
    interface IVoiceDialogCallbacks {
        fun onVoiceMessage(message: String?)
        fun onAddColumn(attribute: String?, measure: String?, dialog: androidx.fragment.app.DialogFragment?)
    }
}
