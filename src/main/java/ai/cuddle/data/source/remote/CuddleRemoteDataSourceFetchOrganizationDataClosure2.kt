/*
 * Fetches organization data using an id stored in preferences and returns it as a Result. A null
 * response and any thrown exception both map to Error, so Success always carries a non-null value
 * despite the nullable type.
 */
package ai.cuddle.data.source.remote

import ai.cuddle.AskApplication
import ai.cuddle.data.INetworkApis
import ai.cuddle.data.Result
import ai.cuddle.models.whitelabelling.OrganizationApiResponse
import ai.cuddle.utils.Utility
import kotlinx.coroutines.CoroutineScope

internal class CuddleRemoteDataSourceFetchOrganizationDataClosure2 :
    suspend (CoroutineScope) -> Result<OrganizationApiResponse?> {

    override suspend fun invoke(scope: CoroutineScope): Result<OrganizationApiResponse?> {
        return try {
            val request = Utility.createRetrofit().create(INetworkApis::class.java)
            // The id is read again on every call, with "1" passed as the default argument to the
            // preference lookup, and it is sent unchanged to fetchOrganizationData.
            val organizationId = Utility.getStringPreference(AskApplication.appContext, "ORGANIZATION_ID", "1")
            val response = request.fetchOrganizationData(organizationId)
            if (response != null) {
                Result.Success(response)
            } else {
                Result.Error(Exception("Error fetching organization theme"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
