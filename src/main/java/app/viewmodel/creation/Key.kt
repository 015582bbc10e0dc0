package app.viewmodel.creation

/** The key of one entry of [CreationExtras]; each instance is its own key. */
class Key
