package com.sellefen.utilities

/**
 * Only UTF-8 exists, and writeText and appendText always write UTF-8 whatever value is passed.
 */
enum class Charset {
    /**
     * The UTF-8 character set.
     */
    UTF_8
}
