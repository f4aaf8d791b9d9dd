package com.sellefen.utilities

import okio.Path

interface Merger {
    val root: Path

    var currentDirectory: Path



    fun changeDirectory(path: Path) {
        // The root is the top directory the [Merger] may operate in.
        val tempPath = when {
            path == this.root -> this.root
            path startsWith this.root -> path
            // Absolute paths outside the root are kept here and rejected by the check below;
            // relative ones resolve against the current directory.
            path.isAbsolute -> path
            else -> this.currentDirectory.resolve(path)
        }

        // A root of "." or "" places no restriction on the target directory.
        val dotPath = this.root.toString().let { it == "." || it.isEmpty() }
        if (!(dotPath || tempPath == this.root || tempPath startsWith this.root)) {
            throw IllegalArgumentException(
                    "Can't change directory to $tempPath, it's not included in ${this.root}."
            )
        }
        currentDirectory = tempPath.normalized()
    }

    fun merge(destination: Path, charset: Charset = Charset.UTF_8, builder: StringBuilder.() -> Unit = {}) {
        // The builder runs once on a fresh StringBuilder, and its text becomes the merged
        // contents.
        merge(destination, buildString(builder), charset)
    }

    fun merge(destination: Path, contents: String, charset: Charset = Charset.UTF_8)

    val mergedPaths: List<Path>

}
