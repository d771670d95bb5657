/*
 * Applies ProfileFragment's async results, with the branch chosen by callbackType. Type 0 takes a
 * UserProjects response and seeds the project and organization preferences from the first project
 * when no display name is stored yet, then refreshes the fragment's project info. Any other type
 * takes TimezoneSettings and shows the label of the selected timezone.
 */
package ai.cuddle.fragments

import ai.cuddle.AskApplication
import ai.cuddle.models.TimezoneSettings
import ai.cuddle.models.user.info.UserProjects
import ai.cuddle.utils.Utility
import android.preference.PreferenceManager
import io.reactivex.functions.Consumer

/**
 * Consumer callbacks for ProfileFragment async results
 */
class ProfileFragmentCallback(
    private val fragment: ProfileFragment,
    private val callbackType: Int
) : Consumer<Any> {

    override fun accept(obj: Any?) {
        when (callbackType) {
            0 -> {
                // User projects response
                val projects = obj as UserProjects?
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AskApplication.getAppContext() ?: fragment.context)
                val total = projects?.projects?.size ?: 0
                // A display name under either the plain key or its encrypted form counts as an
                // existing choice. Defaults are written only when neither key exists and at least
                // one project came back.
                if (!sharedPreferences.contains("PROJECT_DISPLAY_NAME") && !sharedPreferences.contains(Utility.encryptString("PROJECT_DISPLAY_NAME")) && total > 0) {
                    // All four values come from the project at index 0, and the rest of the list
                    // is not used.
                    Utility.putStringPreference(AskApplication.getAppContext() ?: fragment.context, "PROJECT_DISPLAY_NAME", projects?.projects?.get(0)?.name)
                    Utility.putStringPreference(AskApplication.getAppContext() ?: fragment.context, "PROJECT_NAME", projects?.projects?.get(0)?.id)
                    Utility.putStringPreference(AskApplication.getAppContext() ?: fragment.context, "ORGANIZATION_NAME", projects?.projects?.get(0)?.organizationName)
                    Utility.putStringPreference(AskApplication.getAppContext() ?: fragment.context, "ORGANIZATION_ID", projects?.projects?.get(0)?.organizationId.toString())
                    fragment.setupProjectInfo()
                }
            }
            else -> {
                // Timezone settings response
                val timezone = obj as TimezoneSettings
                val timezoneId = timezone.value
                val timezoneOptions = timezone.options
                if (timezoneId != null && timezoneOptions != null && timezoneOptions.containsKey(timezoneId))
                    // The label is shown only when the selected id is a key in options, and its
                    // first character is dropped, so "xABC" is shown as "ABC".
                    fragment.binding.selectedTimezone?.text = timezoneOptions[timezoneId]?.substring(1, timezoneOptions[timezoneId]!!.length)
            }
        }
    }
}
