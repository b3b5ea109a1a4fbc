/*
 * Wraps ViewModel's package-level getTag and setTagIfAbsent so code in other packages can call
 * them.
 */
package androidx.lifecycle

fun <T> ViewModel.getTagHack(tag: String):T? = getTag(tag)

fun <T> ViewModel.setTagIfAbsentHack(tag: String, value: T): T = setTagIfAbsent(tag, value)
