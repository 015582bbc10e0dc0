package com.valbeto.screambox.player.subTitleSupport

/**
 * Thrown by a TimedTextFileFormat when a subtitle file can't be parsed at all.
 */
class FatalParsingException(message: String) : Exception(message)
