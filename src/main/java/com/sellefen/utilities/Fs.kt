package com.sellefen.utilities

import okio.BufferedSink
import okio.BufferedSource
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Returns the working directory on which the program was called from.
 *
 * @return the working directory on which the program was called from.
 */
val workingDirectory: Path
    get() = FS.canonicalize(".".toPath(normalize = true))

/**
 * The file extension of this path, starting with the last dot, or the whole name if it has no dot.
 */
val Path.extension: String
    get() {
        val fileName = name
        val index = fileName.lastIndexOf('.')
        // For example, "a.tar.gz" gives ".gz", and "Makefile" gives "Makefile" itself rather than
        // an empty string.
        return if (index == -1) fileName else fileName.substring(index)
    }

/**
 * The name of this file without the extension.
 */
val Path.nameWithoutExtension: String
    get() = name.substringBeforeLast(".")

/**
 * Whether or not this file exists in the file system.
 */
val Path.exists: Boolean
    get() = FS.exists(this)

/**
 * Whether or not this path is a regular file.
 */
val Path.isFile: Boolean
    get() = FS.metadataOrNull(this)?.isRegularFile ?: false

/**
 * Whether or not this file is a directory.
 */
val Path.isDirectory: Boolean
    get() = FS.metadataOrNull(this)?.isDirectory ?: false

/**
 * Reads the contents of this file into a string.
 */
fun Path.readText(): String = FS.source(this).buffer().use(BufferedSource::readUtf8)

/**
 * Writes this string to the content of the file represented by the given path.
 *
 * @param content the content to write to this file.
 * @param mustCreate `true` whether to throw an error if the file exists.
 * @param charset currently unused; the content is always written as UTF-8.
 */
fun Path.writeText(content: String, mustCreate: Boolean = false, charset: Charset = Charset.UTF_8): BufferedSink =
    FS.sink(this, mustCreate).buffer()
        .use { it.writeUtf8(content) }

/**
 * Appends this string to the content of the file represented by the given path.
 *
 * @param content the content to append to this file.
 * @param mustCreate `true` whether to throw an error if the file does not exist.
 * @param charset currently unused; the content is always written as UTF-8.
 */
fun Path.appendText(content: String, mustCreate: Boolean = false, charset: Charset = Charset.UTF_8): BufferedSink =
    FS.appendingSink(this, mustCreate).buffer()
        .use { it.writeUtf8(content) }

/**
 * Returns each item inside this path.
 */
fun Path.list(regex: Regex? = null): Sequence<Path> = sequence {
    FS.listOrNull(this@list)?.run {
        // listOrNull returns null when the path cannot be listed, which yields an empty sequence.
        // matchEntire requires the whole name to match, not just part of it.
        if (regex != null) forEach { if (regex.matchEntire(it.name) != null) yield(it) }
        else yieldAll(iterator())
    }
}

/**
 * Returns each file and directory in the file system rooted at this path.
 */
fun Path.listRecursively(regex: Regex? = null): Sequence<Path> =
    FS.listRecursively(this).run {
        // Only the name is filtered, so traversal still descends into directories whose names do
        // not match.
        if (regex != null) filter { regex.matchEntire(it.name) != null }
        else this
    }

/**
 * Returns true if this path starts with the given [other] path.
 *
 * @param other The path to check if this path starts with.
 * @return True if this path starts with the given [other] path.
 */
infix fun Path.startsWith(other: Path): Boolean {
    // Normalizing first makes "a/./b" compare equal to "a/b".
    val segments = this.normalized().segments
    val otherSegments = other.normalized().segments
    // The comparison is by whole segments, so "a/bc" does not start with "a/b". If other has more
    // segments, take returns fewer and the result is false.
    return segments.take(otherSegments.size) == otherSegments
}
