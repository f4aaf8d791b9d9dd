/*
 * Checks how the two mergers record merges and track a current directory: FileMerger writes real
 * files under a root and keeps directory changes inside it, while MemoryMerger keeps contents in a
 * map and accepts any directory.
 */
package com.sellefen.utilities

import okio.Path
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class MergerTest {
    @TempDir
    lateinit var temp: File
    /**
     * A child of the temp directory, so the temp directory itself lies outside the root.
     */
    private val root: Path get() = temp.toOkioPath() / "root"

    @Test
    fun fileMergerWritesUnderTheCurrentDirectory() {
        val merger = FileMerger(root)
        merger.merge("a/one.txt".toPath(), "first")
        merger.changeDirectory("sub".toPath())
        merger.merge("two.txt".toPath()) { append("second") }
        merger.merge("two.txt".toPath(), "third")
        val two = root / "sub" / "two.txt"
        // mergedPaths records every merge, so the twice-merged file appears twice.
        assertEquals(listOf(root / "a" / "one.txt", two, two), merger.mergedPaths)
        assertEquals("first", (root / "a" / "one.txt").readText())
        assertEquals("third", two.readText())
    }

    @Test
    fun memoryMergerKeepsTheLatestContents() {
        val merger = MemoryMerger()
        merger.merge("a.txt".toPath(), "first")
        merger.changeDirectory("sub".toPath())
        merger.merge("b.txt".toPath(), "second")
        merger.merge("b.txt".toPath(), "third")
        // A later merge of the same path replaces the earlier contents.
        assertEquals(mapOf("a.txt".toPath() to "first", "sub/b.txt".toPath() to "third"), merger.merged)
        // Unlike FileMerger, each path is listed once, in the order it was first merged.
        assertEquals(listOf("a.txt".toPath(), "sub/b.txt".toPath()), merger.mergedPaths)
    }

    @Test
    fun changeDirectoryStaysInsideTheRoot() {
        val merger = FileMerger(root)
        merger.changeDirectory("a".toPath())
        merger.changeDirectory("b".toPath())
        assertEquals(root / "a" / "b", merger.currentDirectory)
        // An absolute path inside the root replaces the current directory instead of being
        // appended to it.
        merger.changeDirectory(root / "c")
        assertEquals(root / "c", merger.currentDirectory)
        assertFailsWith<IllegalArgumentException> { merger.changeDirectory(temp.toOkioPath()) }
        // From root/c, ../.. resolves to the temp directory, which lies outside the root, and the
        // failed call leaves the current directory unchanged.
        assertFailsWith<IllegalArgumentException> { merger.changeDirectory("../..".toPath()) }
        assertEquals(root / "c", merger.currentDirectory)
        merger.changeDirectory("..".toPath())
        assertEquals(root, merger.currentDirectory)
    }

    @Test
    fun memoryMergerAllowsAnyDirectory() {
        val merger = MemoryMerger()
        merger.changeDirectory("/elsewhere".toPath())
        merger.changeDirectory("..".toPath())
        // /elsewhere followed by .. normalizes to the file-system root.
        assertEquals("/".toPath(), merger.currentDirectory)
    }
}
