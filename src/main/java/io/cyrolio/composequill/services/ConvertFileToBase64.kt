package io.cyrolio.composequill.services

import android.util.Base64
import java.io.File

/**
 * Reads the file at this path and returns its bytes as Base64 on one line.
 */
fun String.convertFileToBase64(): String =
    Base64.encodeToString(File(this).readBytes(), Base64.NO_WRAP)
