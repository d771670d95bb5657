/*
 * BaseModel subclass that adds no properties; only its type sets it apart.
 */
package ai.cuddle.models.vo

class TracksModel : BaseModel()
