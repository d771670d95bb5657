package ai.cuddle.framework.util

import ai.cuddle.common.couchbase.model.RequestPath
import ai.cuddle.viewmodel.AbstractViewModel

/** Turns a view model's request arguments and operation into its RequestPath. */
object RequestPathConfigurerManager {
    @JvmStatic
    fun getRequestPath(viewModel: AbstractViewModel<*>): RequestPath {
        val args = viewModel.createRequestArgs()
        args.baseOperation = viewModel.operation
        return RequestPath(args)
    }
}
