/*
 * Thin top-level wrappers that build JDK file-system, string and future objects, passing every
 * argument straight through.
 */
package okio

import java.nio.file.FileSystemException
import java.util.StringJoiner
import java.util.concurrent.CompletableFuture

/**
 * ClassValue.get computes the value for key on first use, then returns the cached one.
 */
fun ClassValue<*>.getCached(
  key: Class<*>
): Any? = get(key)

fun newFileSystemException(
  file: String?,
  other: String?,
  reason: String?
): FileSystemException = FileSystemException(
  file,
  other,
  reason
)

fun newStringJoiner(
  delimiter: CharSequence,
  prefix: CharSequence,
  suffix: CharSequence
): StringJoiner = StringJoiner(
  delimiter,
  prefix,
  suffix
)

fun <T> newCompletableFuture(): CompletableFuture<T> = CompletableFuture<T>()

fun noOp() {}
