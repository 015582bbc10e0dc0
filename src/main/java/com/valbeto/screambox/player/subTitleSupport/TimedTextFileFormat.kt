package com.valbeto.screambox.player.subTitleSupport

import java.io.IOException
import java.io.InputStream

/**
 * This interface is responsible for parsing the different file formats into
 * TimedTextObject.
 * <p/>
 * So every format that wants to be supported should implement
 * this interface so that it can convert this file format into the internal
 * format used by (TimedTextObject)
 */
interface TimedTextFileFormat {

    /**
     * Parses a file that is formatted using the specified format in order to
     * get a TimeTextObject object representation of this file
     *
     * @param fileName the file name of the file to be parsed
     * @param inputStream the input stream contains the content of the file.
     * @return a fully formed TimeTextObject object representation of the
     * input file
     */
    @Throws(FatalParsingException::class, IOException::class)
    fun parseFile(fileName: String, inputStream: InputStream): TimedTextObject

    /**
     * Builds a file representation using the same format as this file parser
     * class for a given TimedTextObject. In other words this method is used
     * to build a fully formed file from an internal
     * representation of it in the form of a TimedTextObject object
     *
     * @param timedTextObject a fully formed TimedTextObject object that needs
     * to be converted into a file format
     * @return the representation of the file
     */
    fun toFile(timedTextObject: TimedTextObject?): Any?
}
