/*
 * Converts three input shapes (a raw Answer, a stored AnswerDomain and a Tracks record) into the
 * PillsDomain model. Each converter starts from a freshly constructed PillsDomain and copies over
 * only the non-null inputs. Suggested and other pills are gathered by feeding the source list
 * through an AlternativeCollector into a new ArrayList of Query; each call site passes its own
 * integer. JSON fields are produced with Utility.createObjectMapper, or copied as already
 * serialized text. Later steps override earlier ones, so data under latestAnswer usually wins over
 * the plain answer.
 */
package ai.cuddle.converters

import ai.cuddle.AskApplication
import ai.cuddle.adapters.AlternativeCollector
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.AnswerDomain
import ai.cuddle.models.PillsDomain
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.Query
import ai.cuddle.models.tracks.Tracks
import ai.cuddle.utils.Utility
import com.annimon.stream.Stream
import java.util.ArrayList
import java.util.Date

object Converters {
    /**
     * Never returns null. A null Answer yields the default object with empty strings and code -1.
     * Otherwise the answer.answer section runs first, then the latestAnswer section, which can
     * overwrite what the first one set.
     */
    fun toPillsDomain(answer: Answer?): PillsDomain {
        // The -1 code survives only when there is no error and no answer.answer, because a present
        // answer.answer replaces the code below.
        val pillsDomain = PillsDomain("", "", -1)
        if (answer != null) {
            try {
                if (answer.error != null) {
                    // This 500 is provisional. For example, an error plus an answer.answer with
                    // code 200 ends as resultCode 200, since that assignment comes later.
                    pillsDomain.resultCode = 500
                    pillsDomain.error = answer.error
                }
                if (answer.answer != null) {
                    pillsDomain.response = answer.answer
                    if (answer.query != null) {
                        pillsDomain.query = answer.query
                    }
                    // isDataTooLarge is only ever switched on in this method, never reset to
                    // false, so any source that reports dataTooLarge keeps it true.
                    if (answer.answer != null && answer.answer!!
                            .dataTooLarge()
                    ) {
                        pillsDomain.isDataTooLarge = true
                    }
                    if (answer.answer != null) {
                        if (answer.answer!!
                                .visualisation != null
                        ) {
                            // Only the visualisation's preferredType is serialized, not the whole
                            // visualisation. Metadata goes into its own JSON field, and only when
                            // present.
                            pillsDomain.visualizationJson =
                                Utility.createObjectMapper().writeValueAsString(
                                    answer.answer!!
                                        .visualisation!!
                                        .preferredType
                                )
                            if (answer.answer!!
                                    .visualisation!!
                                    .metadata != null
                            ) {
                                pillsDomain.visualizationMetadataJson = Utility.createObjectMapper().writeValueAsString(
                                    answer.answer!!
                                        .visualisation!!
                                        .metadata
                                )
                            }
                        }
                        if (answer.answer!!.pills != null) {
                            if (answer.answer!!
                                    .pills!!.suggested != null
                            ) {

                                // The collector fills this list as the stream is consumed. The
                                // list is then installed whole, replacing any previous mapOfPills.
                                val suggested = ArrayList<Query>()
                                Stream.of(
                                    answer.answer!!
                                        .pills!!.suggested!!
                                ).forEach(AlternativeCollector(suggested, 13))
                                pillsDomain.mapOfPills = suggested
                            }
                            if (answer.answer!!
                                    .pills!!.others != null
                            ) {
                                val others = ArrayList<Query>()
                                Stream.of(
                                    answer.answer!!
                                        .pills!!.others!!
                                ).forEach(AlternativeCollector(others, 14))
                                pillsDomain.otherMapOfPills = others
                            }
                        }
                        if (answer.answer != null) {
                            if (answer.answer!!
                                    .result != null
                            ) {
                                // The result is stored as serialized JSON text. response also
                                // keeps the original object, so both forms are available to
                                // callers.
                                pillsDomain.answerJson =
                                    Utility.createObjectMapper().writeValueAsString(
                                        answer.answer!!.result
                                    )
                            }
                            pillsDomain.response = answer.answer
                            pillsDomain.resultCode = answer.answer!!.code
                        }
                        if (answer.answer != null && answer.answer!!
                                .dataTooLarge()
                        ) {
                            pillsDomain.isDataTooLarge = true
                        }
                    }
                }
                // Anything found here replaces what the answer.answer block set. For example, if
                // both carry suggested pills, mapOfPills ends up holding latestAnswer's pills.
                // Fields missing under latestAnswer keep the earlier values.
                if (answer.latestAnswer != null) {
                    pillsDomain.latestAnswer = answer.latestAnswer
                    if (answer.latestAnswer?.answer?.pills != null) {
                        if (answer.latestAnswer?.answer!!.pills!!.suggested != null) {
                            val suggested = ArrayList<Query>()
                            Stream.of(
                                answer.latestAnswer?.answer!!.pills!!.suggested!!
                            )
                                .forEach(AlternativeCollector(suggested, 15))
                            pillsDomain.mapOfPills = suggested
                        }
                        if (answer.latestAnswer?.answer!!.pills!!.others != null) {
                            val others = ArrayList<Query>()
                            Stream.of(
                                answer.latestAnswer?.answer!!.pills!!.others!!
                            ).forEach(AlternativeCollector(others, 16))
                            pillsDomain.otherMapOfPills = others
                        }
                    }
                    val latestVisualisation = answer.latestAnswer?.answer?.visualisation
                    if (latestVisualisation != null) {
                        pillsDomain.visualizationJson = Utility.createObjectMapper().writeValueAsString(
                            answer.latestAnswer?.answer!!.visualisation!!.preferredType
                        )
                        if (answer.latestAnswer?.answer?.visualisation!!.metadata != null) {
                            pillsDomain.visualizationMetadataJson = Utility.createObjectMapper().writeValueAsString(
                                answer.latestAnswer?.answer!!.visualisation!!.metadata
                            )
                        }
                    }
                    if (answer.latestAnswer?.answer?.result != null) {
                        pillsDomain.answerJson = Utility.createObjectMapper().writeValueAsString(
                            answer.latestAnswer?.answer!!.result
                        )
                    }
                    // The flag is true only when latestAnswer.answer exists and reports
                    // dataTooLarge. A false result leaves any earlier true untouched.
                    var isDataTooLarge = false
                    if (answer.latestAnswer != null && answer.latestAnswer?.answer!= null && answer.latestAnswer?.answer!!
                            .dataTooLarge()
                    ) {
                        isDataTooLarge = true
                    }
                    if (isDataTooLarge) {
                        pillsDomain.isDataTooLarge = true
                    }
                    // Both branches resolve info the same way: answer.info first, then
                    // answer.answer.info overrides it when that is non-null.
                    if (answer.info != null) {
                        pillsDomain.info = answer.info
                    }
                    if (answer.answer != null && answer.answer!!.info != null) {
                        pillsDomain.info = answer.answer!!
                            .info
                    }
                } else {
                    if (answer.info != null) {
                        pillsDomain.info = answer.info
                    }
                    if (answer.answer != null && answer.answer!!.info != null) {
                        pillsDomain.info = answer.answer!!
                            .info
                    }
                    // Inside this branch answer.answer is null, so the logged message always ends
                    // with the text null instead of an insight id.
                    if (answer.answer == null) {
                        LoggerUtility.log(
                            "",
                            "result key not found in answer " + if (answer.answer != null) answer.answer!!
                                .insightID else null
                        )
                    }
                }
            } catch (ex: Exception) {
                // The exception is only printed. The partly filled pillsDomain, holding whatever
                // was set before the failure, is still returned.
                ex.printStackTrace()
            }
        }
        return pillsDomain
    }

