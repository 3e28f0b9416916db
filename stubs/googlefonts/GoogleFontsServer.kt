// Stand-in for the Google Fonts developer API, which can't be reached here: a small HTTP server on
// 127.0.0.1 (a free port) answering GET /webfonts/v1/webfonts?key=KEY with the families of the fonts
// this machine has, as {"items":[{"family":…},…]}, and 400 with an error body for any other key,
// a missing or empty one too.
package googlefonts

import com.sun.net.httpserver.HttpServer
import java.awt.GraphicsEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class GoogleFontsServer(private val key: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The families of the fonts installed on this machine. */
    val families: List<String> = GraphicsEnvironment.getLocalGraphicsEnvironment().availableFontFamilyNames.toList()

    /** The address to point the editor's API base address at. */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/webfonts/v1/webfonts") { exchange ->
            val given = exchange.requestURI.query.orEmpty().split('&')
                .firstOrNull { it.startsWith("key=") }?.removePrefix("key=")
            val (status, body) = if (given.isNullOrEmpty() || given != key) {
                400 to """{"error":{"code":400,"message":"API key not valid."}}"""
            } else {
                200 to buildJsonObject {
                    // Each item carries only its family, unlike the Google Fonts API, whose items
                    // also list variants, subsets and files.
                    putJsonArray("items") { families.forEach { addJsonObject { put("family", it) } } }
                }.toString()
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
