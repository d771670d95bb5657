/*
 * Holds a refresh outcome for the view; RefreshAnswerFromServer sets refreshStatus to SUCCESS or
 * FAILED.
 */
package ai.cuddle.models.user.info

class RefreshStatusOfUI {
    var refreshStatus: String? = null
    var refreshText: String? = null
    var textColor: Int? = null
    var failedAnswerList: List<String>? = null
    var isShowError: Boolean? = null
    var snackbarErrorText: String? = null
}
