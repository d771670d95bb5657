/*
 * Packs many unrelated one-shot actions into a single Runnable that carries an integer kind and
 * two untyped payloads. Callers pick a typed secondary constructor, which fixes the kind and the
 * payload order, then hand the object to a Handler or other executor. When it runs, run() branches
 * on the kind, casts the payloads back to their concrete types and acts on an activity, fragment,
 * presenter, view or job service. The speech upload branch builds another DispatchRunnable of the
 * response-handling kind and posts it to the presenter's handler. This chains a blocking network
 * call to a later UI update. Instances share no state.
 */
package ai.cuddle.activities

import ai.cuddle.TaskRunnable
import ai.cuddle.AskApplication
import ai.cuddle.authentication.AuthFactory
import ai.cuddle.authentication.AuthType
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.dialog.AuthorizationDialogFragment
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.event.wrapper.EditAnswerEvent
import ai.cuddle.event.wrapper.TrackDiscoverEvent
import ai.cuddle.fragments.ShowMoreFragment
import ai.cuddle.models.alert.AlertMinifiedResponse
import ai.cuddle.models.speech.SpeechResponse
import ai.cuddle.presenter.DiagnosticPresenter
import ai.cuddle.presenter.ShowMoreTrackPresenter
import ai.cuddle.presenter.VoicePresenter
import ai.cuddle.presenter.VoiceTask
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.activities.SplashActivity
import ai.cuddle.service.IConfigurationSettings
import ai.cuddle.utils.Utility
import ai.cuddle.widget.strategy.WebViewRenderingStrategy

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.Violation

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The primary constructor is private, so every instance comes from a secondary constructor below.
 * That keeps each kind paired with the payload types its branch casts to. A mismatched pair would
 * throw ClassCastException inside run().
 */
