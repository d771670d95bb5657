/*
 * Sends user identity, profile properties and events to Mixpanel, links the same user to OneSignal
 * for push, and writes user and context keys into Firebase Crashlytics. Every Mixpanel call
 * fetches its instance through MixpanelAPI.getInstance with the application context and the
 * mixpanle_token string. Identification is gated by boolean preferences: identifyUser or
 * identifySalesPulseUser identify once per flag and then always call linkOneSignalUser. That
 * method has its own flag and sets OneSignal's external id from Mixpanel's current distinct id.
 * The Crashlytics keys written by setCrashlyticsKeys and setCrashlyticsProjectInfo are blanked
 * together by clearCrashlyticsKeys.
 */
package ai.cuddle.analytics

import ai.cuddle.AskApplication
import ai.cuddle.salespulse.R
import ai.cuddle.utils.EnvironmentPropertyUtil
import ai.cuddle.utils.Utility
import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask
import org.json.JSONObject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class AnalyticsHelper {
    companion object {

        /**
         * Obtained once when the companion is initialised and shared by every Crashlytics helper
         * below.
         */
        val crashlytics = FirebaseCrashlytics.getInstance()

        /**
         * Runs its body at most once while PREF_ONESIGNALE_USER_DATA_REGISTERED stays true; later
         * calls return without touching either SDK.
         */
        fun linkOneSignalUser(context: Context) {
            val isUserRegisteredToOneSignal =
                Utility.getBooleanPreference(context,
                    "PREF_ONESIGNALE_USER_DATA_REGISTERED",
                    false)

            if (!isUserRegisteredToOneSignal) {
                val mixpanel =
                    MixpanelAPI.getInstance(AskApplication.getAppContext(),
                        context.getString(R.string.mixpanle_token),
                        true)

                // OneSignal's external id and the profile's $onesignal_user_id both take
                // Mixpanel's distinct id, so the two services share one key for this user.
                OneSignal.setExternalUserId(mixpanel.distinctId, null, null)

                val props = mutableMapOf<String, String>()
                val oneSignalUserID = mixpanel.distinctId
                props["\$onesignal_user_id"] = oneSignalUserID
                mixpanel.people.setMap(props.toMap())

                Utility.putBooleanPreference(context,
                    "PREF_ONESIGNALE_USER_DATA_REGISTERED",
                    true)
                // Passing false to disablePush turns push delivery on for this device.
                OneSignal.disablePush(false)
            }
        }

        fun identifyUser(userId: String, context: Context) {
            val isUserRegistered =
                Utility.getBooleanPreference(context,
                    "PREF_MIXPANEL_USER_DATA_REGISTERED",
                    false)

            if (!isUserRegistered) {
                val mixpanel =
                    MixpanelAPI.getInstance(AskApplication.getAppContext(),
                        context.getString(R.string.mixpanle_token),
                        true)
                mixpanel.identify(userId, true)
                mixpanel.people.identify(userId)
                // Because the whole block is gated by the flag, this counter grows only on the
                // first identify while the flag is unset, not on every login; a second call with
                // the same preferences skips it.
                mixpanel.people.increment("# of logins", 1.0)
                Utility.putBooleanPreference(context,
                    "PREF_MIXPANEL_USER_DATA_REGISTERED",
                    true)
            }

            // Called whether or not identification ran, so the OneSignal link is still attempted
            // when the Mixpanel flag was already set.
            linkOneSignalUser(context = context)
        }

        /**
         * Same steps as identifyUser but gated by its own preference key, so the two flags are
         * tracked separately while both bump the same # of logins counter.
         */
        fun identifySalesPulseUser(userId: String, context: Context) {
            val isUserRegistered =
                Utility.getBooleanPreference(context,
                    "PREF_SALESPULSE_MIXPANEL_USER_DATA_REGISTERED",
                    false)

            if (!isUserRegistered) {
                val mixpanel =
                    MixpanelAPI.getInstance(AskApplication.getAppContext(),
                        context.getString(R.string.mixpanle_token),
                        true)
                mixpanel.identify(userId, true)
                mixpanel.people.identify(userId)
                mixpanel.people.increment("# of logins", 1.0)
                Utility.putBooleanPreference(context,
                    "PREF_SALESPULSE_MIXPANEL_USER_DATA_REGISTERED",
                    true)
            }

            linkOneSignalUser(context = context)
        }

        /**
         * Writes the single pair to the people profile through setMap rather than attaching it to
         * tracked events.
         */
        fun setSuperProperty(key: String, value: String) {
            val prop = mutableMapOf<String, String>()
            prop[key] = value
            MixpanelAPI.getInstance(AskApplication.getAppContext(),
                AskApplication.getAppContext().getString(R.string.mixpanle_token),
                true).people.setMap(prop.toMap())
        }

        /**
         * Log events
         *
         * @param eventName event name.
         */
        @Deprecated("")
        @JvmOverloads
        fun logEvent(eventName: String) {
            // Forwards with the default empty segmentation map.
            logSegmentedEvent(eventName)
        }

        /**
         * Log segmented events
         *
         * @param eventName event name.
         * @param segmentation
         */
        @Deprecated("")
        @JvmOverloads
        fun logSegmentedEvent(eventName: String, segmentation: Map<String, String> = HashMap()) {
            // No-op
        }

        /**
         * Track event
         *
         * @param event event name.
         * @param eventProperties
         */
        fun trackEvent(event: String, eventProperties: JSONObject? = null) {
            // Sends the event only when the user has not opted out; with no properties the event
            // goes out with a null property object.
            val mixpanel =
                MixpanelAPI.getInstance(AskApplication.getAppContext(),
                    AskApplication.getAppContext().getString(R.string.mixpanle_token),
                    true)

            if (eventProperties != null) {
                if (!mixpanel.hasOptedOutTracking()) {
                    mixpanel.track(event, eventProperties)
                }
            } else {
                if (!mixpanel.hasOptedOutTracking() && !mixpanel.hasOptedOutTracking()) {
                    mixpanel.track(event, null)
                }
            }
        }

        fun setNumericProperty(propertyName: String, propertyValue: Double) {
            val mixpanel =
                MixpanelAPI.getInstance(AskApplication.getAppContext(),
                    AskApplication.getAppContext().getString(R.string.mixpanle_token),
                    true)
            // Adds to the profile value instead of setting it: two calls with 1.0 raise the
            // property by 2.0.
            mixpanel.people.increment(propertyName, propertyValue)
        }

        fun trackLogin(userId: String, context: Context) {
            // A zone-less date-time read in UTC, so every device records login times on the same
            // clock.
            val timeStamp = LocalDateTime.now(ZoneId.of("UTC"))

            val mixpanel =
                MixpanelAPI.getInstance(AskApplication.getAppContext(),
                    AskApplication.getAppContext().getString(R.string.mixpanle_token),
                    true)

            mixpanel.people.set("Last login", timeStamp)
            // Last login is overwritten on each call, while setOnce keeps the First login value
            // from the earliest call.
            mixpanel.people.setOnce("First login", timeStamp)

            Timer().schedule(changeDeviceId(), 5000)
        }

        private fun changeDeviceId(): TimerTask = timerTask { }

        fun registerSuperProperties(projectId: String?) {
            val props = mutableMapOf<String, String>()

            // ProjectID is left out when null, so an earlier profile value for it stays; Cuddle
            // URL is always written from the current environment.
            if (projectId != null) {
                props["ProjectID"] = projectId
            }

            props["Cuddle URL"] =
                EnvironmentPropertyUtil.getInstance(AskApplication.getAppContext()).environment

            MixpanelAPI.getInstance(AskApplication.getAppContext(),
                AskApplication.getAppContext().getString(R.string.mixpanle_token),
                true).people.setMap(props.toMap())
        }

        fun setUserProfile(name: String, userName: String, isNotificationAllowed: Boolean) {
            val props = mutableMapOf<String, String>()
            props["name"] = name
            props["username"] = userName
            // Falls back to an empty string when no organization name is stored.
            props["organization"] = Utility.getStringPreference(AskApplication.getAppContext(),
                "ORGANIZATION_NAME",
                "")
            props["Android Notification Permission"] =
                if (isNotificationAllowed) "Enabled" else "Disabled"

            val mixpanel =
                MixpanelAPI.getInstance(AskApplication.getAppContext(),
                    AskApplication.getAppContext().getString(R.string.mixpanle_token),
                    true)
            // The user name doubles as the profile email and, below, as the OneSignal email.
            props["\$email"] = userName

            val oneSignalUserID = mixpanel.distinctId
            props["\$onesignal_user_id"] = oneSignalUserID

            mixpanel.people.setMap(props.toMap())

            OneSignal.setEmail(userName, null, null)
        }

        fun setCrashlyticsProjectInfo(
            userId: String?,
            projectId: String?,
            organization: String?,
        ) {
            // The literal tested contains no "firebase", so this guard passes and the keys below
            // are set on every call; each null argument leaves its key as it was.
            if (!"0.0.245".lowercase(Locale.ROOT).contains("firebase")) {
                if (userId != null) {
                    crashlytics.setUserId(userId)
                }

                if (projectId != null) {
                    crashlytics.setCustomKey("ProjectID", projectId)
                }

                if (organization != null) {
                    crashlytics.setCustomKey("Organization", organization)
                }
            }
        }

        fun clearCrashlyticsKeys() {
            // Blanks, with an empty string, each key that setCrashlyticsKeys and
            // setCrashlyticsProjectInfo write.
            if (!"0.0.245".lowercase(Locale.ROOT).contains("firebase")) {
                crashlytics.setUserId("")
                crashlytics.setCustomKey("Environment", "")
                crashlytics.setCustomKey("ProjectID", "")
                crashlytics.setCustomKey("Organization", "")
                crashlytics.setCustomKey("DeviceLanguage", "")
                crashlytics.setCustomKey("Country", "")
            }
        }

        fun pairsToMap(vararg pairs: Pair<String, String>): Map<String, String> {
            // LinkedHashMap keeps the pairs' order; a repeated key keeps its first position but
            // takes the last value, so (a,1),(b,2),(a,3) gives {a=3, b=2}.
            val resultMap = LinkedHashMap<String, String>()
            for ((k, v) in pairs) {
                resultMap[k] = v
            }
            return resultMap
        }

        fun pairsToJson(vararg pairs: Pair<String, String>): JSONObject {
            val resultMap = JSONObject()
            for ((k, v) in pairs) {
                // put replaces an earlier value for the same key, so the last pair with a given
                // key wins.
                resultMap.put(k, v)
            }
            return resultMap
        }

        fun setCrashlyticsKeys(userId: String?, environment: String?) {
            if (!"0.0.245".lowercase(Locale.ROOT).contains("firebase")) {
                if (userId != null) {
                    crashlytics.setUserId(userId)
                }

                if (environment != null) {
                    crashlytics.setCustomKey("Environment", environment)
                }

                // displayLanguage and displayCountry are localised for the default display locale,
                // so an en_US device showing English records English and United States.
                val deviceLanguage: String =
                    Locale.getDefault().displayLanguage
                crashlytics.setCustomKey("DeviceLanguage", deviceLanguage)

                val country: String = Locale.getDefault().displayCountry
                crashlytics.setCustomKey("Country", country)
            }
        }
    }
}
