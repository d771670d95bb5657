/*
 * A single click listener whose behaviour is chosen by the constructor that built it. Each
 * constructor stores an integer kind and places its arguments in the untyped slots target, payload
 * and extra, or in activity, query and snackbar. onClick switches on kind and casts those slots
 * back to the types that constructor took. It then starts the track service and posts a sticky
 * event, opens a trackboard, confirms a radio-button choice, forwards a frequency or filter
 * selection, or expands a transaction list. A kind is only valid together with the slots its own
 * constructor filled.
 */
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
  /**
   * These three slots start as plain Any placeholders. Each onClick branch reads only the slots
   * its own constructor assigned.
   */
  private var target = Any()
  private var payload = Any()
  private var extra = Any()
  /**
   * Kind is fixed once at construction: 0 is bulk add-to-track, 1 is single add-to-track, 2 is
   * view trackboard, 3 is language, 4 is project, 5 is frequency, 6 is transactions and 7 is
   * curated filters.
   */
  private val kind: Int
  private var activity: AbstractMainActivity? = null
  private var query: String? = null
  private var snackbar: Snackbar? = null

  constructor(activity: AbstractMainActivity, answerDomain: AnswerDomain, question: String) : super() {
    kind = 1
    this.activity = activity
    target = answerDomain
    query = question
  }

  constructor(activity: AbstractMainActivity, query: String, snackbar: Snackbar) : super() {
    kind = 2
    this.activity = activity
    this.query = query
    this.snackbar = snackbar
  }

  constructor(holder: ProjectChangeViewHolder, adapter: LanguageChangeAdapter, language: Language) : super() {
    kind = 3
    target = holder
    payload = adapter
    extra = language
  }

  constructor(holder: ProjectChangeViewHolder, adapter: ProjectChangeAdapter, project: Project) : super() {
    kind = 4
    target = holder
    payload = adapter
    extra = project
  }

  constructor(text: CustomDateFrequencyText, answerDomain: AnswerDomain, frequencyList: Ref.ObjectRef<*>) : super() {
    kind = 5
    target = text
    payload = answerDomain
    extra = frequencyList
  }

  constructor(list: List<*>, view: DataDiscoveryTransactionsView, callbacks: IDataDiscoveryCallbacks) : super() {
    kind = 6
    target = view
    payload = list
    extra = callbacks
  }

  constructor(view: CuratedAnalysisBOListItemView, callback: (AttributeFilters) -> Unit, queryFilters: AttributeFilters) : super() {
    kind = 7
    target = view
    payload = callback
    extra = queryFilters
  }

  /**
   * Here query holds the source label passed on to the service, not a question.
   */
  constructor(source: String, activity: AbstractMainActivity, baseModel: BulkAddToTrackResponse) : super() {
    kind = 0
    query = source
    this.activity = activity
    payload = baseModel
  }

  override fun onClick(view: View) {
    // Kind 7 falls into the else branch, so any unlisted kind is also handled as curated filters.
    when (kind) {
      0 -> {
        (payload as BulkAddToTrackResponse).let {
          // The service is started before the event is posted. Because postSticky keeps the last
          // event of its type, a subscriber that registers after this post still receives it.
          val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
          intent.putExtra("SOURCE", query)
          activity?.startService(intent)
          // The response's error must be non-null here, and converting it with toSet drops
          // duplicate entries.
          EventBus.getDefault().postSticky(TrackEvent(it.error!!.toSet(), it.trackboardName, it.trackboardId))
        }
      }
      1 -> {
        val intent = Intent(AskApplication.appContext, AddToTrackService::class.java)
        // A fixed source label is sent instead of a constructor value.
        intent.putExtra("SOURCE", "SHOW_MORE_ASK_FRAGMENT")
        activity?.startService(intent)
        EventBus.getDefault().postSticky(TrackEvent(target as AnswerDomain, query, null))
      }
      2 -> {
        // The not-null assertion holds because constructor 2 takes a non-null query. The snackbar
        // is dismissed only after navigation is requested.
        activity?.viewTrackboard(query!!)
        (snackbar as Snackbar).dismiss()
      }
      3 -> {
        (target as ProjectChangeViewHolder).radioButton.setChecked(true)
        // The tint uses the adapter's context and falls back to the application context when that
        // is null.
        CompoundButtonCompat.setButtonTintList((target as ProjectChangeViewHolder).radioButton,
            ColorStateList.valueOf(ContextCompat.getColor((payload as LanguageChangeAdapter).context
                ?: AskApplication.appContext, R.color.ui_interactive)))

        (payload as LanguageChangeAdapter).onLanguageSelected(extra as Language)
      }
      // This mirrors kind 3, with the project adapter receiving the selected Project.
      4 -> {
        (target as ProjectChangeViewHolder).radioButton.setChecked(true)
        CompoundButtonCompat.setButtonTintList((target as ProjectChangeViewHolder).radioButton,
            ColorStateList.valueOf(ContextCompat.getColor((payload as ProjectChangeAdapter).context
                ?: AskApplication.appContext, R.color.ui_interactive)))

        (payload as ProjectChangeAdapter).onProjectSelected(extra as Project)
      }
      5 -> {
        // The analytics event is logged before forwarding. The Ref wrapper means the list passed
        // on is whatever its element holds at click time, not at construction, and it is cast
        // unchecked to a MutableList of String.
        AnalyticsHelper.logEvent("Dropdown_Periodicity_Click")
        (target as CustomDateFrequencyText).callback.onFrequencySelected((payload as AnswerDomain).documentId, ((extra as Ref.ObjectRef<*>).element as MutableList<String>), (target as CustomDateFrequencyText).frequencyTextView.text.toString(), (target as CustomDateFrequencyText).position)
      }
      6 -> {
        // See all transaction option clicked
        AnalyticsHelper.logEvent("Click_See_All_Transaction")
        // The adapter is swapped for one built over the full transaction list, and the see-all
        // view is then hidden.
        val allTransactionAdapter = DataDiscoveryAllTransactionsAdapter(payload as List<Transaction>, (target as DataDiscoveryTransactionsView).context, extra as IDataDiscoveryCallbacks, false)
        (target as DataDiscoveryTransactionsView).binding.transactionsRecyclerView.setAdapter(allTransactionAdapter)
        (target as DataDiscoveryTransactionsView).binding.seeAllView.setVisibility(View.GONE)
      }
      else -> {
        (target as CuratedAnalysisBOListItemView).callback.invoke()
        (payload as (AttributeFilters) -> Unit)(extra as AttributeFilters)
      }
    }
  }
}
