/*
 * Routes async results and scroll events into AskFragment's fields and views, with each instance
 * doing one job chosen by the integer passed at construction. Type 0 takes a UserConfig, stores
 * it, and shows or hides the recent-questions section. Type 1 takes onboarding question groups and
 * builds a fresh adapter for the recycler view. Any other type takes guides and renders or hides
 * the guide panel. Every path dereferences fragment.binding with !!, so the fragment's views must
 * exist whenever a callback or scroll event arrives.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.adapters.OnboardingQuestionAdapter
import ai.cuddle.models.onboarding.questions.OnboardingQuestions
import ai.cuddle.models.configurations.Guides
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.utils.Utility
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.functions.Consumer

/**
 * The same class is also the scroll listener, and that path never reads callbackType.
 */
class AskFragmentCallback : Consumer<Any>, NestedScrollView.OnScrollChangeListener {

    private val fragment: AskFragment
    /**
     * The value selects the branch in accept, and the cast there must match the emitted type or a
     * ClassCastException is thrown.
     */
    private val callbackType: Int

    constructor(fragment: AskFragment, callbackType: Int) {
        this.fragment = fragment
        this.callbackType = callbackType
    }

    override fun accept(data: Any?) {
        when (callbackType) {
            0 -> {
                // The config is assigned first so that updateTrackStatus, which runs only once
                // answerDomains is non-empty, reads the new value.
                fragment.userConfig = data as UserConfig
                if (fragment.answerDomains.isNotEmpty())
                    fragment.updateTrackStatus()

                if (fragment.userConfig?.recentQuestions != null) {
                    val questions = fragment.userConfig!!.recentQuestions
                    if (questions != null && !questions.isEmpty()) {
                        val questionsList = ArrayList<String>()
                        for (question in questions) {
                            if (question != null)
                                questionsList.add(question)
                        }
                        // The adapter is given the config's list directly and then redraws all its
                        // rows.
                        fragment.binding!!.recentQuestionsLayout.recentQuestionAdapter?.questions = questions
                        fragment.binding!!.recentQuestionsLayout.recentQuestionAdapter?.notifyDataSetChanged()
                        // When recent questions are shown, the onboarding container gets an 8 dp
                        // top margin. Both hidden branches reset that margin to 0.
                        fragment.presenter?.hasPendingFlag = true
                        (fragment.binding!!.onboardingQuestionsContainer.layoutParams as LinearLayout.LayoutParams).topMargin = Utility.dpToPxFromSystem(8)
                    } else {
                        fragment.binding!!.recentQuestionsLayout.visibility = View.GONE
                        fragment.presenter?.hasPendingFlag = false
                        (fragment.binding!!.onboardingQuestionsContainer.layoutParams as LinearLayout.LayoutParams).topMargin = 0
                    }
                } else {
                    // For a null list the section is hidden, and hasPendingFlag is left as it was,
                    // unlike in the empty-list branch.
                    fragment.binding!!.recentQuestionsLayout.visibility = View.GONE
                    (fragment.binding!!.onboardingQuestionsContainer.layoutParams as LinearLayout.LayoutParams).topMargin = 0
                }
            }
            1 -> {
                val aList = data as List<OnboardingQuestions>
                val filteredList = ArrayList<OnboardingQuestions>()
                for (item in aList) {
                    // Only groups whose inner list is non-null and non-empty are kept. For
                    // example, three groups with one empty give a two-row adapter.
                    if (item.onBoardingQuestions != null && !item.onBoardingQuestions!!.isEmpty())
                        filteredList.add(item)
                }
                val filterList = filteredList.toList()
                // Each emission replaces the previous adapter. The context comes from the
                // activity, or from AskApplication when the fragment is detached.
                fragment.onboardingQuestionAdapter = OnboardingQuestionAdapter(fragment.activity?.applicationContext ?: AskApplication.getAppContext(), filterList, fragment.voiceDialogCallbacks)
                val linearLayoutManager = LinearLayoutManager(fragment.context)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                fragment.binding!!.onboardingQuestionsRecyclerView.layoutManager = linearLayoutManager
                fragment.binding!!.onboardingQuestionsRecyclerView.adapter = fragment.onboardingQuestionAdapter
                fragment.onboardingQuestionAdapter?.notifyDataSetChanged()
                // Visibility follows the unfiltered list, so a list made only of empty groups
                // still shows the container with no rows.
                if (!aList.isEmpty()) {
                    fragment.binding!!.onboardingQuestionsContainer.visibility = View.VISIBLE
                    fragment.presenter?.isInterpretationEdited = true
                } else {
                    fragment.binding!!.onboardingQuestionsContainer.visibility = View.GONE
                    fragment.presenter?.isInterpretationEdited = false
                }
            }
            else -> {
                val guidesList = data as List<Guides>
                // A non-empty list is stored and rendered with the activity, falling back to the
                // fragment context and then the app context. An empty list resets guides to
                // emptyList and hides the panel.
                if (guidesList.isNotEmpty() && !guidesList.isEmpty()) {
                    fragment.guides = guidesList
                    fragment.binding!!.guidePanelView.visibility = View.VISIBLE
                    fragment.binding!!.guidePanelView.render(guidesList, fragment.activity ?: fragment.context ?: AskApplication.getAppContext())
                } else {
                    fragment.guides = emptyList()
                    fragment.binding!!.guidePanelView.visibility = View.GONE
                }
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The check fires only while the scroll offset is above the nudge anchor's top edge. Once
        // the view is scrolled past it, the nudge is no longer updated.
        if (scrollY < fragment.binding!!.nudgeAnchorView.top)
            fragment.updateNudgeVisibility()
    }
}