    /**
     * Returns null only for a null input. Otherwise it copies the stored fields onto a new
     * PillsDomain whose id slot holds the questionId and whose code starts at 0.
     */
    fun fromAnswerDomain(answerDomain: AnswerDomain?): PillsDomain? {
        if (answerDomain == null) {
            return null
        }
        val pillsDomain = PillsDomain(
            "",
            answerDomain.questionId, 0
        )
        if (answerDomain.answerJson != null) {
            pillsDomain.answerJson = answerDomain.answerJson
        }
        if (answerDomain.visualizationJson != null) {
            pillsDomain.visualizationJson = answerDomain.visualizationJson
        }
        if (answerDomain.bigAnswer) {
            pillsDomain.bigAnswer = answerDomain.bigAnswer
        }
        if (answerDomain.visualizationMetadataJson != null) {
            pillsDomain.visualizationMetadataJson = answerDomain.visualizationMetadataJson
        }
        if (answerDomain.response != null) {
            pillsDomain.response = answerDomain.response
        }
        if (answerDomain.query != null) {
            pillsDomain.query = answerDomain.query
        }
        if (answerDomain.selectedVisualization != null) {
            pillsDomain.selectedVisualization = answerDomain.selectedVisualization
        }
        if (answerDomain.visualizationStateDataFromUserConfig != null) {
            pillsDomain.visualizationStateDataFromUserConfig =
                answerDomain.visualizationStateDataFromUserConfig
        }
        if (answerDomain.autoScaleYAxisFromUserConfig != null) {
            pillsDomain.autoScaleYAxisFromUserConfig = answerDomain.autoScaleYAxisFromUserConfig
        }
        if (answerDomain.visualizationStateData != null) {
            pillsDomain.visualizationStateData = answerDomain.visualizationStateData
        }
        if (answerDomain.userPreferredVizFromUserConfig != null) {
            pillsDomain.userPreferredVizFromUserConfig =
                answerDomain.userPreferredVizFromUserConfig
        }
        // Copied unconditionally, unlike the null-guarded fields above, so a false value here does
        // overwrite.
        pillsDomain.isDataTooLarge = answerDomain.isDataTooLarge
        // Pill precedence: when latestAnswer exists, only its pills are used, even if it has none.
        // response's pills are used only when latestAnswer is null.
        if (answerDomain.latestAnswer != null) {
            if (answerDomain.latestAnswer.answer?.pills != null) {
                // suggesteds is read only to decide whether to collect. The stream below re-reads
                // the same path from latestAnswer.
                val suggesteds =
                    if (answerDomain.latestAnswer?.answer != null && answerDomain.latestAnswer?.answer!!
                            .pills != null
                    ) answerDomain.latestAnswer?.answer!!
                        .pills!!.suggested else null
                if (suggesteds != null) {
                    val data = ArrayList<Query>()
                    Stream.of(
                        answerDomain.latestAnswer.answer?.pills?.suggested!!
                    )
                        .forEach(AlternativeCollector(data, 5))
                    pillsDomain.mapOfPills = data
                }
                val others =
                    if (answerDomain.latestAnswer?.answer != null && answerDomain.latestAnswer?.answer!!
                            .pills != null
                    ) answerDomain.latestAnswer?.answer!!
                        .pills!!.others else null
                if (others != null) {
                    val data = ArrayList<Query>()
                    Stream.of(
                        answerDomain.latestAnswer.answer?.pills?.others!!
                    )
                        .forEach(AlternativeCollector(data, 6))
                    pillsDomain.otherMapOfPills = data
                }
            }
        } else if (answerDomain.response != null && answerDomain.response!!.pills != null) {
            if (answerDomain.response!!.pills!!.suggested != null) {
                val data = ArrayList<Query>()
                Stream.of(
                    answerDomain.response!!.pills!!.suggested!!
                ).forEach(AlternativeCollector(data, 7))
                pillsDomain.mapOfPills = data
            }
            if (answerDomain.response!!.pills?.others != null) {
                val data = ArrayList<Query>()
                Stream.of(
                    answerDomain.response!!.pills?.others!!
                ).forEach(AlternativeCollector(data, 8))
                pillsDomain.otherMapOfPills = data
            }
        }
        // These fields and latestAnswer are carried over as they are, after the pills are rebuilt,
        // so they do not influence the pill lists above.
        if (answerDomain.groupResponseVO != null) {
            pillsDomain.groupResponseVO = answerDomain.groupResponseVO
        }
        if (answerDomain.moreMapOfPills != null) {
            pillsDomain.moreMapOfPills = answerDomain.moreMapOfPills
        }
        if (answerDomain.latestAnswer != null) {
            pillsDomain.latestAnswer = answerDomain.latestAnswer
        }
        // customTitle exists only on PillsDomain, so a title is carried over only when the input
        // is itself a PillsDomain.
        if (answerDomain is PillsDomain) {
            if (answerDomain.customTitle != null) {
                pillsDomain.customTitle = answerDomain.customTitle
            }
        }
        pillsDomain.autoAnalysisTriggered = answerDomain.autoAnalysisTriggered
        if (answerDomain.info != null) {
            pillsDomain.info = answerDomain.info
        }
        return pillsDomain
    }

