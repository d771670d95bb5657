package ai.cuddle.views

/** The data discovery screen. */
interface DataDiscoverView
