/*
 * Serves from construction until close, so a use block bounds its life to one test's requests.
 */
package com.valbeto.screambox.parser

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A local HTTP server on 127.0.0.1 that answers every request with one status and body. */
class ReplyServer(status: Int, body: String) : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port, which url reads back; the second 0 asks for the
     * default backlog.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 sends no body at all, which is how the error tests get a reply
            // without one.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/reply"

    override fun close() = server.stop(0)
}
