/*
 * Opens five local Couchbase Lite databases and stores them on the shared source. Four of them get
 * addSecurity and a continuous pull replication from the sync gateway. When stored credentials
 * exist, one basic authenticator is attached to all four replications. The DOCUMENTS database,
 * stored as trackDatabase and read by the insight-loading closure, gets neither security nor
 * replication. The replications are only created and configured here; nothing in this method
 * starts them. Everything runs inside a single try, so the first failure ends the setup and leaves
 * later fields unassigned.
 */
package ai.cuddle.data.source.local

import ai.cuddle.AskApplication
import ai.cuddle.alertlibrary.AlertManager
import ai.cuddle.common.utils.Constants
import ai.cuddle.common.utils.LoggerUtility
import ai.cuddle.utils.Utility

import com.couchbase.lite.auth.BasicAuthenticator

import java.net.URL

import kotlinx.coroutines.CoroutineScope

internal class CuddleLocalDataSourceInitCouchbaseClosure2(
        val userId: String,
        val source: CuddleLocalDataSource
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // the replications pull from the sync gateway (pref syncgateway), one database each
            val syncGateway = AlertManager.getInstance().syncGatewayUrl ?: ""
            // Each remote URL is the gateway base joined to the same PATH_NAME constant that names
            // the local database, so local and remote names match. trim only removes surrounding
            // whitespace.
            val URL_USER_INFO =
                    (syncGateway + Constants.PATH_NAME.USER_INFO)
                            .trim()
            val URL_ACTIVE_DATABASE =
                    (syncGateway + Constants.PATH_NAME.NOTIFICATION)
                            .trim()
            val URL_USER_PROJECTS =
                    (syncGateway + Constants.PATH_NAME.USER_PROJECTS)
                            .trim()
            val URL_PROJECT_REPLICATION =
                    (syncGateway + Constants.PATH_NAME
                            .EVENTS).trim()
            // addSecurity is applied to each replicated database before its replication is
            // created.
            source.userInfoDatabase = source.couchbaseManager.getDatabase(Constants.PATH_NAME
                    .USER_INFO.toString())
            CuddleLocalDataSource.addSecurity(source, source.userInfoDatabase!!)
            // Despite its name, userProjectReplication belongs to the user-info database and uses
            // URL_USER_INFO; URL() throws here if the joined string is malformed.
            source.userProjectReplication = source.userInfoDatabase!!.createPullReplication(URL(URL_USER_INFO))
            // continuous replication
            source.userProjectReplication?.setContinuous(true)
            // trackDatabase is opened without addSecurity and without a replication.
            source.trackDatabase =
                    source.couchbaseManager.getDatabase(Constants.PATH_NAME
                            .DOCUMENTS.toString())
            source.nudgeDatabase =
                    source.couchbaseManager.getDatabase(Constants.PATH_NAME
                            .NOTIFICATION.toString())
            CuddleLocalDataSource.addSecurity(source, source.nudgeDatabase!!)
            source.activeReplication = source.nudgeDatabase!!.createPullReplication(URL(URL_ACTIVE_DATABASE))
            // continuous replication
            source.activeReplication?.setContinuous(true)
            source.userProjectDatabase =
                    source.couchbaseManager.getDatabase(Constants.PATH_NAME
                            .USER_PROJECTS.toString())
            CuddleLocalDataSource.addSecurity(source, source.userProjectDatabase!!)
            // userReplication, not userProjectReplication, is the replication attached to the
            // user-projects database.
            source.userReplication =
                    source.userProjectDatabase!!.createPullReplication(URL(URL_USER_PROJECTS))

            // continuous replication
            source.userReplication?.setContinuous(true)
            source.eventBucketDatabase =
                    source.couchbaseManager.getDatabase(Constants.PATH_NAME
                            .EVENTS.toString())
            CuddleLocalDataSource.addSecurity(source, source.eventBucketDatabase!!)
            source.projectReplication =
                    source.eventBucketDatabase!!.createPullReplication(URL(URL_PROJECT_REPLICATION))
            // continuous replication
            source.projectReplication?.setContinuous(true)
            // Credentials are read only after all four replications exist, so the authenticator
            // can be attached to each of them.
            val username = Utility.getUserId(AskApplication.appContext)
            val password = Utility.getStringPreference(AskApplication.appContext, "PREF_COUCHBASE_PASSWORD", null)
            // trim { it <= ' ' } also strips control characters. A missing or blank username or
            // password leaves the replications with no authenticator.
            if (username != null && username.trim { it <= ' ' }.isNotEmpty() && password != null && password.trim { it <= ' ' }.isNotEmpty()) {
                // Adding authenticator
                val authenticator = BasicAuthenticator(username, password)
                source.userProjectReplication?.authenticator = authenticator
                source.activeReplication?.authenticator = authenticator
                source.userReplication?.authenticator = authenticator
                source.projectReplication?.authenticator = authenticator
            }

        } catch (e: Exception) {
            // Any exception skips the remaining steps and is only logged. Fields assigned before
            // the failure keep their new values, and later ones keep whatever they held before.
            LoggerUtility.logError(source.logTag, e.localizedMessage)
        }
    }
}
