package com.sellefen.utilities

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

/**
 * The system file system used for working with files.
 */
val FS: FileSystem
    get() = FileSystem.SYSTEM

/**
 * Returns the current user's home directory.
 */
val homeDirectory: Path
    get() = FS.canonicalize(System.getProperty("user.home")!!.toPath())
