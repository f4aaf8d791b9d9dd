/*
 * Tests the path and file helpers in fresh JUnit temporary directories: name splitting,
 * segment-wise prefix checks, existence queries, UTF-8 text reading and writing, and directory
 * listing.
 */
package com.sellefen.utilities

import okio.IOException
import okio.Path
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class FsTest {
    @TempDir
    lateinit var temp: File
    private val dir: Path get() = temp.toOkioPath()

    @Test
    fun namesSplitAtTheLastDot() {
        // The extension keeps its leading dot and is taken after the last dot, so a.tar.gz yields
        // .gz and a.tar.
        assertEquals(".gz", "dir/a.tar.gz".toPath().extension)
        assertEquals("a.tar", "dir/a.tar.gz".toPath().nameWithoutExtension)
        assertEquals("Makefile", "Makefile".toPath().extension)
    }

    @Test
    fun startsWithComparesWholeSegments() {
        // Prefixes compare whole segments after normalizing, so a/c/../b/c is under a/b while a/bc
        // is not.
        assertTrue("a/c/../b/c".toPath() startsWith "a/b".toPath())
        assertFalse("a/bc".toPath() startsWith "a/b".toPath())
        assertFalse("a".toPath() startsWith "a/b".toPath())
    }

    @Test
    fun fileSystemState() {
        val file = dir / "f.txt"
        file.writeText("x")
        assertTrue(file.exists && file.isFile && !file.isDirectory)
        assertTrue(dir.exists && dir.isDirectory && !dir.isFile)
        assertFalse((dir / "missing").exists || (dir / "missing").isFile || (dir / "missing").isDirectory)
        assertEquals(File(".").canonicalPath.toPath(), workingDirectory)
        assertEquals(File(System.getProperty("user.home")).canonicalPath.toPath(), homeDirectory)
    }

    @Test
    fun writesAppendsAndReadsUtf8() {
        val file = dir / "t.txt"
        file.writeText("é")
        file.appendText("ü", mustCreate = true)
        assertEquals("éü", file.readText())
        // Both characters take two bytes in UTF-8, giving 2 + 2 = 4.
        assertEquals(4L, FS.metadata(file).size)
        // With mustCreate, writeText fails on an existing file, while appendText fails only on a
        // missing one.
        assertFailsWith<IOException> { file.writeText("x", mustCreate = true) }
        assertFailsWith<IOException> { (dir / "missing.txt").appendText("x", mustCreate = true) }
    }

    /**
     * Creates any parent directories first, then writes each file with its own name as contents.
     */
    private fun files(vararg names: String) = names.forEach { name ->
        FS.createDirectories((dir / name).parent!!)
        (dir / name).writeText(name)
    }

    @Test
    fun listMatchesWholeNamesOfDirectChildren() {
        files("a.txt", "b.txt", "c.md", "sub/d.txt")
        assertEquals(setOf(dir / "a.txt", dir / "b.txt"), dir.list(Regex(".*\\.txt")).toSet())
        // Counts a.txt, b.txt, c.md and the sub directory, but nothing inside sub.
        assertEquals(4, dir.list().count())
        // The pattern must match the whole name, so a alone matches no entry.
        assertEquals(0, dir.list(Regex("a")).count())
        // A missing directory lists as empty instead of throwing.
        assertEquals(0, (dir / "missing").list().count())
    }

    @Test
    fun listRecursivelyDescendsIntoEveryDirectory() {
        files("a.txt", "c.md", "sub/d.txt", "sub/deeper/e.txt")
        assertEquals(
            setOf(dir / "a.txt", dir / "sub" / "d.txt", dir / "sub" / "deeper" / "e.txt"),
            dir.listRecursively(Regex(".*\\.txt")).toSet()
        )
    }
}
