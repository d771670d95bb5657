package ai.cuddle.fragments

import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.answer.Attribute
import ai.cuddle.models.answer.Query

/** A business object picked in the dialog: opens the answer's detail screen with its curated analysis. */
internal class AskFragmentOnActivityCreatedCuratedAnalysisBOSelectionDialogClosure12x2(
    val query: Query,
    val fragment: AskFragment,
    val answerDomain: AnswerDomain
) : (Attribute) -> Unit {

    override fun invoke(attribute: Attribute) {
        if (answerDomain.query == null) {
            answerDomain.query = query
        }
        fragment.listener?.onAnswerHeightMeasured(answerDomain, attribute, 0, "ASK_FRAGMENT", null)
    }
}
