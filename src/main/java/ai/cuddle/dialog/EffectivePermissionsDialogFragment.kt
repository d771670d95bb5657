/*
 * Shows the onboarding questions layout as a dialog titled for effective permissions and streams
 * AskApplication.permissionsSubject into a CallbackDispatcher built with this fragment. Lifecycle
 * order matters: onCreateView sets the binding, onViewCreated subscribes and keeps the Disposable,
 * onActivityCreated uses the binding, onStart posts a TaskRunnable, and onDetach ends the
 * subscription.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.TaskRunnable
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.adapters.EffectivePermissionAdapter
import ai.cuddle.databinding.DialogOnboardingQuestionsBinding
import ai.cuddle.salespulse.R

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EffectivePermissionsDialogFragment : DialogFragment() {

    lateinit var binding: DialogOnboardingQuestionsBinding
    /**
     * Subscription made in onViewCreated; null until then, and disposed in onDetach.
     */
    var disposable: Disposable? = null
    var adapter : EffectivePermissionAdapter? = null

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton


        binding.titleText.text = getString(R.string.effective_permission_title)
        binding.backArrow.setOnClickListener(DialogCloseClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        // Handler() binds to the current thread's Looper, the main thread here, so TaskRunnable
        // runs on a later loop pass, after onStart returns.
        Handler().post(TaskRunnable(this))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_onboarding_questions, container, false)

        // Create dialog fragment binding.
        binding = DialogOnboardingQuestionsBinding.bind(view)

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Skips the call when no subscription was made or it is already disposed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscription work runs on the IO scheduler, while items reach the dispatcher on the main
        // thread, where views can be touched.
        disposable = AskApplication.permissionsSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackDispatcher(this))

    }
}
