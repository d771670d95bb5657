/*
 * Exercises the network and sync layers in one sequence with a logged-in user. It asks a question,
 * tracks the resulting insight on a board, fetches the sync password, starts the repository's
 * sync, and watches a live query until the user config holds that insight. Each step feeds the
 * next: the insight id from the answer is the one the track command sends and the one the final
 * wait looks for.
 */
package ai.cuddle.data

import ai.cuddle.AppTestSupport
import ai.cuddle.AskApplication
import ai.cuddle.models.query.Question
import ai.cuddle.models.query.Question_
import ai.cuddle.models.tracks.command.Command
import ai.cuddle.models.user.info.UserConfig
import ai.cuddle.service.IAskService
import ai.cuddle.utils.Utility
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer against the stand-in server: login, a computed answer, a track command, and the user
 *  config that the next pull of the sync gateway brings into the local database. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest : AppTestSupport() {

    @Test
    fun loginAskTrackAndPullTheUserConfig() {
        logIn()

        val answer = Utility.createRetrofit().create(IAskService::class.java)
            .askQuestion(Question(question = Question_(query = "sales by region this year", userId = "u-1001"))).blockingFirst()
        val rows = answer.answer!!.result!!
        // More than one row is required, so an empty or single-row answer fails here before any
        // tracking.
        assertTrue(rows.size > 1)
        val insightId = answer.query!!.insightID!!

        Utility.createRetrofit().create(IAskService::class.java).submitCommand(Command("track", "u-1001",
            mapOf("insightID" to insightId, "trackboard" to "Weekly review"))).blockingFirst()

        Utility.scheduleCouchbasePasswordRetrieval()
        networkUp()
        // The password job is scheduled before the network is reported up, and the repository is
        // set up only after the password is stored.
        waitFor("the sync password") { Utility.getStringPreference(app, "PREF_COUCHBASE_PASSWORD", null) != null }
        val repository = AskApplication.cuddleRepository
        runBlocking {
            repository.setSyncGateway(server.syncGatewayUrl)
            repository.initialize()
            repository.startSync()
        }
        val query = repository.getUserConfigQuery()!!
        var config: UserConfig? = null
        // The listener is added before start(), so the first result is not missed. Each change
        // converts the first row's properties into UserConfig by way of Gson's JSON and the app's
        // object mapper.
        query.addChangeListener { event ->
            if (event.rows.count > 0) config = Utility.createObjectMapper()
                .readValue(Gson().toJson(event.rows.getRow(0).document.properties), UserConfig::class.java)
        }
        query.start()
        waitFor("the pulled user config") {
            // A config that arrives before the tracked insight is present does not end the wait.
            // It ends only when some board lists the insight id.
            config?.trackboards.orEmpty().any { board -> board.insights.orEmpty().any { it.insightID == insightId } }
        }
        assertEquals("Weekly review", config!!.trackboards!!.first { b -> b.insights.orEmpty().any { it.insightID == insightId } }.name)
    }
}
