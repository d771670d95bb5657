/*
 * Builds Couchbase Lite view indexes over locally stored documents with one mapper whose map
 * callback switches on a mapType code to choose which documents are emitted and with what key and
 * value. The key names for the user id and the cleared flag come from the shared
 * CuddleLocalDataSource, so the mapper and that data source must agree on them. The user-nudge and
 * user-info modes emit whole documents keyed by user id. The nudge-metadata and tracked-answer
 * modes emit a smaller HashMap of selected fields. Exceptions in those two summarising modes are
 * caught and logged with the document's _id, so a malformed document is left out of the index
 * without stopping the others.
 */
package ai.cuddle.data.source.local

import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.models.answer.Sentiment
import ai.cuddle.utils.Utility
import com.couchbase.lite.Emitter
import com.couchbase.lite.Mapper
import kotlin.math.roundToInt

/**
 * mapType is expected to be one of the companion constants; any other value falls to the else
 * branch, which logs the document and emits it the same way USER_INFO does.
 */
internal class CuddleViewMapper(
  val dataSource: CuddleLocalDataSource,
  val mapType: Int
) : Mapper {

  override fun map(document: Map<String, Any>, emitter: Emitter) {
    when (mapType) {
      USER_NUDGES -> {
        if (document[dataSource.userIdKey] != null) {
          val userIdKey = document[dataSource.userIdKey] as String
          // A missing cleared flag counts the same as false, so only nudges whose flag is
          // explicitly true are left out.
          if (document[dataSource.clearedKey] == null || (document[dataSource.clearedKey] as Boolean?) == false) {
            emitter.emit(userIdKey, document)
          }
        }
      }

      NUDGES_METADATA -> {
        try {
          if (document[dataSource.userIdKey] != null) {
            val userIdKey = document[dataSource.userIdKey] as String
            // The key is the array [createdTime, userId], with the creation time first.
            val array = arrayListOf<Any?>(document["createdTime"], userIdKey)
            val actualMap = HashMap<String, Any?>()
            actualMap["createdTime"] = document["createdTime"]
            actualMap["notificationText"] = document["notificationText"]
            actualMap["insightID"] = document["insightID"]
            actualMap["id"] = document["_id"]
            actualMap["status"] = document["status"]
            // The !! casts throw when answer or its periodDisplay is missing; the catch below then
            // logs the error and nothing is emitted for this document.
            actualMap["maxTransactionDate"] =
                ((document["answer"] as LinkedHashMap<String, Any?>?)!!["periodDisplay"]
                        as LinkedHashMap<String, Any?>?)!!["maxTransactionDate"]
            actualMap["userID"] = userIdKey
            actualMap["followId"] = document["followId"]
            actualMap["uniqueKey"] = document["uniqueKey"]
            actualMap["tags"] = document["tags"]

            // label and type are copied only when they are present and non-null, so the value map
            // never holds these keys with a null value; a missing query object throws through !!
            // and the document is skipped.
            if (((document["query"] as LinkedHashMap<String, Any?>?)!!.containsKey("label"))
              && ((document["query"] as LinkedHashMap<String, Any?>?)!!["label"] != null)
            ) {

              actualMap["label"] =
                  (document["query"] as LinkedHashMap<String, Any?>?)!!["label"]

            }
            if (((document["query"] as LinkedHashMap<String, Any?>?)!!.containsKey("type"))
              && ((document["query"] as LinkedHashMap<String, Any?>?)!!["type"] != null)
            ) {

              actualMap["type"] =
                  (document["query"] as LinkedHashMap<String, Any?>?)!!["type"]

            }
            actualMap[dataSource.clearedKey] = document[dataSource.clearedKey]
            actualMap["activeStatus"] = document["activeStatus"]
            // A nudge is emitted only when it is not cleared (flag null or false) and activeStatus
            // equals "active" in any case. For example, "ACTIVE" passes, while "inactive" or a
            // missing status does not.
            if (((document[dataSource.clearedKey] == null
                        || (document[dataSource.clearedKey] as Boolean?) == false)
                    && document["activeStatus"] != null) && (document["activeStatus"] as String?)
                    .equals("active", ignoreCase = true)
            ) {
              LoggerUtility.logDebug(
                dataSource.logTag,
                "Nudge Metadata with key $array and value $actualMap emtted"
              )
              emitter.emit(array, actualMap)
            }
          }
        } catch (e: Exception) {
          LoggerUtility.logError(dataSource.logTag, "${document["_id"]} -> ${e.message}")
        }


      }
      TRACKED_ANSWER_METADATA -> {


        try {
          val array = arrayListOf<Any?>(document["insightID"])
          val actualMap = HashMap<String, Any?>()
          // The String cast throws when insightID is absent, so such documents are logged and
          // dropped.
          actualMap["insightId"] = document["insightID"] as String
          var answer: LinkedHashMap<String, Any>? = null
          var query: LinkedHashMap<String, Any>? = null
          var error: LinkedHashMap<String, Any>? = null

          answer = document.get("answer") as LinkedHashMap<String, Any>?
          query = document.get("query") as LinkedHashMap<String, Any>?
          error = document.get("error") as LinkedHashMap<String, Any>?

          if (document.get("latestAnswer") != null) {

            // When latestAnswer exists, its answer and query replace the top-level ones, and the
            // entry is marked isLatestAnswer. error is still read from the top level. If
            // latestAnswer has no answer, answer becomes null and the visualisation and status
            // steps below are skipped.
            answer =
                (document.get("latestAnswer") as LinkedHashMap<String, Any>?)?.get("answer") as LinkedHashMap<String, Any>?
            query =
                (document.get("latestAnswer") as LinkedHashMap<String, Any>?)?.get("query") as LinkedHashMap<String, Any>?
            actualMap["isLatestAnswer"] = true
          }

          answer?.let {
            if (it["visualisation"] != null) {
              ((it["visualisation"] as LinkedHashMap<String, Any>)["preferredType"] as LinkedHashMap<String, Any>?)?.let { presuggestion ->
                val type = presuggestion["type"] as String?
                if (type != null) {
                  actualMap["visualizationType"] = type
                }

                // Types containing ACHIEVEMENT_RING skip value extraction and store the serialised
                // document instead; every other type gets a displayValue read from the answer.
                if (!type!!.contains("ACHIEVEMENT_RING")) {
                  if (type.equals("number", ignoreCase = true)) {
                    // Number charts show the first configured value of the first result row
                    if (presuggestion["configuration"] != null
                      && (presuggestion["configuration"] as LinkedHashMap<String, Any>)["values"] as List<String>? != null
                    ) {
                      // Only the first configured value key and the first result row are read. For
                      // example, values ["revenue"] reads result[0]["revenue"]["display"].
                      val valueKey =
                          ((presuggestion["configuration"] as LinkedHashMap<String, Any>)["values"] as List<String>)[0]
                      val firstResult = (it["result"] as List<LinkedHashMap<String, Any>?>)[0]
                      if (firstResult != null && firstResult.containsKey(valueKey)) {

                        val display =
                            (firstResult[valueKey] as LinkedHashMap<String, Any>)["display"] as Map<String, Any>?

                        display?.let { itDisplay ->
                          val dataValue =
                            "${itDisplay["prefix"] ?: ""}${itDisplay["label"] ?: ""}${itDisplay["suffix"] ?: ""}"
                          // The display value joins prefix, label and suffix, with missing parts
                          // treated as empty. For example, prefix "$", label "1.2K" and no suffix
                          // give "$1.2K".
                          actualMap["displayValue"] = dataValue
                          if (itDisplay["sentiment"] != null) {

                            try {
                              // Only a POSITIVE or NEGATIVE type, in any case, is recorded; other
                              // types leave sentiments unset. A failed conversion is logged here
                              // without aborting the rest of the entry.
                              val result = Utility.createObjectMapper()
                                .convertValue(
                                  itDisplay["sentiment"],
                                  Sentiment::class.java
                                )
                              result?.let { sentimentValue ->

                                val isPositive =
                                  sentimentValue.type.equals("POSITIVE", ignoreCase = true)
                                if (isPositive) {
                                  actualMap["sentiments"] = "POSITIVE"

                                } else if (sentimentValue.type.equals(
                                    "NEGATIVE",
                                    ignoreCase = true
                                  )
                                ) {
                                  actualMap["sentiments"] = "NEGATIVE"

                                }

                              }
                            } catch (e: Exception) {
                              LoggerUtility.logError(dataSource.logTag, e.localizedMessage)
                            }


                          }
                        }

                      }
                    }
                  } else {
                    // Other charts take their display value from the summary answer group
                    if (it["answerGroup"] != null) {
                      // Picks the first group whose type is exactly "summary" (the match is
                      // case-sensitive); if there is none, answers is null and no displayValue is
                      // set.
                      val summaryGroup = (it["answerGroup"] as List<LinkedHashMap<String, Any>>)
                          .firstOrNull { group ->
                            (group["type"] as String).equals(
                              "summary"
                            )
                          }
                      val answers = summaryGroup?.get("answers") as List<LinkedHashMap<String, Any>?>?
                      if (!answers.isNullOrEmpty()
                        && query != null
                        && query["measures"] != null
                      ) {
                        val firstAnswer = answers[0]!!
                        if (firstAnswer["result"] != null) {
                          // The name of the query's first measure is the key used to look up the
                          // display map in the first result row of the first summary answer.
                          val measureName =
                              (query["measures"] as List<LinkedHashMap<String, Any>?>)[0]?.get("name") as String?
                          if (measureName != null) {

                            val value =
                                ((firstAnswer["result"] as List<LinkedHashMap<String, Any>>)[0][measureName] as LinkedHashMap<String, Any>)["display"] as LinkedHashMap<String, Any>?

                            if (value != null) {
                              val dataValue =
                                "${value["prefix"] ?: ""}${value["label"] ?: ""}${value["suffix"] ?: ""}"
                              actualMap["displayValue"] = dataValue
                            }


                          }
                        }
                      }
                    }
                  }
                } else {
                  actualMap["visualizationType"] = "ACHIEVEMENT_RING"
                  // The whole source document, including fields not copied elsewhere, is written
                  // as a JSON string into the value map.
                  val json = Utility.createObjectMapper().writeValueAsString(document)
                  actualMap["document"] = json

                }
              }
            }
          }

          answer?.let {

            if (it["code"] != null) {
              // Numeric fields are cast to Double and rounded, so 200.0 becomes 200. A value that
              // is not a Double fails the cast and is logged by the outer catch.
              actualMap["statusCode"] = (it["code"] as Double).roundToInt()
            }
            if (it["resultMetadata"] != null) {
              actualMap["jsonSize"] =
                  ((it["resultMetadata"] as LinkedHashMap<String, Any>)["size"] as Double).roundToInt()
            }
          }

          // This runs after the answer block, so a code in error overwrites any statusCode taken
          // from the answer.
          error?.let {
            if (error["code"] != null) {
              actualMap["statusCode"] =
                  (it["code"] as Double).roundToInt()
            }
          }

          // The entry is keyed by the raw insightID; the array built at the start of this branch
          // is not the key.
          emitter.emit(document["insightID"], actualMap)
        } catch (e: Exception) {
          LoggerUtility.logError(dataSource.logTag, "${document["_id"]} -> ${e.message}")
        }

      }

      // Unlike USER_NUDGES, every document with a user id is emitted, cleared or not.
      USER_INFO -> {
        if (document[dataSource.userIdKey] != null) {
          emitter.emit(document[dataSource.userIdKey] as String, document)
        }
      }
      else -> {
        LoggerUtility.logDebug(dataSource.logTag, "Userproject map $document")
        if (document[dataSource.userIdKey] != null) {
          emitter.emit(document[dataSource.userIdKey] as String, document)
        }

      }
    }
  }

  /**
   * These codes are passed as mapType to pick the index the mapper builds.
   */
  companion object {
    const val USER_NUDGES = 0
    const val NUDGES_METADATA = 1
    const val TRACKED_ANSWER_METADATA = 2
    const val USER_INFO = 3
  }
}
