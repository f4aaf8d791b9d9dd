/*
 * Stores merged contents in a map keyed by resolved path instead of writing files; merged and
 * mergedPaths expose what merge has stored.
 */
package com.sellefen.utilities

import okio.Path
import okio.Path.Companion.toPath

/**
 * A merger implementation that merges to and from memory.
 */
class MemoryMerger : Merger {
    override val root = "".toPath()
    override var currentDirectory = root
    private val internalMerged: MutableMap<Path, String> = mutableMapOf()
    val merged: Map<Path, String>
        get() = internalMerged

    override val mergedPaths: List<Path>
        get() = internalMerged.keys.toList()

    override fun merge(destination: Path, contents: String, charset: Charset) {
        val actualDestination = if (destination.isAbsolute) destination else currentDirectory.resolve(destination)
        // Merging again to the same resolved path replaces the earlier contents, so mergedPaths
        // lists each path once.
        internalMerged[actualDestination] = contents
    }
}
