package ai.cuddle.fragments

/** Event: the search row of the column settings sheet was tapped. */
class ColumnSearchClickEvent
