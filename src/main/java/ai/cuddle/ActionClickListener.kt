package ai.cuddle

import ai.cuddle.adapters.DataDiscoveryAllTransactionsAdapter
import ai.cuddle.adapters.LanguageChangeAdapter
import ai.cuddle.adapters.ProjectChangeAdapter
import ai.cuddle.adapters.holders.ProjectChangeViewHolder
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.CustomDateFrequencyText
import ai.cuddle.custom.DataDiscoveryTransactionsView
import ai.cuddle.custom.curatedanalysis.CuratedAnalysisBOListItemView
import ai.cuddle.event.wrapper.TrackEvent
import ai.cuddle.fragments.callbacks.IDataDiscoveryCallbacks
import ai.cuddle.models.datadiscovery.Transaction
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.AttributeFilters
import ai.cuddle.models.language.Language
import ai.cuddle.models.auth.Project
import ai.cuddle.models.tracks.BulkAddToTrackResponse
import ai.cuddle.salespulse.R
import ai.cuddle.service.AddToTrackService
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ActionClickListener : View.OnClickListener {
  private var none = Any()
  private var none1 = Any()
  private var none2 = Any()
  private val kind: Int
  private var activity: AbstractMainActivity? = null
  private var query: String? = null
  private var query1: Snackbar? = null

  constructor(activity: AbstractMainActivity, filters: AnswerDomain, question: String) : super() {
    kind = 1
    this.activity = activity
    none = filters
    query = question
  }

  constructor(activity: AbstractMainActivity, query: String, snackbar: Snackbar) : super() {
    kind = 2
    this.activity = activity
    this.query = query
    query1 = snackbar
  }

  constructor(holder: ProjectChangeViewHolder, view: LanguageChangeAdapter, project: Language) : super() {
    kind = 3
    none = holder
    none1 = view
    none2 = project
  }

  constructor(holder: ProjectChangeViewHolder, view: ProjectChangeAdapter, project: Project) : super() {
    kind = 4
    none = holder
    none1 = view
    none2 = project
  }

  constructor(text: CustomDateFrequencyText, recurrence: AnswerDomain, frequencyList: Ref.ObjectRef<*>) : super() {
    kind = 5
    none = text
    none1 = recurrence
    none2 = frequencyList
  }

  constructor(list: List<*>, view: DataDiscoveryTransactionsView, callbacks: IDataDiscoveryCallbacks) : super() {
    kind = 6
    none = view
    none1 = list
    none2 = callbacks
  }

  constructor(view: CuratedAnalysisBOListItemView, callback: (AttributeFilters) -> Unit, queryFilters: AttributeFilters) : super() {
    kind = 7
    none = view
    none1 = callback
    none2 = queryFilters
  }

  constructor(source: String, activity: AbstractMainActivity, baseModel: BulkAddToTrackResponse) : super() {
    kind = 0
    query = source
    this.activity = activity
    none1 = baseModel
  }

  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        (none1 as BulkAddToTrackResponse).let {
          val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
          intent.putExtra("SOURCE", query)
          activity?.startService(intent)
          EventBus.getDefault().postSticky(TrackEvent(it.error!!.toSet(), it.trackboardName, it.trackboardId))
        }
      }
      1 -> {
        val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
        intent.putExtra("SOURCE", "SHOW_MORE_ASK_FRAGMENT")
        activity?.startService(intent)
        EventBus.getDefault().postSticky(TrackEvent(none as AnswerDomain, query, null))
      }
      2 -> {
        activity?.viewTrackboard(query!!)
        (query1 as Snackbar).dismiss()
      }
      3 -> {
        (none as ProjectChangeViewHolder).radioButton.setChecked(true)
        CompoundButtonCompat.setButtonTintList((none as ProjectChangeViewHolder).radioButton,
            ColorStateList.valueOf(ContextCompat.getColor((none1 as LanguageChangeAdapter).context
                ?: AskApplication.appContext, R.color.ui_interactive)))

        (none1 as LanguageChangeAdapter).onLanguageSelected(none2 as Language)
      }
      4 -> {
        (none as ProjectChangeViewHolder).radioButton.setChecked(true)
        CompoundButtonCompat.setButtonTintList((none as ProjectChangeViewHolder).radioButton,
            ColorStateList.valueOf(ContextCompat.getColor((none1 as ProjectChangeAdapter).context
                ?: AskApplication.appContext, R.color.ui_interactive)))

        (none1 as ProjectChangeAdapter).onProjectSelected(none2 as Project)
      }
      5 -> {
        AnalyticsHelper.logEvent("Dropdown_Periodicity_Click")
        (none as CustomDateFrequencyText).callback.onFrequencySelected((none1 as AnswerDomain).documentId, ((none2 as Ref.ObjectRef<*>).element as MutableList<String>), (none as CustomDateFrequencyText).frequencyTextView.text.toString(), (none as CustomDateFrequencyText).position)
      }
      6 -> {
        // See all transaction option clicked
        AnalyticsHelper.logEvent("Click_See_All_Transaction")
        val allTransactionAdapter = DataDiscoveryAllTransactionsAdapter(none1 as List<Transaction>, (none as DataDiscoveryTransactionsView).context, none2 as IDataDiscoveryCallbacks, false)
        (none as DataDiscoveryTransactionsView).binding.transactionsRecyclerView.setAdapter(allTransactionAdapter)
        (none as DataDiscoveryTransactionsView).binding.seeAllView.setVisibility(View.GONE)
      }
      else -> {
        (none as CuratedAnalysisBOListItemView).callback.invoke()
        (none1 as (AttributeFilters) -> Unit)(none2 as AttributeFilters)
      }
    }
  }
}
