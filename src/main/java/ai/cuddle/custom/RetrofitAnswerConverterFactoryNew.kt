/*
 * Converts Retrofit request and response bodies with Jackson and reshapes answer responses on the
 * way in. The request converter records the query of each outgoing AnswerRequest or Query in
 * latestQuery. The response converter reads that shared field to choose the type a response is
 * parsed as. A parsed map has its large result payloads dropped when heap is short and is then
 * re-read as an Answer. Because the type comes from the query serialized most recently, a
 * response's parse type follows the last request sent, not necessarily its own.
 */
package ai.cuddle.custom

import ai.cuddle.models.AnswerRequest
import ai.cuddle.models.alert.AlertResponse
import ai.cuddle.models.answer.Answer
import ai.cuddle.models.answer.CATEGORY
import ai.cuddle.models.answer.Query
import ai.cuddle.models.answer.explore.GroupResponseVO
import ai.cuddle.utils.Utility
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectReader
import com.fasterxml.jackson.databind.ObjectWriter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Both converters share one mapper, and each factory instance holds its own latestQuery.
 */
class RetrofitAnswerConverterFactoryNew(private val mapper: ObjectMapper) : Converter.Factory() {
    /**
     * Null until a request converter serializes an AnswerRequest or Query; after that it stays set
     * and steers every later response parse.
     */
    var latestQuery: Query? = null
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val javaType = mapper.typeFactory.constructType(type)
        val writer = mapper.writerFor(javaType)
        return JacksonRequestBodyConverter<Any>(writer)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val javaType = mapper.typeFactory.constructType(type)
        val reader = mapper.readerFor(javaType)
        // The reader built here is used only while latestQuery is null; otherwise convert replaces
        // it.
        return RetrofitAnswerConverter<Any>(reader)
    }
    inner class RetrofitAnswerConverter<T>(private var reader: ObjectReader) :
        Converter<ResponseBody, Any?> {
        val resultKey = "result"
        val resultMetadataKey = "resultMetadata"
        val sizeKey = "size"
        val latestAnswerKey = "latestAnswer"
        val answerKey = "answer"
        override fun convert(responseBody: ResponseBody): Any? {
            var value: Any? = null
            try {
                val stream = responseBody.charStream()
                // With no query recorded yet, the reader passed at construction is used unchanged.
                latestQuery?.apply {
                    var javaType: JavaType
                    // QUERY_DATA_RETRIEVAL parses to a plain Map, DIAGNOSTIC_DATA_RETRIEVAL to
                    // AlertResponse and any other category to GroupResponseVO; only a Map result
                    // goes through the pruning and Answer conversion below.
                    javaType = if(category == CATEGORY.QUERY_DATA_RETRIEVAL){
                        mapper.typeFactory.constructType(Map::class.java)
                    }
                    else if(category == CATEGORY.DIAGNOSTIC_DATA_RETRIEVAL){
                        mapper.typeFactory.constructType(AlertResponse::class.java)
                    } else{
                        mapper.typeFactory.constructType(GroupResponseVO::class.java)
                    }
                    // The reader field is replaced, so this converter keeps the new type on later
                    // calls too.
                    reader = mapper.readerFor(javaType)
                }
                // A parsing exception propagates to Retrofit after the finally block closes the
                // body.
                value = reader.readValue(stream)
                if (value is Map<*, *>) {
                    val valueMap = value as MutableMap<Any?, Any?>
                    // Result size in MB; the result is dropped when it exceeds the available heap or the heap is low
                    var bytes = 0.0
                    if (valueMap[answerKey] != null &&
                        (valueMap[answerKey] as Map<*, *>)[resultKey] != null &&
                        (valueMap[answerKey] as Map<*, *>)[resultMetadataKey] != null
                    ) {
                        if (((valueMap[answerKey] as Map<*, *>)[resultMetadataKey] as Map<*, *>)[sizeKey] != null) {
                            // Integer division truncates to whole megabytes before the conversion:
                            // a size of 3,000,000 gives 2.0, and any size under 1048576 gives 0.0,
                            // which leaves only the low-heap test able to drop the result.
                            bytes = (((valueMap[answerKey] as Map<*, *>)[resultMetadataKey] as Map<*, *>)[sizeKey] as Int).div(
                                1048576
                            ).toDouble()
                        }

                        val currentHeapSize = Utility.getAvailableHeapMemory()
                        // The result is removed when its size exceeds the available heap, or
                        // whenever available heap is below 20 regardless of size.
                        if ((bytes != 0.0 && bytes > currentHeapSize) ||
                            currentHeapSize < 20.0
                        ) {
                            (valueMap[answerKey] as MutableMap<Any?, Any?>)
                                .remove(resultKey)
                        }
                    }

                    // Repeats the same pruning on the answer nested under latestAnswer.
                    if (valueMap[answerKey] != null &&
                        (valueMap[answerKey] as Map<*, *>)[latestAnswerKey] != null &&
                        ((valueMap[answerKey] as Map<*, *>)[latestAnswerKey] as Map<*, *>)[answerKey] != null
                    ) {
                        // If this nested answer has no size, bytes keeps the value computed for
                        // the top-level answer.
                        if (((((valueMap[answerKey] as Map<*, *>)[latestAnswerKey] as Map<*, *>)[answerKey] as Map<*, *>)[resultMetadataKey] as Map<*, *>)[sizeKey] != null) {
                            bytes =
                                (((((valueMap[answerKey] as Map<*, *>)[latestAnswerKey] as Map<*, *>)[answerKey] as Map<*, *>)[resultMetadataKey] as Map<*, *>)[sizeKey] as Int).div(
                                    1048576
                                ).toDouble()
                        }

                        val currentSize = Utility.getAvailableHeapMemory()
                        if ((bytes != 0.0 && bytes > currentSize) ||
                            currentSize < 20.0
                        ) {
                            (((valueMap[answerKey] as Map<*, *>)[latestAnswerKey] as Map<*, *>)[answerKey] as MutableMap<Any?, Any?>)
                                .remove(resultKey)
                        }
                    }

                    // Writes the pruned map to a string and reads it back, so the caller receives
                    // an Answer object rather than the map.
                    value = Utility.createObjectMapper().readValue(
                        Utility.createObjectMapper().writeValueAsString(value),
                        Answer::class.java
                    )

                }
            } finally {
                // Runs on both success and failure, so the body is closed even when parsing
                // throws.
                responseBody.close()
            }
            return value
        }
    }

    inner class JacksonRequestBodyConverter<T>(private val writer: ObjectWriter) :
        Converter<Any, RequestBody> {
        val mediaType: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        override fun convert(value: Any): RequestBody{
            // The query is recorded before serialization, so this call's response is parsed by its
            // category unless another request is serialized first.
            if(value is AnswerRequest){
                latestQuery = value.query
            } else if(value is Query) {
                latestQuery = value
            }
            val bytes = writer.writeValueAsBytes(value)
            return bytes.toRequestBody(mediaType)
        }
    }

    companion object
}
