/*
 * Main screen activity that fills AbstractMainActivity's hooks with app-specific behaviour:
 * device-token calls, search, data-load outcomes and voice widget refreshes. The logout receiver
 * is registered on LocalBroadcastManager in onResume and removed in onPause, so "LOGOUT_BROADCAST"
 * is acted on only while the activity is in the foreground. On logout it clears cached data and
 * the database, refreshes every VoiceWidget and restarts at SplashActivity in a fresh task. A
 * successful data load reveals the main UI and may offer a biometric prompt. A load error shows a
 * welcome dialog, and finishing that dialog reloads the data through onWelcomeFinished.
 */
package ai.cuddle.salespulse.activities

import ai.cuddle.AbstractMainActivity
import ai.cuddle.TaskRunnable
import ai.cuddle.adapters.ViewClickDispatcher
import ai.cuddle.dialog.DialogActionDispatcher
import ai.cuddle.dialog.FullScreenOnboardingDialog
import ai.cuddle.fragments.ResultConsumer
import ai.cuddle.models.device.DeviceDetails
import ai.cuddle.salespulse.R
import ai.cuddle.salespulse.appwidget.VoiceWidget
import ai.cuddle.service.ITokenServices
import ai.cuddle.utils.Utility
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

@StabilityInferred(parameters = 0)
class MainActivity : AbstractMainActivity(),
    FullScreenOnboardingDialog.OnFullScreenOnboardingInteractionListener {
    /**
     * Handed out through the navigationListener override at the end of the class.
     */
    var navigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener =
        MainActivityListener(this, 1)

    override fun registerDeviceToken(isFirstLoad: Boolean) {
        // TaskRunnable(this) is posted to the UI thread before the network request is built.
        runOnUiThread(TaskRunnable(this))
        // Holds null when no FCM token has been saved; it is passed to DeviceDetails as is.
        val registrationId = Utility.getStringPreference(this, "FCM_TOKEN_PREFERENCE", null)
        val iTokenServices: ITokenServices =
            Utility.createRetrofit().create(ITokenServices::class.java)
        val deviceDetails = DeviceDetails("Android", registrationId, Utility.getUserId(this))
        val observable = iTokenServices.unregisterDevice(deviceDetails)
        // The request runs on the io scheduler and delivers on the main thread. The four subscribe
        // arguments handle next value, error, completion and subscription, and the subscription
        // itself is ignored.
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                ResultConsumer(this, isFirstLoad),
                MainActivityListener(this, 0),
                DialogActionDispatcher(
                    this
                ), Functions.emptyConsumer()
            )
    }

    override fun onRefreshRequested() {
        if (Utility.getStringPreference(this, "DEFAULT_TRACKBOARD_VIEW", "MULTITRACKBOARD_PAGER_TAG").equals("MULTITRACKBOARD_LIST_TAG", ignoreCase = true)) {
        }
    }

    override fun onSearchTextChanged(query: String?) {
        // A null query, or one without that substring, hides the org-specific button.
        if (query?.contains("mdlzind")==true) {
            mainActivityBinding.orgSpecificButton.setVisibility(View.VISIBLE)
            mainActivityBinding.orgSpecificButton.setOnClickListener(ViewClickDispatcher(this))
        } else {
            mainActivityBinding.orgSpecificButton.setVisibility(View.GONE)
        }
    }

    override fun onSyncStarted() {
        // Explicit update broadcast to VoiceWidget carrying the ids of every placed instance, so
        // each one redraws.
        val intent = Intent(this@MainActivity, VoiceWidget::class.java)
        intent.action = "android.appwidget.action.APPWIDGET_UPDATE"
        val ids: IntArray = AppWidgetManager.getInstance(application)
            .getAppWidgetIds(ComponentName(application, VoiceWidget::class.java))
        intent.putExtra("appWidgetIds", ids)
        sendBroadcast(intent)
    }

    val logoutBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Cached projects and the local database are cleared before Utility.logout runs.
            projects = null
            mainViewModel.deleteCouchbaseDb(this@MainActivity, false)
            Utility.logout(this@MainActivity)
            val activityIntent = Intent(this@MainActivity, VoiceWidget::class.java)
            activityIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            val ids: IntArray = AppWidgetManager
                .getInstance(this@MainActivity.getApplication())
                .getAppWidgetIds(
                    ComponentName(
                        this@MainActivity.getApplication(),
                        VoiceWidget::class.java
                    )
                )
            activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            this@MainActivity.sendBroadcast(activityIntent)
            val logoutIntent = Intent(this@MainActivity, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back cannot return
            // to screens from the logged-out session; finish then ends this activity.
            logoutIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            this@MainActivity.startActivity(logoutIntent)
            this@MainActivity.finish()
        }
    }

    override fun onWelcomeFinished() {
        loadMainData(false)
    }

    override fun onDataLoaded() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white))
        mainActivityBinding.contentLayout.setVisibility(View.VISIBLE)
        mainActivityBinding.bottomNavigation.setVisibility(View.VISIBLE)
        mainActivityBinding.toolbar.setVisibility(View.VISIBLE)
        mainActivityBinding.loadingView.setVisibility(View.GONE)
        mainActivityBinding.loadingOverlay.setVisibility(View.GONE)
        observeDownloadScheduler()
        setupMainScreen()
        
        // The prompt appears only when all three hold: the user has not chosen "don't ask again",
        // biometrics are not yet enabled, and no environment has been saved for biometrics.
        var isBiometricDontaskagain =  Utility.getBooleanPreference(this, "DONT_ASK_AGAIN_BIOMETRIC", false)
        var isBiometricEnabled = Utility.getBooleanPreference(this, "IS_BIOMETRIC_ENABLED", false)
        var saveBioMetricEnvironment =  Utility.getStringPreference(this, "SAVED_ENVIRONMENT_FOR_BIOMETRIC", null)
        if (isBiometricDontaskagain==false && isBiometricEnabled==false && saveBioMetricEnvironment==null) {
            showBiometricPrompt()
        }
    }

    override fun onDataError() {
        // The welcome flag is stored before the dialog is shown, whether or not the user completes
        // it.
        Utility.putBooleanPreference(this, "ONBOARDING_WELCOME_SCREEN", true)
        val title = getString(R.string.welcome_to_salespulse)
        var welcomeFragment: FullScreenOnboardingDialog = FullScreenOnboardingDialog.newInstance(title, 0)
        welcomeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        welcomeFragment.show(supportFragmentManager, "additionalInfo")
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so no receiver stays registered once the
        // activity is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(logoutBroadcastReceiver, IntentFilter("LOGOUT_BROADCAST"))
    }

    override val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener
        get() = navigationItemSelectedListener
}
