/*
 * Event wrapping one optional pills domain, used by drill-down subscribers.
 */
package ai.cuddle.event.wrapper

import ai.cuddle.models.PillsDomain

data class DrillDownTrackEvent(val pillsDomain: PillsDomain?)
