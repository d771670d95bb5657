/*
 * Event with no fields, so its type alone carries the meaning.
 */
package ai.cuddle.event.wrapper

class BottomNavigationStateEvent
