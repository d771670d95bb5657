package ai.cuddle

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Retrofit callback whose two outcomes are set as functions. */
class CallBackWrapper<T> : Callback<T> {
    var onResponse: ((Call<T>, Response<T>) -> Unit)? = null
    var onFailure: ((Call<T>, Throwable) -> Unit)? = null

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResponse?.invoke(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure?.invoke(call, t)
    }
}
