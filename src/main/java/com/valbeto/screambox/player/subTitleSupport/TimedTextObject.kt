package com.valbeto.screambox.player.subTitleSupport

/**
 * The internal form a TimedTextFileFormat parses a subtitle file into.
 */
class TimedTextObject
