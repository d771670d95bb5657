package ai.cuddle

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Retrofit callback whose two outcomes are set as functions; they run on the main thread (they show views), where
 *  Retrofit calls back on Android. */
class CallBackWrapper<T> : Callback<T> {
    var onResponse: ((Call<T>, Response<T>) -> Unit)? = null
    var onFailure: ((Call<T>, Throwable) -> Unit)? = null
    private val main = Handler(Looper.getMainLooper())

    override fun onResponse(call: Call<T>, response: Response<T>) {
        main.post { onResponse?.invoke(call, response) }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        main.post { onFailure?.invoke(call, t) }
    }
}
