/*
 * Shows a full-screen welcome dialog that the user cannot cancel. It fades in a greeting built
 * from a stored first name and slides it up 32dp over 900ms. Five seconds later it posts
 * TaskRunnable with this dialog to the main looper. The host activity becomes the listener if it
 * implements OnFullScreenOnboardingInteractionListener, and the inflated binding must exist before
 * onActivityCreated uses it.
 */
package ai.cuddle.dialog

import ai.cuddle.TaskRunnable
import ai.cuddle.databinding.FragmentFullScreenOnboardingDialogBinding
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager

class FullScreenOnboardingDialog: DialogFragment() {
    var listener: OnFullScreenOnboardingInteractionListener? = null
    private lateinit var binding: FragmentFullScreenOnboardingDialogBinding

    companion object {
        /**
         * Packs the title and number into arguments so they survive the fragment being recreated.
         */
        fun newInstance(title: String, param2: Int) = FullScreenOnboardingDialog().apply {
            arguments = Bundle().apply {
                putString("param1", title)
                putInt("param2", param2)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.FadeInDialogAnimation
        // Starting a delayed Fade on the layout animates the change of welcomeTextNew to VISIBLE
        // on the next frame.
        TransitionManager.beginDelayedTransition(binding.welcomeTextLayout, Fade())
        // Moves from y 0 to minus 32dp, so the text rises. fillAfter keeps it at the end position
        // instead of snapping back.
        val animation = TranslateAnimation(0f, 0f, 0f, -((Utility.dpToPxFromSystem(32)).toFloat()))
        animation.duration = 900
        animation.fillAfter = true
        binding.welcomeTextNew.visibility = View.VISIBLE
        // The preference key is read as written. If nothing is stored, null is passed as the
        // format argument.
        binding.welcomeTextNew.text = context?.getString(R.string.WELCOME_SCREEN_MESSAGE, Utility.getStringPreference(activity, "FIRS_TNAME", null))
        binding.welcomeTextNew.startAnimation(animation)
        // The alpha animation runs alongside the slide for the same 900ms, so the text fades in
        // while rising.
        binding.welcomeTextNew.animate().alpha(1f).setDuration(900)
        // The user cannot leave with back or an outside touch; the delayed task handles what comes
        // next.
        isCancelable = false

        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this), 5000)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(context is OnFullScreenOnboardingInteractionListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getInt("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // This sets the host activity's status bar, not the dialog's, so the change stays after
        // the dialog closes.
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)

        binding = FragmentFullScreenOnboardingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT)

    }

    /**
     * The host activity implements this to be picked up as listener in onAttach.
     */
    interface OnFullScreenOnboardingInteractionListener {
        fun onWelcomeFinished()
    }
}
