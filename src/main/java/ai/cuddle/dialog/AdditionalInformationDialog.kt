/*
 * Shows a full-screen dialog that explains how an answer was interpreted: its interpreted period,
 * date range, calendar basis, refresh row and a list of additional info fetched from the service.
 * onActivityCreated wires the list, the close button and three tooltip icons, then puts the dialog
 * into a loading state. While resumed, the dialog is registered on the default EventBus, and a
 * sticky AdditionalInfoEvent is delivered on the main thread to fetchAdditionalInfo. That method
 * fills the labels from the event's answer and query, then subscribes to an asynchronous request
 * whose handlers receive this dialog and a shared list.
 */
package ai.cuddle.dialog

import ai.cuddle.AskApplication
import ai.cuddle.adapters.AdditionalInfoAdater
import ai.cuddle.adapters.CallbackDispatcher
import ai.cuddle.databinding.AdditionalInformationDialogFragmentBinding
import ai.cuddle.event.wrapper.AdditionalInfoEvent
import ai.cuddle.models.AdditionalInfo
import ai.cuddle.salespulse.R
import ai.cuddle.service.IAskService
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import app.callbacks.DispatchingCallback

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.tooltip.Tooltip

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class AdditionalInformationDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; any access before that throws, so every other method relies on the
     * view already being inflated.
     */
    lateinit var binding: AdditionalInformationDialogFragmentBinding
    var adapter: AdditionalInfoAdater? = null
    /**
     * Copied from each delivered event and checked before the last-refresh row is shown.
     */
    private var trackboardId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            AdditionalInformationDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.MultiTrackboardDialogAnimaton
        // The adapter starts with no rows, so the list is empty until results arrive.
        adapter = AdditionalInfoAdater(emptyList())
        binding.additionalInfoRecyclerView.layoutManager =
            LinearLayoutManager(
                AskApplication.getAppContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        binding.additionalInfoRecyclerView.adapter = adapter
        binding.closeDialogImg.setOnClickListener {
            dismiss()
        }
        // Loading state: the progress animation plays and the list stays hidden until the fetched
        // data is handled.
        binding.glossaryText.visibility = View.GONE
        binding.progressBar2?.setVisibility(View.VISIBLE)
        binding.progressBar2?.playAnimation()
        binding.additionalInfoRecyclerView?.setVisibility(View.GONE)
        binding.infoInterpretedPeriod.setOnClickListener { v ->
            showTooltip(
                v,
                getString(R.string.ADDITIONAL_INFO_INTERPRETED_PERIOD_ICON)
            )
        }
        binding.infoDateRange.setOnClickListener { v ->
            showTooltip(
                v,
                getString(R.string.ADDITIONAL_INFO_DATE_RANGE_ICON)
            )
        }
        binding.infoDateThrough.setOnClickListener{v->
            showTooltip(v , getString(R.string.ADDITIONAL_INFO_LAST_REFRESH_ICON))
        }
    }

    /**
     * Builds a cancelable tooltip below the tapped icon with the given text; tapping the tooltip
     * dismisses it.
     */
    fun showTooltip(view: View, text: String) {
        Tooltip.Builder(view)
            .setGravity(Gravity.BOTTOM)
            .setText(text)
            .setCornerRadius(Utility.dpToPxFromSystem(8).toFloat())
            .setTextAppearance(R.style.DiagnosticsInfoTextStyle)
            .setCancelable(true)
            .setDismissOnClick(true)
            .setCornerRadius(view.context.resources.getDimension(R.dimen.diagnostics_info_content_padding))
            .setBackgroundColor(ContextCompat.getColor(AskApplication.getAppContext(),
                R.color.charcoalGrey))
            .setArrowWidth(Utility.dpToPxFromSystem(20).toFloat())
            .setArrowHeight(Utility.dpToPxFromSystem(9).toFloat())
            .setArrow(ContextCompat.getDrawable(AskApplication.getAppContext(),
                R.drawable.bottom_triangle_light))
            .setPadding(Utility.dpToPxFromSystem(5).toFloat())
            .show()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Sized in onStart because the dialog window exists by then; without this the dialog would
        // keep its default, smaller window size.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {

        super.onResume()
        // EventBus throws if an object registers twice, so the check keeps repeated onResume calls
        // safe.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering in onPause stops events from reaching the dialog while it is not in the
        // foreground.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
/**
 * Because the subscription is sticky, the last posted AdditionalInfoEvent is delivered at
 * registration even if it was posted before the dialog appeared. The event is not removed here, so
 * each onPause/onResume cycle delivers it again and repeats the fetch.
 */
@Subscribe(sticky= true,threadMode = ThreadMode.MAIN)
    fun fetchAdditionalInfo(additionalInfoEvent: AdditionalInfoEvent) {
        if (additionalInfoEvent.answerDomain != null) {
            // Prefers the answer inside latestAnswer and falls back to the domain's response when
            // there is no latest answer.
            val answer =
                if (additionalInfoEvent.answerDomain?.latestAnswer != null) additionalInfoEvent.answerDomain?.latestAnswer?.answer else additionalInfoEvent.answerDomain?.response
            trackboardId = additionalInfoEvent.trackboardId
            binding.latestPeriodText.visibility =
                if (additionalInfoEvent.answerDomain?.latestAnswer != null) View.VISIBLE else View.GONE
            // The non-null assertion throws if the event carries an answer domain without a query.
            val resultPeriod: String =
                AnswerInterpretationUtils.describePeriod(AskApplication.getAppContext(),
                    additionalInfoEvent.answerDomain?.query!!)
            binding.latestPeriodText.text = getString(R.string.LATEST_PERIOD_MORE_INFO, resultPeriod)
            // When describePeriod returns the select-period placeholder title, no period was
            // interpreted, so the whole interpreted-period block is hidden. This includes
            // latestPeriodText, even if it was made visible just above.
            if (resultPeriod.equals(requireContext().resources.getString(R.string.ASK_CARD_CTA_SELECT_PERIOD_TITLE))) {
                binding.interpretedPeriodSection.visibility = View.GONE
                binding.interpretedPeriodDisplayText.visibility = View.GONE
                binding.latestPeriodText.visibility=View.GONE
                binding.interpretdPeriodSeparator.visibility = View.GONE
            } else {
                binding.interpretedPeriodSection.visibility = View.VISIBLE
                binding.interpretedPeriodDisplayText.visibility = View.VISIBLE
                binding.interpretdPeriodSeparator.visibility = View.VISIBLE
                binding.interpretedPeriodDisplayText.text = resultPeriod
            }

            // The same placeholder check applies to the date range: if the period title equals the
            // selector title, the date-range rows are hidden instead of showing that title.
            if (AnswerInterpretationUtils.getPeriodTitleFor(additionalInfoEvent.answerDomain)
                    .equals(
                        AskApplication.getAppContext()
                            .getString(R.string.PERIOD_SELECTOR_TITLE)
                    )
            ) {
                binding.dateRangeDisplayText.visibility = View.GONE
                binding.interpretedDateRangeSection.visibility = View.GONE
                binding.interpretdRangeSeparator.visibility=View.GONE
            } else {
                binding.dateRangeDisplayText.visibility = View.VISIBLE
                binding.interpretedDateRangeSection.visibility = View.VISIBLE
                binding.interpretdRangeSeparator.visibility=View.VISIBLE
                binding.dateRangeDisplayText.text =
                    AnswerInterpretationUtils.getPeriodTitleFor(additionalInfoEvent.answerDomain)
            }

            val query = additionalInfoEvent.answerDomain?.query
            val ansDomainModel = additionalInfoEvent.answerDomain
            AnswerInterpretationUtils.setInterpretationText(ansDomainModel,
                binding.cardTitle,
                false,
                false)
            // A new Retrofit instance and service proxy is built for each delivered event.
            val apiService = Utility.createRetrofit().create(
                IAskService::class.java)
            val modalList =
                ArrayList<AdditionalInfo>()
            // With Retrofit's RxJava adapter, no request is made until subscribe is called below.
            val observable: Observable<Map<String, AdditionalInfo>?> =
                apiService.getAdditionalInfo(query!!)

            // A null calendarBasis hides both the period label and its text rather than leaving an
            // empty row.
            if(query?.calendarBasis!=null){
                binding.periodDisplayText.text=Utility.getDateOptionLabel(query.calendarBasis)
            } else {
                binding.periodDisplayText.visibility=View.GONE
                binding.periodLabel.visibility=View.GONE
            }

            // modalList is shared by the callback built here and the error consumer, so both work
            // on the same list.
            val dispatchingCallback = DispatchingCallback(query, modalList)
            val dispatcher = CallbackDispatcher(this)
            // subscribeOn runs the request on the IO scheduler, and observeOn delivers results to
            // the handlers on the main thread, where they may update views.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                dispatchingCallback,
                dispatcher,
                AdditionalInfoErrorConsumer(
                    this,
                    modalList
                ),
                Functions.emptyConsumer())
            // The last-refresh row is shown only when the event comes from the TRACK_FRAGMENT
            // source and both an insight ID and a trackboard ID are present. Otherwise it stays
            // hidden.
            if (additionalInfoEvent.source.equals("TRACK_FRAGMENT") && query?.insightID != null && trackboardId != null
            ) {
                binding.lastRefreshLabel.visibility = View.VISIBLE
                binding.lastRefreshText.visibility=View.VISIBLE
                    CoroutineScope(Dispatchers.Main).launch {
                    }
            } else {
                binding.lastRefreshLabel.visibility = View.GONE
                binding.lastRefreshText.visibility=View.GONE
            }
        }
    }

}
