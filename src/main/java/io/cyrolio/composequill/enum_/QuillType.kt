package io.cyrolio.composequill.enum_

/**
 * What an onChange entry carries, in the order the entries are sent.
 */
enum class QuillType {
    /**
     * Tests read entries by index, so TEXT, IMAGE and VIDEO are entries 0, 1 and 2.
     */
    TEXT,
    IMAGE,
    VIDEO
}
