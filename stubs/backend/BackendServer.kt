// Stand-in for the app's own servers, which can't be had here: the .NET API (DraneliaDotNetApi), the AWS API
// (DraneliaApi), the PHP API (ApiInterface, index.php with an "action" field), the nutrition module's APIs and the
// video host (KIOBunnyUploadManager's video library API, bunny/: VideoHandlers).
// One plain HTTP server on 127.0.0.1 (a free port, in the app's JVM), in-memory data seeded from seed.json beside
// this file. Each part of the app registers the endpoints its jobs call in its own *Handlers.kt file here.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class Request(
    val method: String,
    /** path below the API prefix, without a leading slash, e.g. "auth" or "index.php" */
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    /** the body as sent (a file's bytes, e.g. a video PUT to the video host) */
    val bytes: ByteArray = body.toByteArray(),
) {
    /** url-encoded form fields (the PHP API) */
    val form: Map<String, String> by lazy { runCatching { parseForm(body) }.getOrDefault(emptyMap()) }

    /** the JSON body (the .NET and AWS APIs) */
    val json: JsonObject by lazy { runCatching { JsonParser.parseString(body).asJsonObject }.getOrDefault(JsonObject()) }

    /** a field from the query, the form or the JSON body */
    fun param(name: String): String? = query[name] ?: form[name]
        ?: json.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
}

class Response(val status: Int, val body: JsonElement)

typealias Handler = (Request) -> Response

object BackendServer {
    /** API prefixes served, and the system property each API's base URL is read from */
    val apis = mapOf(
        "dotnet" to "dranelia.api.dotnet",
        "aws" to "dranelia.api.aws",
        "php" to "dranelia.api.php",
        "np-dotnet" to "nutrition.api.dotnet",
        "np-aws" to "nutrition.api.aws",
        "np-php" to "nutrition.api.php",
        "bunny" to "bunny.api",
    )

    private val routes = mutableMapOf<String, Handler>()

    /** checks run before any route; the first answer given is sent instead of the route's (e.g. an app too old) */
    val gates = mutableListOf<(Request) -> Response?>()
    private var server: HttpServer? = null

    /** the in-memory data, seeded from seed.json */
    lateinit var data: JsonObject
        private set

    /** "POST dotnet/auth" or, for the PHP API, "php/index.php:auth" (the action field) */
    fun route(key: String, handler: Handler) {
        routes[key] = handler
    }

    fun ok(body: JsonElement): Response = Response(200, body)

    fun error(status: Int, message: String): Response =
        Response(status, JsonObject().apply { addProperty("message", message) })

    /** Starts the server (once) and points every API setting at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        Handlers.registerAll(this)
        reseed()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
        apis.forEach { (prefix, property) -> System.setProperty(property, "${baseUrl(http)}$prefix/") }
        return baseUrl(http)
    }

    /** steps each part runs on the data as seeded (e.g. dates made relative to the day it is seeded) */
    val seeders = mutableListOf<(JsonObject) -> Unit>()

    /** Puts the data back as seed.json holds it. */
    fun reseed() {
        val seed = File(System.getProperty("backend.seed", "stubs/backend/seed.json"))
        data = JsonParser.parseString(seed.readText()).asJsonObject
        seeders.forEach { it(data) }
    }

    private fun baseUrl(http: HttpServer) = "http://127.0.0.1:${http.address.port}/"

    private fun serve(exchange: HttpExchange) {
        val response = try {
            val full = exchange.requestURI.rawPath.trimStart('/')
            val prefix = full.substringBefore('/')
            val path = full.substringAfter('/', "")
            val bytes = exchange.requestBody.readBytes()
            val request = Request(
                exchange.requestMethod,
                path,
                parseForm(exchange.requestURI.rawQuery ?: ""),
                exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() },
                bytes.toString(Charsets.UTF_8),
                bytes,
            )
            val action = if (path.endsWith(".php")) request.param("action") else null
            val handler = routes[if (action != null) "$prefix/$path:$action" else "${request.method} $prefix/$path"]
                ?: routes.entries.firstOrNull { (key, _) -> matches(key, request.method, prefix, path) }?.value
            gates.firstNotNullOfOrNull { it(request) } ?: handler?.invoke(request) ?: error(404, "no route for ${request.method} $full ${action.orEmpty()}")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        val bytes = response.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** a key may hold {name} segments: "GET dotnet/programs/{id}" */
    private fun matches(key: String, method: String, prefix: String, path: String): Boolean {
        val (keyMethod, keyPath) = key.split(' ', limit = 2).let { if (it.size == 2) it else return false }
        if (keyMethod != method) return false
        val want = keyPath.split('/')
        val got = "$prefix/$path".split('/')
        return want.size == got.size && want.zip(got).all { (w, g) -> w == g || (w.startsWith('{') && w.endsWith('}')) }
    }

    /** the value of a {name} segment of [key] in the request's path */
    fun pathParam(key: String, request: Request, name: String): String? {
        val want = key.substringAfter(' ').split('/').drop(1)
        val got = request.path.split('/')
        return want.indexOf("{$name}").takeIf { it >= 0 }?.let { got.getOrNull(it) }
    }
}

internal fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.contains('=') }.associate {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
}
