/*
 * When a sync gateway URL is configured, points the repository at it, starts sync and, if asked,
 * clears local data; in every case it then initializes the repository.
 */
package ai.cuddle.data.viewmodels

import ai.cuddle.utils.EnvironmentPropertyUtil
import android.content.Context

suspend fun SplashViewModel.initCouchbase(
    context: Context,
    clearLocalData: Boolean
) {
    // The settings instance is looked up again for the call below rather than reused.
    if (EnvironmentPropertyUtil.getInstance(context).syncGatewayUrl != null) {
        repository.setSyncGateway(
            EnvironmentPropertyUtil.getInstance(context).syncGatewayUrl
        )
        repository.startSync()
        if (clearLocalData) {
            repository.clearDatabaseOnLogout()
        }
    }
    repository.initialize()
}
