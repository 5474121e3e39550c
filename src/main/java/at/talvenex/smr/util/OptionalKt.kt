/*
 * Extension that wraps any receiver in Optional, including a null receiver.
 */
@file:JvmName("OptionalKt")

package at.talvenex.smr.util

fun <T> T.asOptional(): Optional<T> = Optional(this)
