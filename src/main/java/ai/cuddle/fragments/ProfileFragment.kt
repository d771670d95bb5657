/*
 * Shows the signed-in user's profile screen, filled mostly from stored preferences read through
 * Utility: name, email, app version, project, timezone, language and a biometric switch. The
 * hosting activity must implement OnProfileInteractionListener. Logout, account, project and
 * biometric actions are passed to it rather than handled here. Two Rx subscriptions keep the
 * screen current: the application's timezone subject updates the timezone label, and the user
 * projects subject re-runs setupProjectInfo. A ConnectionLiveData observer passes network state to
 * the activity when it also implements INetworkCallback, and a project chosen in
 * ProjectChangeDialog comes back through onProjectSelected.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.VersionTouchListener
import ai.cuddle.analytics.AnalyticsHelper
import ai.cuddle.authentication.BiometricUtils
import ai.cuddle.data.viewmodels.MainViewModel
import ai.cuddle.databinding.FragmentProfleBinding
import ai.cuddle.dialog.ChangePasswordDialog
import ai.cuddle.dialog.WebViewDialogFragment
import ai.cuddle.fragments.callbacks.INetworkCallback
import ai.cuddle.livedata.ConnectionLiveData
import ai.cuddle.livedata.model.ConnectionModel
import ai.cuddle.models.analysis.analysislist.Order
import ai.cuddle.models.auth.Project
import ai.cuddle.models.autoAnalysis.AutoAnalysisSections
import ai.cuddle.models.language.Language
import ai.cuddle.salespulse.R
import ai.cuddle.utils.Utility
import ai.cuddle.utils.setThemeToApp
import ai.cuddle.utils.showDialogSafely
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfileFragment : Fragment(),
    ChangePasswordDialog.IChangePasswordCallback,
    ProjectChangeDialog.OnProjectChangeInteractionListener {

    /**
     * Scoped to the activity through ViewModelProvider in onViewCreated, so other fragments of the
     * same activity share it. It stays null if no activity is attached at that point.
     */
    var mainViewModel: MainViewModel? = null
    /**
     * Assigned in onViewCreated from the first application locale. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedLanguage: Language

    /**
     * Assigned in onCreateView and never cleared, so after onDestroyView it still refers to the
     * old view until the next inflate.
     */
    lateinit var binding: FragmentProfleBinding
    /**
     * Set in onAttach and cleared in onDetach. Every call goes through ?., so a click that arrives
     * after detach is dropped.
     */
    var interactionListener: OnProfileInteractionListener? = null
    var connectionModel: ConnectionModel? = null
    var networkCallback: INetworkCallback? = null
    /**
     * Kept so that onProjectSelected can dismiss the dialog it opened. It is replaced on each
     * click of the project row.
     */
    var projectChangeDialog : ProjectChangeDialog? = null
    var languageChangeDialog : LanguageChangeDialog? = null
    /**
     * Holds the userProjectsSubject subscription. It is disposed in onDetach and before each
     * resubscribe in onViewCreated, not in onDestroyView.
     */
    var disposable: Disposable? = null
    /**
     * Tied to the view: disposed in onDestroyView and before each resubscribe.
     */
    private var timezoneDisposable: Disposable? = null
    private var retryCount = 0

    interface OnProfileInteractionListener {
        fun loadAnalysisOrder(order: Order, callback: (Order) -> Unit)
        fun startAutoAnalysis(list: List<AutoAnalysisSections>, qtnId: String, callback: (AutoAnalysisSections) -> Unit)
        fun openWebPage(url: String, toolbarTitle: String)
        fun onConnectionChanged(spayConnected: Boolean, showDialog: Boolean)
        fun showMessage(message: String?)
        fun onLogoutRequested()
        fun onProjectChanged(project: Project)
        fun onAccountUpdated()
        fun onBiometricToggled(isEnabled: Boolean)
    }

    var lastRefreshTime : Long = 0

    /**
     * The title doubles as the fragment tag, so each page is shown under its own tag.
     */
    fun showWebViewDialog(url: String, title: String) {
        val webView = WebViewDialogFragment()
        webView.setUrlAndTitle(url, title)
        webView.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAppDialog)
        parentFragmentManager?.let { fragmentManager ->
                          webView.showDialogSafely(fragmentManager, title)
        }
    }

    private fun setupBiometricSwitch() {
        val isEnabled = Utility.getBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)
        binding.biometricSwitch.isChecked = isEnabled
        // Turning the switch off clears the three saved biometric values and the enabled flag
        // here. Turning it on only notifies the listener, which must store anything that is
        // needed.
        binding.biometricSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                Utility.putStringPreference(context, "SAVED_AUTHTYPE_FOR_BIOMETRIC", null)
                Utility.putStringPreference(context, "SAVED_USERNAME_FOR_BIOMETRIC", null)
                Utility.putStringPreference(context, "SAVED_PASSWORD_FOR_BIOMETRIC", null)
                Utility.putBooleanPreference(context, "IS_BIOMETRIC_ENABLED", false)
            }
            interactionListener?.onBiometricToggled(isChecked)
        }
    }

    /**
     * Also tags crash reports with the user, stored project name and organization. It runs at view
     * creation and on each userProjectsSubject emission, and each call replaces the project row's
     * click listener.
     */
    fun setupProjectInfo() {
        binding.selectedProjectName?.text = Utility.getStringPreference(context ?: AskApplication.getAppContext(), "PROJECT_DISPLAY_NAME", "")
        AnalyticsHelper.setCrashlyticsProjectInfo(
            Utility.getUsername(context ?: AskApplication.getAppContext()),
            Utility.getStringPreference(context, "PROJECT_NAME",""),
            Utility.getStringPreference(context, "ORGANIZATION_NAME","")
        )
        // Each click builds a new dialog with the currently stored project id and this fragment as
        // listener, so the user's choice returns through onProjectSelected.
        binding.changeProjectLayout?.setOnClickListener { v ->
            projectChangeDialog = ProjectChangeDialog(
                context = context ?: AskApplication.getAppContext(),
                currentProjectId = Utility.getStringPreference(context, "PROJECT_ID", "")
            ).apply {
                interactionListener = this@ProfileFragment
            }.also { it.showDialogSafely(parentFragmentManager, "Project Change Dialog - Profile") }
        }

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The network callback is optional, but the interaction listener below is required.
        if (context is INetworkCallback){
            networkCallback = context
        }

        if (context is OnProfileInteractionListener) {
            interactionListener = context
        } else {
            // Attaching to any host that does not implement OnProfileInteractionListener fails at
            // once.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner, so updates are
        // relayed from onCreate until destroy even while no view exists. Values that are not a
        // ConnectionModel are ignored.
        ConnectionLiveData(AskApplication.getAppContext()).observe(this) { data ->
            if(data is ConnectionModel){
                connectionModel = data
                networkCallback?.onNetworkDataChanged(connectionModel)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        binding = FragmentProfleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        networkCallback = null
        interactionListener = null
        // Only the project subscription is disposed here. The timezone subscription is disposed in
        // onDestroyView.
        disposable?.dispose()
    }

    override fun onDestroyView() {
        timezoneDisposable?.dispose()
        timezoneDisposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainViewModel = activity?.let { ViewModelProvider(it).get(MainViewModel::class.java) }

        // A missing name part becomes a single space. With both parts missing, the shown name is
        // three spaces.
        val firstName = Utility.getStringPreference(activity, "FIRS_TNAME", null) ?: " "
        val lastName = Utility.getStringPreference(activity, "LAST_NAME", null)  ?: " "
        val name: String = "$firstName $lastName"
        val email: String = Utility.getUsername(activity) ?: " "

        binding.nameText.text = name
        binding.emailText.text = email


        binding.logout.setOnClickListener {
            // Logout happens only after confirmation. The positive button notifies the listener
            // and then dismisses, and the negative button only dismisses.
            MaterialAlertDialogBuilder(context ?: AskApplication.getAppContext()).setTitle("Sign Out")
                .setMessage(getString(R.string.logout_confirmation_message))
                .setPositiveButton(getString(R.string.logout_label))
                { dialog, _ ->
                    interactionListener?.onLogoutRequested()
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        }

        try {
            // String concatenation turns a null activity or a null versionName into the text
            // "Version null".
            binding.envNameTextView.text =
                "Version " + activity?.let {
                    it.packageManager?.getPackageInfo(it.packageName, 0)?.versionName
                }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Passes the name, email and whether notifications are enabled to analytics.
                AnalyticsHelper.setUserProfile(name, email, NotificationManagerCompat.from(activity ?: AskApplication.getAppContext()).areNotificationsEnabled())
            } else {
                AnalyticsHelper.setUserProfile(name, email, NotificationManagerCompat.from(activity ?: AskApplication.getAppContext()).areNotificationsEnabled())
            }
            // The listener receives this fragment; how it reacts to touches is defined in
            // VersionTouchListener.
            binding.envNameTextView.setOnTouchListener(VersionTouchListener(this))
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is caught. If getPackageInfo throws, the analytics call
            // and the touch listener are skipped.
            e.printStackTrace()
        }

        // Behaves the same as the onChangePassword callback.
        binding.changePasswordLayout.setOnClickListener{
            interactionListener?.onAccountUpdated()
        }

        val savedTimezone = Utility.getStringPreference(AskApplication.getAppContext(), "SHARED_PREF_PREFERRED_TIMEZONE", "")
        // The saved timezone is shown at once, before the subject emits anything.
        savedTimezone?.let { binding.selectedTimezone.text = it }

        // Disposing before resubscribing keeps at most one timezone subscription.
        timezoneDisposable?.dispose()
        timezoneDisposable = AskApplication.timezoneSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { selectedZoneId ->
                binding.selectedTimezone.text = selectedZoneId.options?.get(selectedZoneId.value)
            }

        binding.timeZoneLayout.setOnClickListener(ProfileClickListener(this, 6))
        // Falls back to the string "English" when no application locale is set. toString on a
        // locale with a country, such as th_TH, matches neither case, so English is shown.
        val systemLocale: Any = AppCompatDelegate
            .getApplicationLocales().get(0) ?: "English"
        var selectedLanguageName : String
        when (systemLocale.toString()){
            "th" -> {
                selectedLanguageName = resources.getString(R.string.thai)
                selectedLanguage =  Language("th", selectedLanguageName)
            }
            "vi" -> {
                selectedLanguageName = resources.getString(R.string.vietnamis)
                selectedLanguage =  Language("vi", selectedLanguageName)
            }
            else -> {
                selectedLanguageName = resources.getString(R.string.english)
                selectedLanguage =  Language("en", selectedLanguageName)
            }
        }
        binding.selectedLanguageName.text = selectedLanguageName


        // The language row is hidden, but its click listener is still attached.
        binding.changeLanguage.visibility = View.GONE
        binding.changeLanguage.setOnClickListener(ProfileClickListener(this, 7))
        setupProjectInfo()
        // Passes a callback that recreates the hosting activity.
        this.setThemeToApp {
            activity?.recreate()
        }
        val biometricUtils = BiometricUtils()

        // The switch is wired only when canAuthenticate returns BIOMETRIC_SUCCESS. Any other
        // result hides the row and its separator.
        if (biometricUtils.canAuthenticate(context ?: AskApplication.getAppContext()) == BiometricManager.BIOMETRIC_SUCCESS) {
            setupBiometricSwitch() // Method to initialize the switch logic
        } else{
            binding.enableFingerPrintLayout.visibility = View.GONE  // Hide the fingerprint option if biometric is not available
            binding.seperator9.visibility = View.GONE
        }


        disposable?.dispose()
        // There is no observeOn, so setupProjectInfo runs on whichever thread emits.
        disposable = AskApplication.userProjectsSubject.subscribe {
            setupProjectInfo()
        }

        binding.termsOfUseLabel.setOnClickListener {
            // The URL comes from resources and the dialog title is the label's current text.
            showWebViewDialog(getString(R.string.terms_of_use_url), binding.termsOfUseLabel.text.toString())
        }



        binding.privacyPolicyLabel.setOnClickListener {
            showWebViewDialog(getString(R.string.privacy_policy_url), binding.privacyPolicyLabel.text.toString())
        }

        mainViewModel?.loadingFlag?.observe(viewLifecycleOwner) {
        }
    }

    /**
     * ChangePasswordDialog's callback is handled as an account update.
     */
    override fun onChangePassword() {
        interactionListener?.onAccountUpdated()
    }

    /**
     * The label is taken from the chosen project rather than from preferences. The dialog is
     * dismissed before the listener is told about the change.
     */
    override fun onProjectSelected(project: Project) {
        // Handle project selection
        binding.selectedProjectName?.text = project.name

        // Crash reports here are tagged with the project id, with empty strings in place of a null
        // id or organization.
        AnalyticsHelper.trackEvent("Project Switched", null)
        AnalyticsHelper.setCrashlyticsProjectInfo(
            Utility.getUsername(context),
            project.id ?: "",
            project.organizationName ?: ""
        )
        // Close the dialog
        projectChangeDialog?.dismiss()

        // Notify project change through interaction listener
        interactionListener?.onProjectChanged(project)
    }


    companion object {}
}
