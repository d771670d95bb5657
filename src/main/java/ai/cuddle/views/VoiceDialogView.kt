package ai.cuddle.views

/** The voice dialog as [ai.cuddle.presenter.VoicePresenter] drives it. */
interface VoiceDialogView {
    fun showListeningState()

    fun stopListening()

    fun showProcessingState()

    fun showFailedState()

    fun onSuccessResponse(message: String)

    fun pulseBackground(volume: Double)

    fun isPauseVisible(): Boolean
}
