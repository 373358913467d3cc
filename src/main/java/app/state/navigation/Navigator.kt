package app.state.navigation

/**
 * Interface that must be implemented by an Activity or Fragment to
 * make a view model accessible.
 */
interface Navigator
