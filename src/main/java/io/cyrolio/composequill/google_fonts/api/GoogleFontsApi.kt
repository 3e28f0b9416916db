package io.cyrolio.composequill.google_fonts.api

import android.util.Log
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The font families of the Google Fonts developer API, kept in the ObjectBox store once read.
 */
object GoogleFontsApi {
    /** The API's base address; tests and the example point it at a server on this machine. */
    var baseUrl = "https://www.googleapis.com"

    /**
     * The families kept in the store under [filesDir]; when it holds none, those the API lists
     * for [key], which are then kept. Blocks, so callers run it off the main thread.
     */
    fun families(filesDir: File, key: String): List<String> {
        // Without a store, the box is null: the families come from the API on every call and are
        // never kept.
        val store = try {
            MyObjectBox.builder().baseDirectory(filesDir).build()
        } catch (e: LinkageError) {
            // ObjectBox serves no native library for some machines (Linux on Arm): no store there.
            Log.d("Quill", "Error: ${e.message}")
            null
        }
        // use closes the store after reading or writing, and it also accepts a null store.
        return store.use {
            val box = store?.boxFor(GoogleFontsItemsModel::class.java)
            // An empty store falls through to the API. An empty answer puts nothing in, so the
            // next call asks the API again.
            box?.all?.mapNotNull { it.family }?.takeIf { it.isNotEmpty() }
                ?: request(key).also { families ->
                    box?.put(families.map { GoogleFontsItemsModel(family = it) })
                }
        }
    }

    /** The API's items[].family; an error answer, such as a wrong key, gives none. */
    private fun request(key: String): List<String> {
        // The key is URL-encoded so characters such as & or + can't break the query.
        val url = URL("$baseUrl/webfonts/v1/webfonts?key=${URLEncoder.encode(key, "UTF-8")}")
        val connection = url.openConnection() as HttpURLConnection
        return try {
            // HttpURLConnection throws IOException here for an error status, which gives the empty
            // list.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            Json.parseToJsonElement(body).jsonObject["items"]!!.jsonArray
                .map { it.jsonObject["family"]!!.jsonPrimitive.content }
        } catch (e: IOException) {
            Log.d("Quill", "Error: ${e.message}")
            emptyList()
        } finally {
            // This runs on success and on failure, so the connection is always released.
            connection.disconnect()
        }
    }
}
