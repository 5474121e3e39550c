package at.talvenex.smr.util

/** The line separator of the platform. */
fun getLineSeparator(): String = System.lineSeparator()
