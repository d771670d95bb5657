package ai.cuddle.models

import ai.cuddle.models.answer.Query

// event: a pill picked in the pills bottom sheet
class Pills(
    var answerId: String?,
    var query: Query,
    var positionOfAnswerInList: Int,
    var source: String?,
    var pillType: String?
)
