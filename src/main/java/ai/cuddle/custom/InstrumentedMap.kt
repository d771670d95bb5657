package ai.cuddle.custom

/** The in-memory object cache of Utility. */
class InstrumentedMap<K, V> : HashMap<K, V>()
