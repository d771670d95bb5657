/*
 * A LinearLayout that inflates one panel holding an autosuggest list, a recent-questions list with
 * its title, and an onboarding panel. Callers first call setupAutoSuggest and
 * setupRecentQuestions, which create both adapters. After that, showSearchResults swaps the recent
 * questions out for suggestions, and setListsVisibility toggles the recent-question views. The
 * onboarding panel is shown only while the autosuggest onboarding is not marked as set and the
 * "auto_suggest_enabled" preference is true. Closing the panel runs a caller callback and hides it
 * with an animation.
 */
package ai.cuddle.custom.autosuggest

import ai.cuddle.AskApplication
import ai.cuddle.adapters.AutoSuggestAdapter
import ai.cuddle.adapters.holders.RecentQuestionAdapter
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.custom.VoiceDialog
import ai.cuddle.databinding.LayoutAutosuggestRecentQuestionsBinding
import ai.cuddle.models.autosuggest.Item
import ai.cuddle.models.autosuggest.Search
import ai.cuddle.models.onboarding.OnboardingHelper
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.transitionseverywhere.ChangeBounds
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Transition
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet

class CustomAutoSuggestLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs, 0) {

    companion object {

        // Hides the autosuggest onboarding panel with an animated transition
        fun onOnboardingCloseClick(
            onboardingClickCallback: () -> Unit,
            viewPanel: CustomAutoSuggestLayout,
            v: View?
        ) {
            // The caller's callback runs first. The transition must begin before the panel is set
            // to GONE below, so the visibility change is captured and animated rather than applied
            // at once.
            onboardingClickCallback()

            val recyclerTransition = TransitionSet()
            run {
                val changeBounds: Transition = ChangeBounds()
                // Only ChangeBounds gets the 500 ms duration; Fade keeps its default, and the
                // interpolator is set on the whole set.
                changeBounds.setDuration(500)
                recyclerTransition.addTransition(changeBounds)
            }
            recyclerTransition.addTransition(Fade())
            recyclerTransition.setInterpolator(FastOutLinearInInterpolator())
            TransitionManager.beginDelayedTransition(
                viewPanel.binding.root,
                recyclerTransition
            )

            viewPanel.binding.autosuggestOnboardingPanel.setVisibility(View.GONE)

        }
    }

    /**
     * Set once in init and never cleared, so the non-null getter below can be used anywhere after
     * construction.
     */
    private var _binding: LayoutAutosuggestRecentQuestionsBinding? = null

    private val binding: LayoutAutosuggestRecentQuestionsBinding
        get() = _binding!!

    var autoSuggestAdapter: AutoSuggestAdapter? = null
    var recentQuestionAdapter: RecentQuestionAdapter? = null

    private val logTag = "CustomAutoSuggestLayout"

    init {
        // The view is inflated with attachToRoot false and then added explicitly, so the inflated
        // root becomes this layout's single child.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_autosuggest_recent_questions, this, false)
        _binding = LayoutAutosuggestRecentQuestionsBinding.bind(root)
        addView(binding.root)
    }

    fun setupAutoSuggest(height: Int) {
        // Overwrites the height, in pixels, on the layout params the list received from inflation,
        // before the adapter is attached.
        binding.autoSuggestList.layoutParams.height = height
        autoSuggestAdapter = AutoSuggestAdapter(context ?: AskApplication.getAppContext())
        binding.autoSuggestList.setLayoutManager(
            LinearLayoutManager(
                context ?: AskApplication.getAppContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        val decoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        // The !! throws if the divider drawable cannot be resolved.
        decoration.setDrawable(
            ContextCompat.getDrawable(
                context ?: AskApplication.getAppContext(),
                R.drawable.autosuggest_list_divider
            )!!
        )
        binding.autoSuggestList.addItemDecoration(decoration)
        binding.autoSuggestList.setAdapter(autoSuggestAdapter)
    }

    fun setupRecentQuestions(
        callbacks: VoiceDialog.IVoiceDialogCallbacks?,
        onboardingClickCallbackForAutosuggest: () -> Unit
    ) {
        // The callbacks object is handed to the adapter; this layout never calls it itself.
        recentQuestionAdapter = RecentQuestionAdapter(context ?: AskApplication.getAppContext(), callbacks)
        binding.recentQuestionList.setLayoutManager(
            LinearLayoutManager(
                context ?: AskApplication.getAppContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        binding.recentQuestionList.setAdapter(recentQuestionAdapter)

        // Uses the same visibility rule as setListsVisibility, so both paths agree on when
        // onboarding shows.
        binding.autosuggestOnboardingPanel.setVisibility(
            if (!OnboardingHelper.checkIfOnboardingSet(OnboardingHelper.AUTO_SUGGEST) && Utility.getBooleanPreference(
                    AskApplication.getAppContext(),
                    "auto_suggest_enabled",
                    false
                )
            ) View.VISIBLE else View.GONE
        )
        binding.onboardingAutosuggestClose.setOnClickListener { v ->
            onOnboardingCloseClick(onboardingClickCallbackForAutosuggest, this, v)
        }
    }

    fun setListsVisibility(visibility: Int) {
        binding.recentQuestionList.setVisibility(visibility)
        binding.recentQuestionTitlePanel.setVisibility(visibility)
        // For example, passing View.GONE hides both recent-question views and always falls through
        // to hiding the onboarding panel. Passing VISIBLE shows the panel and returns early only
        // when the onboarding rule holds; otherwise it also falls through to GONE.
        if (visibility == View.VISIBLE) {
            if (!OnboardingHelper.checkIfOnboardingSet(OnboardingHelper.AUTO_SUGGEST) && Utility.getBooleanPreference(
                    AskApplication.getAppContext(),
                    "auto_suggest_enabled",
                    false
                )
            ) {
                binding.autosuggestOnboardingPanel.setVisibility(View.VISIBLE)
                return
            }
        }
        binding.autosuggestOnboardingPanel.setVisibility(View.GONE)
    }

    fun showSearchResults(search: Search) {
        binding.autoSuggestList.setVisibility(View.VISIBLE)
        binding.recentQuestionTitlePanel.setVisibility(View.GONE)
        binding.recentQuestionList.setVisibility(View.GONE)

        LoggerUtility.logDebug(logTag, "Updating new response to the adapter ${search.correlationID}")

        // Checks whether the view three levels up is a NestedScrollView, such as a bottom-sheet
        // scroller. When it is, both that view and the list are scrolled to the top, so new
        // results start at their first item.
        if (binding.root.getParent()
                .getParent()
                .getParent() is NestedScrollView
        ) {
            val bottomSheetScrollView = binding.root.getParent()
                .getParent()
                .getParent() as NestedScrollView
            bottomSheetScrollView.smoothScrollTo(0, 0)

            binding.autoSuggestList.getLayoutManager()?.scrollToPosition(0)
            LoggerUtility.logDebug(logTag, "Parent is Nested scroll view and smooth scroll to top ")
        }

        // A null suggestion list empties the adapter. notifyDataSetChanged then rebinds every row
        // rather than diffing.
        autoSuggestAdapter?.items = search.suggestion ?: emptyList()
        autoSuggestAdapter?.notifyDataSetChanged()
    }

    fun setCallbackForOnSelectAutoSuggestFromList(callback: (autoSuggestItem: Item) -> Unit){
        // Has no effect if setupAutoSuggest has not run yet, and an adapter created by a later
        // setupAutoSuggest call does not receive this callback.
        autoSuggestAdapter?.callback = callback
    }
}
