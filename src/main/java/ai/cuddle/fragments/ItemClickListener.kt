/*
 * Handles taps on rows of three lists: the alternate visualization sheet, the business object
 * interpretation dialog and the untrack answer dialog. Each public constructor stores its
 * arguments in the five shared slots under a type code. The slots mean different things per type,
 * so onClick switches on the type and casts each slot back to what that constructor put there. The
 * first two branches log analytics, hand the choice on and dismiss their dialog. The untrack
 * branch only changes the row's remove button in place.
 */
package ai.cuddle.fragments

import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.event.wrapper.AlternateVisEvent
import ai.cuddle.fragments.AlternateVisualizationListBottomSheet.AltVisAdapter
import ai.cuddle.fragments.BusinessObjectInterpretationListDialogFragment.BusinessObjectChildAdapter
import ai.cuddle.fragments.BusinessObjectInterpretationListDialogFragment.ChildViewHolder
import ai.cuddle.fragments.UntrackAnswerListDialogFragment.UntrackAdapter
import ai.cuddle.fragments.UntrackAnswerListDialogFragment.ViewHolder
import ai.cuddle.salespulse.R
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * Click listener for items of the alternate visualization list, the business
 * object interpretation list and the untrack answer list.
 */
class ItemClickListener private constructor(
  private val type: Int,
  private val fragment: Any,
  private val adapter: Any,
  private val answerText: Any,
  private val position: Int,
) : View.OnClickListener {
  /**
   * Type codes choosing which onClick branch runs and how the three untyped slots are cast.
   */
  companion object {
    const val ALTERNATE_VISUALIZATION_LIST = 0
    const val BUSINESS_OBJECT_CHILD = 1
    const val UNTRACK_ANSWER = 2
  }

  constructor(
    fragment: AlternateVisualizationListBottomSheet,
    adapter: AltVisAdapter,
    answerText: Ref.ObjectRef<String>,
    position: Int,
  ) : this(ALTERNATE_VISUALIZATION_LIST, fragment, adapter, answerText, position)

  /**
   * The holder goes into the adapter slot and the adapter into the answerText slot; the
   * BUSINESS_OBJECT_CHILD branch casts them back in that order.
   */
  constructor(
    fragment: BusinessObjectInterpretationListDialogFragment,
    position: Int,
    holder: ChildViewHolder,
    adapter: BusinessObjectChildAdapter,
  ) : this(BUSINESS_OBJECT_CHILD, fragment, holder, adapter, position)

  /**
   * The holder goes into the fragment slot and the dialog into the answerText slot; the untrack
   * branch casts them back in that order.
   */
  constructor(
    holder: ViewHolder,
    adapter: UntrackAdapter,
    position: Int,
    fragment: UntrackAnswerListDialogFragment,
  ) : this(UNTRACK_ANSWER, holder, adapter, fragment, position)

  override fun onClick(view: View) {
    when (type) {
      ALTERNATE_VISUALIZATION_LIST -> {
        val sourceScreen: String? = null
        if (sourceScreen?.contains("ASK_FRAGMENT") == true) {
          "Ask"
        } else {
          "Detail"
        }.let { sourceType ->
          AnalyticsHelper.logSegmentedEvent(
            "Alternate_Visualization_Click",
            mapOf(
              "From" to (fragment as AlternateVisualizationListBottomSheet).toDisplayLabel((adapter as AltVisAdapter).items!![0]),
              "To" to fragment.toDisplayLabel((answerText as Ref.ObjectRef<String>).element),
              "Source" to sourceType,
            ),
          )
        }

        // Row 0 counts as the current visualization and the tapped row as the new one, e.g. items
        // ["bar", "line"] with position 1 logs From bar, To line.
        val originalViz: String? = (adapter as AltVisAdapter).items!![0]
        val selectedViz = adapter.items!![position]

        AnalyticsHelper.trackEvent(
          "Viz Change",
          AnalyticsHelper.pairsToJson(
            "From" to originalViz!!,
            "To" to selectedViz,
          ),
        )
        AnalyticsHelper.trackEvent(
          "Analysis Done",
          AnalyticsHelper.pairsToJson("Type" to "Visualization"),
        )

        // The event is posted only after all analytics calls, and the sheet is dismissed after
        // posting.
        EventBus.getDefault().post(AlternateVisEvent(adapter.items!![position], null, 0))
        (fragment as AlternateVisualizationListBottomSheet).dismiss()
      }
      BUSINESS_OBJECT_CHILD -> {
        val fragment = fragment as BusinessObjectInterpretationListDialogFragment
        val adapter = adapter as ChildViewHolder
        val answerText = answerText as BusinessObjectChildAdapter
        val listener = fragment.listener
        // With no listener set, the tap logs nothing and the dialog stays open.
        if (listener != null) {
          AnalyticsHelper.logSegmentedEvent(
            "Dropdown_Attribute_Selection",
            mapOf(
              "Order" to position.toString(),
              "Attribute" to adapter.binding.boName.text.toString(),
            ),
          )
          // The element at the same index as the row is sent to the listener, and only then is the
          // dialog dismissed.
          listener.onElementSelected(answerText.elements[position])
          fragment.dismiss()
        }
      }
      else -> {
        val adapter = adapter as UntrackAdapter
        val fragment = fragment as ViewHolder
        val untrackAnswerListDialogFragment = answerText as UntrackAnswerListDialogFragment
        val transition = Slide(Gravity.RIGHT)
        // The delayed transition must begin before the button's visibility changes, so that the
        // change slides in from the right.
        TransitionManager.beginDelayedTransition(fragment.itemView as ViewGroup, transition)
        fragment.removeButton.setVisibility(View.VISIBLE)
        // Marks the item as checked on the adapter's data.
        adapter.items[position].checkStatus = true
        // trackName!! throws for an item without a name; a name already in the dialog's trackNames
        // gets a disabled button with the deletion confirmation text.
        if (untrackAnswerListDialogFragment.trackNames.contains(
            adapter.items[position].trackName!!,
          )
        ) {
          fragment.removeButton.setEnabled(false)
          fragment.removeButton.setText(
            untrackAnswerListDialogFragment.getText(R.string.DELETING_NUDGES_CONFIRMATION),
          )
        } else {
          // Any other item gets the remove label and an enabled button.
          fragment.removeButton.setText(untrackAnswerListDialogFragment.getText(R.string.REMOVE_CTA))
          fragment.removeButton.setEnabled(true)
        }
      }
    }
  }
}