class DispatchRunnable private constructor(
    val type: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        // Each branch only casts and uses first and second. An instance whose kind has no branch
        // would do nothing, but the secondary constructors only produce kinds that have one.
        when (type) {
            0 -> {
                val event = first as EditAnswerEvent
                val activity = second as EditAnswerActivity
                // The sticky event copies the trackboard name, id and pills domain from the edit
                // event, so the new fragment can read which tracks to show.
                val trackDiscoverEvent = TrackDiscoverEvent().apply {
                    trackboardName = event.trackboardName
                    trackboardId = event.trackboardID
                    tracks = event.pillsDomain
                }
                // Resets the axis scaling on the shared pills domain to the user's saved choice
                // before the fragment receives it.
                event.pillsDomain.autoScaleYAxis = event.pillsDomain.autoScaleYAxisFromUserConfig
                val showMoreFragment = ShowMoreFragment()
                activity.showMoreTrackPresenter = ShowMoreTrackPresenter(showMoreFragment, activity)
                val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
                val bundle = Bundle().apply {
                    putString("From", "SHOW_MORE_EDIT_FRAGMENT")
                }
                showMoreFragment.arguments = bundle
                // The same string is used as the fragment tag and as the "From" argument. Code
                // that looks up the fragment by tag, or reads its arguments, depends on both
                // values matching.
                fragmentTransaction.replace(R.id.answerFragment, showMoreFragment, "SHOW_MORE_EDIT_FRAGMENT")
                fragmentTransaction.commit()
                // commit() runs the transaction later, so the fragment may subscribe only after
                // this post. Because the event is sticky, EventBus keeps it and delivers it when
                // the fragment registers.
                EventBus.getDefault().postSticky(trackDiscoverEvent)
            }

            1 -> {
                val authType = first as AuthType
                val activity = second as LoginActivity
                AuthFactory.getAuthProvider(authType, activity, activity).signOut()
            }

            2 -> {
                val activity = first as LoginActivity
                val editable = second as Editable
                // Clears any URL error on every text change before the submit button state is
                // recomputed.
                activity.showUrlError(false, "")
                activity.getBinding().inputLayout.updateErrorState(false)
                // The submit button is enabled exactly when the field holds at least one
                // character. For example "a" enables it and "" disables it.
                if (editable.toString().isNotEmpty()) {
                    activity.getBinding().submitButton.isButtonEnable = true
                } else {
                    activity.getBinding().submitButton.isButtonEnable = false
                }
            }

            4 -> {
                val authType = first as AuthType
                val fragment = second as AuthorizationDialogFragment
                // The dialog fragment is passed both as the host activity, through its activity
                // cast to AppCompatActivity, and as the callback target. It therefore needs to be
                // attached to an AppCompatActivity when this runs.
                AuthFactory.getAuthProvider(
                    authType,
                    fragment.activity as AppCompatActivity,
                    fragment
                ).signIn()
            }

            5 -> {
                val view = first as View
                val fragment = second as WebViewDialogFragment
                // Swaps the progress indicator for the supplied content view once loading is done.
                view.visibility = View.VISIBLE
                fragment.binding.progressView.visibility = View.GONE
            }

            6 -> {
                val presenter = first as DiagnosticPresenter
                val alertID = second as String
                presenter.view.setLoading(true)
                // TaskRunnable runs on the main thread 5000 ms later, independent of the nudge
                // call that follows.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(presenter), 5000)
                // The request uses the current user id from the application context and the alert
                // id given as the second payload.
                presenter.view.showNudgeDetails(
                    AlertMinifiedResponse(
                        userIds = Utility.getUserId(AskApplication.appContext),
                        alertId = alertID
                    )
                )
            }

            8 -> {
                val response = first as Response<*>
                val presenter = second as VoicePresenter
                // The !! throws NullPointerException if the response has no body. The cast assumes
                // the body is a SpeechResponse, which is what the speech branch posts.
                val speechResponse = response.body()!! as SpeechResponse
                // Null and empty display text both count as failure and lead to showFailedState().
                if (!speechResponse.displayText.isNullOrEmpty()) {
                    presenter.view.onSuccessResponse(speechResponse.displayText)
                } else {
                    presenter.view.showFailedState()
                }
            }

            9 -> {
                val presenter = first as VoicePresenter
                presenter.view.onSuccessResponse((second as SpeechRecognitionResult).text)
            }

            10 -> {
                SplashActivity.initAndFetchVoiceConfig(first as SplashActivity, second as String)
            }

            11 -> {
                val body = first as (Int) -> Any?
                val tv = second as TextView
                // The callback receives the TextView's current line count and its return value is
                // discarded. TextView reports 0 lines until it has a layout.
                body(tv.lineCount)
            }

            12 -> {
                val outerClass = first as WebViewRenderingStrategy.WebViewResizer
                val height = second as String
                // The height string is parsed as an integer, one is added, and the sum is scaled
                // by screen density to get pixels. For example "10" at density 2.0 gives (10 + 1)
                // * 2 = 22 px. A non-numeric string throws NumberFormatException.
                outerClass.outer.container.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        ((Integer.parseInt(height) + 1) *
                                outerClass.outer.context.resources.displayMetrics.density).toInt()
                    )
            }

            14 -> {
                // These bare casts smart-cast the two stable vals, so onFontRetrieved can be
                // called on first directly.
                first as ResourcesCompat.FontCallback
                second as Typeface
                first.onFontRetrieved(second)
            }


            16 -> {
                val tag = first as String?
                val violation = second as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
                // Logs the violation with the fragment tag, then rethrows it, which ends the
                // thread running this runnable.
                throw violation
            }


            21 -> {
                val service = first as JobInfoSchedulerService
                val parameters = second as JobParameters
                // Passing false tells the JobScheduler that the finished job does not need to be
                // rescheduled.
                service.jobFinished(parameters, false)
            }

            7 -> {
                val filePath = first as String
                val presenter = second as VoicePresenter
                var audioBytes: ByteArray? = null
                try {
                    val file = File(filePath)
                    // The buffer is sized from the file length and filled with a single read call.
                    audioBytes = ByteArray(file.length().toInt())
                    val stream = FileInputStream(file)
                    stream.read(audioBytes)
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (audioBytes != null) {
                    val retrofit: Retrofit
                    // A Retrofit client with a Jackson converter is built on every run of this
                    // branch, so SpeechResponse is parsed from the JSON reply.
                    retrofit = Retrofit.Builder().apply {
                        baseUrl("https://westus.stt.speech.microsoft.com")
                        addConverterFactory(JacksonConverterFactory.create())
                    }.build()
                    val microsoftApi = retrofit.create(
                        IConfigurationSettings::class.java
                    )
                    // The raw audio bytes are sent as an octet-stream body. The endpoint comes
                    // from Utility.getVoiceUrl, and the key comes from stored preferences.
                    val requestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), audioBytes)
                    val outputCall: Call<SpeechResponse> = microsoftApi.convertSpeechToText(
                        Utility.getVoiceUrl(presenter.context),
                        mapOf(
                            "Content-Type" to "application/octet-stream",
                            "Ocp-Apim-Subscription-Key" to Utility.getStringPreference(
                                presenter.context,
                                "VOICE_SUBSCRIPTION_KEY",
                                null
                            ),
                            "Accept" to "application/json;text/xml",
                            "Transfer-Encoding" to "chunked"
                        ),
                        requestBody
                    )
                    try {
                        // execute() is synchronous and blocks the thread running this runnable.
                        // Results return to the presenter only through presenter.handler.
                        val output = outputCall.execute()
                        if (output.isSuccessful) {
                            LoggerUtility.log(
                                "OutputSpeechToText",
                                output.body()!!.toString()
                            )
                            // On a 2xx response it posts a new DispatchRunnable built from
                            // Response, which takes the response-display branch on the handler's
                            // thread.
                            presenter.handler.post(
                                DispatchRunnable(
                                    output,
                                    presenter
                                )
                            )
                        } else {
                            // A non-2xx reply posts VoiceTask with code 3. An IOException during
                            // the call posts code 4 instead, so the presenter can tell the two
                            // failures apart.
                            presenter.handler.post(
                                VoiceTask(
                                    presenter,
                                    3
                                )
                            )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        presenter.handler.post(
                            VoiceTask(
                                presenter,
                                4
                            )
                        )
                    }
                }
            }

        }
    }
    /**
     * In every secondary constructor the parameter named type is the first payload, not the kind.
     * The integer passed to this(...) is the kind that run() switches on.
     */
    constructor(type : EditAnswerEvent, observer: EditAnswerActivity) : this(0,type,observer)
    constructor(type : AuthType, observer: LoginActivity) : this(1,type,observer)
    constructor(type : LoginActivity, observer: Editable) : this(2,type,observer)
    constructor(type : AuthType, observer: AuthorizationDialogFragment) : this(4,type, observer)
    constructor(type : View, observer: WebViewDialogFragment) : this(5,type, observer)
    constructor(type : DiagnosticPresenter, observer: String) : this(6,type, observer)
    /**
     * A String with a VoicePresenter selects the file upload branch, whose first payload is a path
     * to an audio file.
     */
    constructor(type : String, observer: VoicePresenter) : this(7,type, observer)
    constructor(type : Response<*>, observer: VoicePresenter) : this(8,type, observer)
    constructor(type : VoicePresenter, observer: SpeechRecognitionResult) : this(9,type, observer)
    constructor(type : SplashActivity, observer: String) : this(10,type, observer)
    constructor(type : (Int) -> Any?, observer: TextView) : this(11,type, observer)
    constructor(type : WebViewRenderingStrategy.WebViewResizer, observer: String) : this(12,type, observer)
    constructor(type : ResourcesCompat.FontCallback, observer: Typeface) : this(14,type, observer)
    /**
     * The nullable String lets a violation with no fragment tag still select the rethrow branch.
     */
    constructor(type : String?, observer: Violation) : this(16,type,observer)
    constructor(type : JobInfoSchedulerService, observer: JobParameters) : this(21,type,observer)
}
