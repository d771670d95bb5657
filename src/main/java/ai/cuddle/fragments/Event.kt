package ai.cuddle.fragments

// A value carried by a LiveData event (the expand/collapse toggles of the business-object list)
class Event<out T>(val content: T)
