package ai.cuddle.viewmodel

import ai.cuddle.models.vo.BaseModel

/** Receives what a view model's request yields: each update, the final result, or an error. */
interface IViewModelCallbacks {
    fun onNext(model: BaseModel?, viewModel: AbstractViewModel<*>?)

    fun onComplete(model: BaseModel?, viewModel: AbstractViewModel<*>?)

    fun onError(model: BaseModel?, viewModel: AbstractViewModel<*>?)
}