    /**
     * Returns null for a null Tracks. Otherwise it builds a PillsDomain with a generated id and
     * applies the current user's id and the track's saved visualization settings. Pills and the
     * data-size flag come from latestAnswer when present, otherwise from answer.
     */
    fun fromTracks(tracks: Tracks?): PillsDomain? {
        var pillsDomain: PillsDomain? = null
        if (tracks != null) {
            // The id joins the prefix, insightID, user id and the current epoch milliseconds. For
            // example, insightID 42, user u1 and time 1000 give Tracks-42-u1-1000, so repeated
            // conversions of one track get different ids.
            pillsDomain = PillsDomain(
                "",
                "Tracks-" + tracks.insightID + "-" + Utility.getUserId(AskApplication.appContext) + "-" + Date().time,
                0
            )
            if (tracks.answerJson != null) {
                pillsDomain.answerJson = tracks.answerJson
            }
            if (tracks.visualizationJson != null) {
                pillsDomain.visualizationJson = tracks.visualizationJson
            }
            if (tracks.visualizationMetadataJson != null) {
                pillsDomain.visualizationMetadataJson = tracks.visualizationMetadataJson
            }
            // A title is copied only when it is not hidden and is non-empty. For example,
            // hideTitle false with an empty string leaves customTitle unset.
            if (!tracks.hideTitle && tracks.customTitle != null && tracks.customTitle!!
                    .length > 0
            ) {
                pillsDomain.customTitle = tracks.customTitle
            }
            if (tracks.answer != null) {
                pillsDomain.response = tracks.answer
            }
            if (tracks.query != null) {
                pillsDomain.query = tracks.query
                // The query held by pillsDomain gets the current user's id, replacing whatever
                // userID it carried.
                pillsDomain.query.userID = Utility.getUserId(AskApplication.appContext)
            }
            if (tracks.userPreferredViz != null) {
                // The preferred visualization fills both the active selection and the
                // from-user-config copy with the same value.
                pillsDomain.selectedVisualization = tracks.userPreferredViz
                pillsDomain.userPreferredVizFromUserConfig = tracks.userPreferredViz
            }
            // vizState is used only when it is a String. Any other type leaves both state fields
            // unset.
            if (tracks.vizState != null && tracks.vizState is String) {
                pillsDomain.visualizationStateData = tracks.vizState as String
                pillsDomain.visualizationStateDataFromUserConfig =
                    tracks.vizState as String
            }
            // autoScaleYAxis is applied twice, to the user-config field and through the setter,
            // and without a null check.
            pillsDomain.autoScaleYAxisFromUserConfig = tracks.autoScaleYAxis
            pillsDomain.setAutoScaleYAxis(tracks.autoScaleYAxis)
            if (tracks.isBigAnswer) {
                pillsDomain.bigAnswer = tracks.isBigAnswer
            }
            var isDataToolarge = false
            // As in fromAnswerDomain, a present latestAnswer decides the pills even when it has
            // none. answer's pills are read only when latestAnswer is null.
            if (tracks.latestAnswer != null) {
                if (tracks.latestAnswer!!.answer?.pills != null) {
                    if (tracks.latestAnswer!!.answer!!.pills!!.suggested != null) {
                        val suggested = ArrayList<Query>()
                        Stream.of(
                            tracks.latestAnswer!!.answer!!.pills!!.suggested!!
                        )
                            .forEach(AlternativeCollector(suggested, 9))
                        pillsDomain.mapOfPills = suggested
                    }
                    if (tracks.latestAnswer!!.answer!!.pills!!.others != null) {
                        val others = ArrayList<Query>()
                        Stream.of(
                            tracks.latestAnswer!!.answer!!.pills!!.others!!
                        ).forEach(AlternativeCollector(others, 10))
                        pillsDomain.otherMapOfPills = others
                    }
                }
                if (tracks.latestAnswer != null && tracks.latestAnswer?.answer!= null && tracks.latestAnswer?.answer!!
                        .dataTooLarge()
                ) {
                    isDataToolarge = true
                }
                if (isDataToolarge) {
                    pillsDomain.isDataTooLarge = true
                }
            } else if (tracks.answer != null) {
                if (tracks.answer?.pills != null) {
                    if (tracks.answer?.pills?.suggested != null) {
                        val suggested = ArrayList<Query>()
                        Stream.of(
                            tracks.answer?.pills?.suggested!!
                        ).forEach(AlternativeCollector(suggested, 11))
                        pillsDomain.mapOfPills = suggested
                    }
                    if (tracks.answer?.pills?.others != null) {
                        val others = ArrayList<Query>()
                        Stream.of(
                            tracks.answer?.pills?.others!!
                        ).forEach(AlternativeCollector(others, 12))
                        pillsDomain.otherMapOfPills = others
                    }
                }
                // In this branch isDataToolarge is still false, so only answer.dataTooLarge can
                // set the flag here.
                if (tracks.answer != null && tracks.answer!!
                        .dataTooLarge() || isDataToolarge
                ) {
                    pillsDomain.isDataTooLarge = true
                }
            }
            if (tracks.latestAnswer != null) {
                pillsDomain.latestAnswer = tracks.latestAnswer
            }
            // info is taken only from tracks.answer, never from latestAnswer, so a track with no
            // answer leaves info unset.
            if (tracks.answer != null && tracks.answer!!.info != null) {
                pillsDomain.info = tracks.answer!!
                    .info
            }
        }
        return pillsDomain
    }
}
