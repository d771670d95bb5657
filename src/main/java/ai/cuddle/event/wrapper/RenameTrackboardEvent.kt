/*
 * Holds a trackboard's old and new names as reassignable non-null strings.
 */
package ai.cuddle.event.wrapper

data class RenameTrackboardEvent(var oldTrackboardName : String,var newTrackboardName :String)
