package ai.cuddle.fragments

/** Table command from the column settings: [action] 0 search, 1/2 sort, 3 pivot, 4 reset; [payload] its data. */
class TableCommandEvent(@JvmField val action: Int, @JvmField val payload: Any?)
