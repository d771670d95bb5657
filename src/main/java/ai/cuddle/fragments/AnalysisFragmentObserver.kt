/*
 * Renders the result of a driver analysis request into AnalysisFragment's views, or shows an
 * error, depending on which kind of value it observes. With kind 0 it takes an AnalysisResponse,
 * stops the fragment's timer, progress dialog and loading animation, and records the outcome and
 * duration to analytics. It then fills the main answer panel from the first analysis entry and
 * appends one AnalysisCardView for each remaining entry. With any other kind it takes a Boolean
 * failure flag and shows the fragment's generic error. It reads and writes the fragment's binding,
 * timing fields and dialog directly, so the binding must be non-null whenever a value arrives.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.custom.analysis.AnalysisCardView
import ai.cuddle.models.analysis.AnalysisResponse
import ai.cuddle.models.answer.Sentiment
import ai.cuddle.salespulse.R
import ai.cuddle.utils.AnswerInterpretationUtils
import ai.cuddle.utils.Utility
import ai.cuddle.utils.dpToPx

import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import java.util.Date

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The kind passed at construction fixes the expected value type: 0 means an AnalysisResponse,
 * anything else a Boolean, and a value of the other type throws ClassCastException at the cast.
 */
class AnalysisFragmentObserver(val fragment: AnalysisFragment, val kind: Int) : Observer<Any> {
    override fun onChanged(o: Any) {
        when (kind) {
            0 -> {
                val analysisFragment = fragment
                val analysisResponse = o as AnalysisResponse
                analysisFragment.countDownTimer?.cancel()
                analysisFragment.progressDialog?.dismiss()
                // The end time must be stored before the duration below is computed, since that
                // subtraction uses this field and analysisStartTime.
                analysisFragment.analysisEndTime = Date().time
                analysisFragment.binding!!.analysisLoadingAnimation.cancelAnimation()
                analysisFragment.binding!!.loadingPanel.setVisibility(View.GONE)
                // Elapsed time is reported in whole seconds, so a 2,500 ms request is logged as a
                // duration of 2.
                val durationSeconds = (analysisFragment.analysisEndTime - analysisFragment.analysisStartTime).toDuration(DurationUnit.MILLISECONDS).toLong(
                    DurationUnit.SECONDS)
                // A null or empty analysis list only hides the output area, and no analytics event
                // is sent in this case.
                if (analysisResponse.analysis.isNullOrEmpty()) {
                    analysisFragment.binding!!.analysisOutputScrollView.setVisibility(View.GONE)
                } else if (!analysisResponse.analysis[0].errors.isNullOrEmpty()) {
                    // Only the first entry's errors decide failure, and only the first error in
                    // that list is passed to showError.
                    AnalyticsHelper.trackEvent("Driver Analysis Triggered", AnalyticsHelper.pairsToJson(
                        Pair("From", analysisFragment.fromLabel),
                        Pair("Status", "Unsuccessful"),
                        Pair("Duration", durationSeconds.toString())
                    ))
                    analysisFragment.showError(analysisResponse.analysis[0].errors?.get(0))
                } else {
                    AnalyticsHelper.trackEvent("Driver Analysis Triggered", AnalyticsHelper.pairsToJson(
                        Pair("From", analysisFragment.fromLabel),
                        Pair("Status", "Successful"),
                        Pair("Duration", durationSeconds.toString())
                    ))
                    analysisFragment.binding!!.analysisOutputScrollView.setVisibility(View.VISIBLE)
                    val driverAnalysis = analysisResponse.analysis[0]
                    // The headline panel needs both a query and an answer from the first entry, or
                    // it stays hidden.
                    if ((driverAnalysis.query == null) || driverAnalysis.answer == null) {
                        analysisFragment.binding!!.mainAnswerPanel.setVisibility(View.GONE)
                    } else {
                        analysisFragment.binding!!.mainAnswerPanel.setVisibility(View.VISIBLE)
                        AnswerInterpretationUtils.setInterpretationText(driverAnalysis.query, analysisFragment.binding!!.mainAnswer, false, false)
                        analysisFragment.binding!!.mainAnswerPeriod.setText(AnswerInterpretationUtils.getPeriodTitleFor(driverAnalysis.answer))
                        val answer = driverAnalysis.answer!!
                        // The big value is shown only for NUMBER visualisations: the first
                        // configured value name is used as the key into the first result row.
                        if (answer.visualisation?.preferredType?.type.equals("NUMBER", ignoreCase = true) && answer.visualisation!!.preferredType!!.configuration!!.values != null && answer.visualisation!!.preferredType!!.configuration!!.values!![0] != null) {
                            val map = answer.result!![0]
                            val predicate = answer.visualisation!!.preferredType!!.configuration!!.values!![0] as String?
                            if (map.containsKey(predicate)) {
                                val driverAnswerResult = map[predicate]
                                val model = driverAnswerResult?.display as Map<String?, *>

                                // The display text is prefix, label and suffix joined, with
                                // missing parts left out, so a prefix of "$" and a label of "1.2M"
                                // with no suffix give "$1.2M".
                                val sb = StringBuilder()
                                sb.append(model["prefix"] ?: "")
                                sb.append(model["label"] ?: "")
                                sb.append(model["suffix"] ?: "")

                                var sentiment: Sentiment? = null
                                if (model["sentiment"] != null) {
                                    try {
                                        // If the sentiment map cannot be converted, the error is
                                        // printed and sentiment stays null, so the text colour is
                                        // left unchanged.
                                        sentiment = Utility.createObjectMapper().convertValue(model["sentiment"], Sentiment::class.java)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // Only "POSITIVE" gives green, and any other non-null type gives
                                // red.
                                sentiment?.type?.let {
                                    when (it) {
                                        "POSITIVE" -> analysisFragment.binding!!.valueText.setTextColor(ContextCompat.getColor(
                                            AskApplication.appContext,
                                            R.color.sentiment_green
                                        ))
                                        else       -> analysisFragment.binding!!.valueText.setTextColor(ContextCompat.getColor(
                                            AskApplication.appContext,
                                            R.color.sentiment_red
                                        ))
                                    }
                                }
                                analysisFragment.binding!!.valueText.text = sb.toString()
                            }
                        }
                    }
                    // Every entry after the first becomes its own card below the headline panel.
                    if (analysisResponse.analysis.size > 1) {
                        val iterator = analysisResponse.analysis.subList(1,analysisResponse.analysis.size) .listIterator()
                        while (iterator.hasNext()) {
                            val analysis= iterator.next()
                            // After next(), nextIndex() is the sublist position of the following
                            // item, so with 4 analyses the sublist holds 3 and the third card sees
                            // 3, which equals 4 - 1.
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                            // The last card gets an extra bottom margin
                            layoutParams.setMargins(
                                16.dpToPx(), 25.dpToPx(),
                                16.dpToPx(),
                                if ((iterator.nextIndex() ==
                                            (analysisResponse.analysis.size - 1))) 25.dpToPx() else 0)
                            analysisFragment.binding!!.analysisOutputView.addView(
                                AnalysisCardView(analysisFragment.context ?: AskApplication.appContext).apply {
                                    bindAnalysis(analysis,
                                        analysisFragment.cardData,
                                        analysisFragment.fragmentSource
                                    )
                                }, layoutParams)
                        }
                    }
                }
            }
            else -> {
                val analysisFragment = fragment
                val bool = o as Boolean
                // Only a true flag acts: it dismisses any open dialog and calls showError with no
                // message, while false does nothing.
                if (bool) {
                    if (analysisFragment.progressDialog != null) analysisFragment.progressDialog!!.dismiss()
                    analysisFragment.showError(null)
                }
            }
        }
    }
}
