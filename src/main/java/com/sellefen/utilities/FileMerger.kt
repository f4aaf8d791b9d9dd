package com.sellefen.utilities

import okio.Path

/**
 * A merger implementation that merges to and from the file system.
 *
 * @property root the root of the file system to merge to and from.
 */
class FileMerger(override val root: Path) : Merger {
    override var currentDirectory = root
    override val mergedPaths: MutableList<Path> = mutableListOf()

    override fun merge(destination: Path, contents: String, charset: Charset) {
        // Relative destinations resolve against currentDirectory, not root.
        val actualDestination = if (destination.isAbsolute) destination else currentDirectory.resolve(destination)
        actualDestination.parent?.let {
            // Missing parent directories are created so that opening the sink does not fail.
            if (!it.exists) FS.createDirectories(it)
        }
        actualDestination.writeText(contents, false, charset)
        // A path merged twice is recorded twice.
        mergedPaths.add(actualDestination)
    }
}
