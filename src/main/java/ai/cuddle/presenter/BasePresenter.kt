package ai.cuddle.presenter

/** Marker of the screen presenters. */
interface BasePresenter
