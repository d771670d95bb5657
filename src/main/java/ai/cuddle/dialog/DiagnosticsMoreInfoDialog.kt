/*
 * Shows a full-screen dialog with details about an alert, driven by a sticky MoreInfoEvent from
 * EventBus. The view binding is created in onCreateView, and onActivityCreated sets up the lists,
 * click listeners and a loading state. The dialog registers for events in onResume and unregisters
 * in onPause. Each delivered event fills the "generated for" list from the query attributes,
 * requests additional info through Retrofit on the IO scheduler, and subscribes to the user config
 * subject. That last subscription is kept in `disposable` and released in onDestroy.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.activities.InteractiveTextColorUtil
import ai.cuddle.adapters.AlertGeneratedForAdapter
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.adapters.MoreInfoAdapter
import ai.cuddle.databinding.FragmentDiagnosticsMoreInfoDialogBinding
import ai.cuddle.event.wrapper.MoreInfoEvent
import ai.cuddle.fragments.callbacks.OnShowMoreFragmentInteractionListener
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.models.AlertedGeneratedFor
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DispatchingCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A null listener or a null hideButton is accepted, and a null hideButton counts as false, so the
 * manage row is shown.
 */
class DiagnosticsMoreInfoDialog(
    private var onShowMoreFragmentHomeInteractionListener: OnShowMoreFragmentInteractionListener? = null,
    private val hideButton: Boolean? = null
) : DialogFragment() {

    /**
     * Rebuilt from scratch on every delivered event, so rows never pile up across deliveries.
     */
    private var alertGeneratedFor: ArrayList<AlertedGeneratedFor>? = null
    internal var moreInfoAdapter: MoreInfoAdapter? = null
    private var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_diagnostics_more_info_dialog, container, false)
        binding =FragmentDiagnosticsMoreInfoDialogBinding.bind(view)
        return view
    }

    /**
     * Assigned in onCreateView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding:FragmentDiagnosticsMoreInfoDialogBinding
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        // Starts with an empty list, and the RecyclerView gets this adapter right away, before any
        // data arrives.
        moreInfoAdapter = MoreInfoAdapter(emptyList())
        binding.additionalInfoRecyclerView.layoutManager =
            LinearLayoutManager(AskApplication.appContext, LinearLayoutManager.VERTICAL, false)
        binding.alertGeneratedForRecyclerView.layoutManager =
            LinearLayoutManager(AskApplication.appContext, LinearLayoutManager.VERTICAL, false)
        binding.additionalInfoRecyclerView.adapter = moreInfoAdapter
        // The integer passed to MoreInfoClickListener tells the two click targets apart: 0 here
        // and 1 for manageClick.
        binding.followGeneratedForView.setOnClickListener(MoreInfoClickListener(this, 0))
        binding.becauseYouAreFollowing.visibility = View.GONE
        // Loading state: the spinner is shown and the additional-info list stays hidden until the
        // request's callbacks run.
        binding.progressBar2.visibility = View.VISIBLE
        binding.additionalInfoRecyclerView.visibility = View.GONE
        // The `!!` cannot fail, because the null check comes first, so only an explicit true hides
        // the row.
        if (hideButton != null && hideButton!!) {
            binding.manageClick.visibility = View.GONE
        } else {
            binding.manageClick.visibility = View.VISIBLE
            val tokens = AskApplication.getTokens()
            // Without tokens, the label and arrow keep their layout colors.
            if (tokens != null) {
                InteractiveTextColorUtil.applyInteractiveColor(binding.manageClickLabel)
                binding.manageClickArrow.setColorFilter(
                    Utility.parseColorString(
                        tokens.textInteractive
                    )
                )
            }
            binding.manageClick.setOnClickListener(MoreInfoClickListener(this, 1))
        }
    }

    override fun onDestroy() {
        if (null != disposable) {
            // Disposes only the user config subscription; the Retrofit subscription is not stored
            // here.
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The check stops unregister from failing when onResume never registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because the event is sticky, each register in onResume delivers the latest MoreInfoEvent
     * again on the main thread. This rebuilds the list and repeats the request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fetchAdditionalInfo(additionalInfoEvent: MoreInfoEvent) {
        // Without a query, the whole update is skipped and the views keep their loading state.
        if (additionalInfoEvent.alertResponse?.query != null) {
            val basis = additionalInfoEvent.alertResponse?.query?.calendarBasis
            binding.periodDisplayTextNudgeMoreInfo.text = Utility.getDateOptionLabel(basis)

            alertGeneratedFor = ArrayList()
            if (additionalInfoEvent.alertResponse != null
                && additionalInfoEvent.alertResponse?.query != null
                && additionalInfoEvent.alertResponse?.query?.attributes != null
            ) {
                for (attribute in additionalInfoEvent.alertResponse?.query?.attributes!!) {
                    alertGeneratedFor?.add(AlertedGeneratedFor());
                    // empty entries get removed, so the entry just added is always the last one
                    val lastIndex = (alertGeneratedFor?.size ?: 0) - 1

                    if (attribute.filterValues != null) {
                        // Each pass overwrites the title, so the last filter's label wins. For
                        // example, labels "A" and "B" leave the title "B".
                        for (filter in attribute.filterValues) {
                            alertGeneratedFor?.get(lastIndex)?.title = filter.label
                        }
                    }
                    alertGeneratedFor?.get(lastIndex)?.subtitle = attribute.label

                    // TextUtils.isEmpty treats null and "" alike, so a row is dropped only when
                    // both title and subtitle are null or empty.
                    if(TextUtils.isEmpty(alertGeneratedFor?.get(lastIndex)?.title) && TextUtils.isEmpty(alertGeneratedFor?.get(lastIndex)?.subtitle))
                        alertGeneratedFor?.removeAt(lastIndex)
                }
            }

            // Replaces the layout manager set in onActivityCreated with an equal vertical one.
            binding.alertGeneratedForRecyclerView.layoutManager = LinearLayoutManager(AskApplication.appContext, LinearLayoutManager.VERTICAL, false)
            val adapter =  AlertGeneratedForAdapter(alertGeneratedFor)
            binding.alertGeneratedForRecyclerView.adapter = adapter

            // The list is never null at this point, so an empty list hides both the label and the
            // RecyclerView.
            if(alertGeneratedFor?.isEmpty() == true){
                binding.alertGeneratedForLabel.visibility = View.GONE
                binding.alertGeneratedForRecyclerView.visibility = View.GONE
            }else{
                binding.alertGeneratedForLabel.visibility = View.VISIBLE
                binding.alertGeneratedForRecyclerView.visibility = View.VISIBLE
            }

            // The same list goes to both the success callback and the error consumer, so either
            // one can fill or read it.
            val additionalInfoList = ArrayList<AdditionalInfo>()
            Utility.createRetrofit()
                .create(IAskService::class.java)
                .getAdditionalInfo(additionalInfoEvent.alertResponse?.query!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DispatchingCallback(additionalInfoEvent, additionalInfoList), CallbackDispatcher(this@DiagnosticsMoreInfoDialog), AdditionalInfoErrorConsumer(this@DiagnosticsMoreInfoDialog, additionalInfoList), Functions.emptyConsumer())

            // Each event replaces this reference with a new subscription to the user config
            // subject.
            disposable = AskApplication.userConfigSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(DispatchingCallback(this@DiagnosticsMoreInfoDialog, additionalInfoEvent), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            // The check stops EventBus from throwing on a second register when the dialog resumes
            // again.
            EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, so the full-screen size is set here
        // rather than earlier.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

}
