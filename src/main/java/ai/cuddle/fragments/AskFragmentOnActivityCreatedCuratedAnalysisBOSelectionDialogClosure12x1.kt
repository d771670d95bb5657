package ai.cuddle.fragments

import ai.cuddle.models.AnswerDomain

/** "Explore" picked in the business-object dialog: opens the answer's detail screen. */
internal class AskFragmentOnActivityCreatedCuratedAnalysisBOSelectionDialogClosure12x1(
    val fragment: AskFragment,
    val answerDomain: AnswerDomain
) : () -> Unit {

    override fun invoke() {
        fragment.listener?.onAnswerHeightMeasured(answerDomain, null, 0, "ASK_FRAGMENT", null)
    }
}
