/*
 * An exception whose message names the section found missing while parsing.
 */
package at.talvenex.smr.data.poi

/**
 * The section argument only goes into the message and is not kept as a property.
 */
class MissingSectionException(section: String): Exception("error: missing $section when parsing")
