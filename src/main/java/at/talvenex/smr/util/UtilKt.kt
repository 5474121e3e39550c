/*
 * Helpers for random identifiers and the platform line separator.
 */
@file:JvmName("UtilKt")

package at.talvenex.smr.util

import java.util.UUID

fun randomId(): String = UUID.randomUUID().toString()
/**
 * Masking with Long.MAX_VALUE clears the sign bit, so the id is never negative.
 */
fun randomLongId(): Long = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE

/**
 * Falls back to a newline when the system property is missing.
 */
val lineSeparator = System.getProperty("line.separator") ?: "\n"
