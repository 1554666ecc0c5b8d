// Stand-in for the app's backend REST server (not available here): a loopback HTTP server that keeps users, codes and orders in memory.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import crypto.CryptoUtils
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Answers every ApiService path with the {status_code, message, data} envelope. Sign-in and billing are
 * plain stand-ins: users start without VIP and orders start unpaid; only the test controls below
 * (a test's own call) mark an order paid.
 */
object BackendStandIn {
    const val PROPERTY = "myplayer.baseUrl"
    const val WECHAT_APP_ID = "wx5f0c0a1b2c3d4e5f"
    private const val EXPIRED_LOGIN = 200011
    private const val OTHER_DEVICE_LOGIN = 200023

    class Product(val code: String, val name: String, val discount: Long, val original: Long,
                  val months: Int, val recommend: Int, val top: String, val bottom: String)

    private class User(val id: Int, var mobile: String, var nickname: String) {
        var vipUntil = 0L // epoch seconds
    }

    private class Order(val no: String, val user: User, val product: Product, var paid: Boolean = false)

    private class Reply(val code: Int, val message: String, val data: Any? = null)

    val products = listOf(
        Product("vip_month", "月度会员", 1800, 3000, 1, 0, "月度会员", "月"),
        Product("vip_quarter", "季度会员", 4500, 9000, 3, 0, "季度会员", "季"),
        Product("vip_year", "年度会员", 12800, 36000, 12, 1, "年度会员", "年"))

    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var baseUrl = ""
    private var encrypt = true
    private var nextUserId = 1000
    private val users = ArrayList<User>()
    private val sessions = HashMap<String, User>()
    private val replacedTokens = HashSet<String>()
    private val captchas = HashMap<String, String>()
    private var lastCaptchaId: String? = null
    private val smsCodes = HashMap<String, String>()
    private val orders = LinkedHashMap<String, Order>()
    private var lastRequest: String? = null

    /** Starts the server once per JVM (reused if already answering) and sets [PROPERTY]; returns the base URL. */
    private val startLock = Any()

    fun start(): String = synchronized(startLock) {
        System.getProperty(PROPERTY)?.let { if (it.startsWith("http://127.0.0.1:") && request(it, "/standin/ping") != null) return@synchronized it }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        System.setProperty(PROPERTY, baseUrl)
        baseUrl
    }

    // ---- test controls (over loopback, so they reach the running server from any class loader) ----
    fun captchaAnswer(captchaId: String): String? = control("/standin/captcha?id=" + enc(captchaId))
    fun lastCaptchaAnswer(): String? = control("/standin/captcha")
    fun smsCode(mobile: String): String? = control("/standin/sms?mobile=" + enc(mobile))
    fun lastOrderNo(): String? = control("/standin/order")
    fun markPaid(orderNo: String): Boolean = control("/standin/paid?order=" + enc(orderNo)) != null
    fun makeVip(token: String): Boolean = control("/standin/vip?token=" + enc(token)) != null
    fun encryptResponses(on: Boolean) { control("/standin/encrypt?on=$on") }
    /** The last API request as JSON: {"path", "headers": {lower-case name: value}, "body"}. */
    fun lastRequest(): String? = control("/standin/request")

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun control(path: String): String? = request(start(), path)

    private fun request(base: String, path: String): String? = try {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.connectTimeout = 2000
        c.readTimeout = 10000
        try {
            if (c.responseCode == 200) c.inputStream.readBytes().toString(Charsets.UTF_8) else null
        } finally {
            c.disconnect()
        }
    } catch (e: java.io.IOException) {
        null
    }

    // ---- HTTP ----
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: emptyMap()
        when {
            path.startsWith("/api/") && ex.requestMethod == "POST" -> {
                val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
                val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
                val reply = synchronized(this) {
                    lastRequest = gson.toJson(mapOf("path" to path, "body" to json,
                        "headers" to ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull() }))
                    api(path.removePrefix("/api/"), json, token)
                }
                val text = gson.toJson(mapOf("status_code" to reply.code, "message" to reply.message, "data" to reply.data))
                send(ex, 200, "application/json; charset=utf-8", (if (encrypt) CryptoUtils.encrypt(text)!! else text).toByteArray())
            }
            path.startsWith("/standin/") -> {
                val answer = synchronized(this) { control(path.removePrefix("/standin/"), query) }
                if (answer == null) send(ex, 404, "text/plain", ByteArray(0))
                else send(ex, 200, "text/plain; charset=utf-8", answer.toByteArray())
            }
            path.startsWith("/download/") -> {
                // Sends 200 KB of patterned bytes under the package-archive type. An APK is a ZIP
                // file, and these bytes never begin with the ZIP signature, so a client that tries
                // to install the download gets no valid package.
                val bytes = ByteArray(200 * 1024) { i -> (i * 31 + path.length).toByte() }
                send(ex, 200, "application/vnd.android.package-archive", bytes)
            }
            path.endsWith(".html") -> {
                val title = when (path.substringAfterLast("/")) {
                    "protocol.html" -> "用户协议"
                    "paid.html" -> "付费协议"
                    "privacy.html" -> "隐私政策"
                    "share.html" -> "分享"
                    else -> null
                }
                if (title == null) send(ex, 404, "text/plain", ByteArray(0))
                else send(ex, 200, "text/html; charset=utf-8",
                    "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>$title（本地服务）</p></body></html>".toByteArray())
            }
            else -> send(ex, 404, "text/plain", ByteArray(0))
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun control(name: String, q: Map<String, String>): String? = when (name) {
        "ping" -> "ok"
        "request" -> lastRequest
        "captcha" -> captchas[q["id"] ?: lastCaptchaId.orEmpty()]
        "sms" -> smsCodes[q["mobile"].orEmpty()]
        "order" -> orders.keys.lastOrNull()
        "paid" -> orders[q["order"].orEmpty()]?.let { pay(it); "ok" }
        "vip" -> sessions[q["token"].orEmpty()]?.let { pay(newOrder(it, products.last())); "ok" }
        "encrypt" -> { encrypt = q["on"] == "true"; "ok" }
        else -> null
    }

    private fun pay(order: Order) {
        if (order.paid) return
        order.paid = true
        val now = System.currentTimeMillis() / 1000
        order.user.vipUntil = maxOf(order.user.vipUntil, now) + order.product.months * 30L * 24 * 3600
    }

    // ---- the API ----
    private fun api(name: String, body: JsonObject, token: String): Reply {
        val user = sessions[token]
        fun str(key: String) = body.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        fun needLogin(block: (User) -> Reply): Reply = when {
            user != null -> block(user)
            token in replacedTokens -> Reply(OTHER_DEVICE_LOGIN, "账号已在其他设备登录")
            else -> Reply(EXPIRED_LOGIN, "登录已过期，请重新登录")
        }
        return when (name) {
            "initialize" -> Reply(200, "ok", if (user != null) initData(user, token) else anonymous())
            "user/captcha" -> {
                val id = newToken().take(16)
                val answer = (1..4).map { random.nextInt(10) }.joinToString("")
                captchas[id] = answer
                lastCaptchaId = id
                Reply(200, "ok", mapOf("captcha_id" to id, "image" to "data:image/png;base64," + captchaPng(answer)))
            }
            "user/sms" -> {
                val mobile = str("mobile")
                when {
                    mobile.isEmpty() -> Reply(400100, "请输入手机号")
                    captchas.remove(str("captcha_id")) != str("answer") -> Reply(400101, "图形验证码错误")
                    else -> {
                        smsCodes[mobile] = (1..6).map { random.nextInt(10) }.joinToString("")
                        Reply(200, "验证码已发送")
                    }
                }
            }
            "user/login", "user/login/wx" -> {
                val mobile = str("mobile")
                if (mobile.isEmpty() || smsCodes[mobile] == null || smsCodes[mobile] != str("code")) {
                    Reply(400102, "验证码错误")
                } else {
                    smsCodes.remove(mobile)
                    val u = users.firstOrNull { it.mobile == mobile }
                        ?: User(nextUserId++, mobile, "用户" + mobile.takeLast(4)).also { users.add(it) }
                    sessions.entries.filter { it.value === u }.forEach { replacedTokens.add(it.key) }
                    sessions.entries.removeAll { it.value === u }
                    val t = newToken()
                    sessions[t] = u
                    Reply(200, "ok", mapOf("id" to u.id, "is_login" to 1, "mobile" to u.mobile, "nickname" to u.nickname, "token" to t))
                }
            }
            "user/detail" -> needLogin { u ->
                val now = System.currentTimeMillis() / 1000
                Reply(200, "ok", mapOf("expired_at" to u.vipUntil, "id" to u.id, "is_vip" to (if (u.vipUntil > now) 1 else 0),
                    "mobile" to u.mobile, "nickname" to u.nickname))
            }
            "user/logout" -> needLogin { sessions.remove(token); Reply(200, "ok", anonymous()) }
            "user/cancel" -> needLogin { u ->
                users.remove(u)
                sessions.entries.removeAll { it.value === u }
                Reply(200, "ok", anonymous())
            }
            "products" -> {
                val list = if (body.get("category")?.asInt == 2) products.sortedByDescending { it.recommend } else products
                Reply(200, "ok", mapOf("channels" to listOf(1, 2), "products" to list.map {
                    mapOf("bottom_label" to it.bottom, "code" to it.code, "discount_price" to it.discount, "name" to it.name,
                        "original_price" to it.original, "recommend" to it.recommend, "top_label" to it.top)
                }))
            }
            "pay/alipay", "pay/wechat" -> needLogin { u ->
                val product = products.firstOrNull { it.code == str("product_code") }
                if (product == null) Reply(400200, "商品不存在") else {
                    val order = newOrder(u, product)
                    val amount = product.discount.toInt()
                    if (name == "pay/alipay") {
                        val content = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"${order.no}\",\"total_amount\":\"" +
                            "%d.%02d".format(amount / 100, amount % 100) + "\",\"subject\":\"${product.name}\"}" +
                            "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0"
                        Reply(200, "ok", mapOf("order_no" to order.no, "params" to content + "&sign=" + digest("SHA-256", content), "amount" to amount))
                    } else {
                        val params = sortedMapOf("appid" to WECHAT_APP_ID, "noncestr" to newToken().take(16), "package" to "Sign=WXPay",
                            "partnerid" to "1600000000", "prepayid" to "wx" + order.no, "timestamp" to (System.currentTimeMillis() / 1000).toString())
                        params["sign"] = digest("MD5", params.entries.joinToString("&") { "${it.key}=${it.value}" }).uppercase()
                        Reply(200, "ok", mapOf("order_no" to order.no, "amount" to amount, "params" to params))
                    }
                }
            }
            "share" -> Reply(200, "ok", mapOf("appid" to WECHAT_APP_ID, "desc" to "私密相册与视频保险箱", "img_url" to "$baseUrl/share.png",
                "link" to "$baseUrl/share.html", "title" to "MyPlayer"))
            "hot/words" -> Reply(200, "ok", listOf("相册加密", "视频播放", "计算器伪装", "隐私保护"))
            "user/hots" -> Reply(200, "ok", listOf(mapOf("category" to 1, "hots" to listOf(
                mapOf("title" to "如何设置密码", "url" to "$baseUrl/help/protocol.html")))))
            else -> Reply(404, "接口不存在")
        }
    }

    private fun initData(u: User, token: String) = mapOf("contact" to "kefu@myplayer.example", "id" to u.id,
        "is_login" to (if (u.mobile.isEmpty()) 0 else 1), "mobile" to u.mobile, "mod" to "on", "nickname" to u.nickname,
        "test_num" to 0, "token" to token)

    private fun anonymous(): Map<String, Any> {
        val u = User(nextUserId++, "", "游客").also { users.add(it) }
        val t = newToken()
        sessions[t] = u
        return initData(u, t)
    }

    private fun newOrder(u: User, product: Product): Order {
        val order = Order("MP%08d".format(orders.size + 1), u, product)
        orders[order.no] = order
        return order
    }

    private fun newToken() = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun digest(alg: String, text: String) =
        MessageDigest.getInstance(alg).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The answer's digits drawn as seven-segment figures (no fonts needed), as a Base64 PNG. */
    private fun captchaPng(answer: String): String {
        val img = BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(0xEE, 0xEE, 0xEE)
        g.fillRect(0, 0, 120, 48)
        g.color = Color(0x22, 0x22, 0x22)
        // segments a,b,c,d,e,f,g per digit
        val segs = listOf("abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg")
        answer.forEachIndexed { i, ch ->
            val x = 10 + i * 27; val y = 8
            for (s in segs[ch - '0']) when (s) {
                'a' -> g.fillRect(x, y, 16, 3); 'b' -> g.fillRect(x + 14, y, 3, 16); 'c' -> g.fillRect(x + 14, y + 16, 3, 16)
                'd' -> g.fillRect(x, y + 30, 16, 3); 'e' -> g.fillRect(x, y + 16, 3, 16); 'f' -> g.fillRect(x, y, 3, 16)
                'g' -> g.fillRect(x, y + 15, 16, 3)
            }
        }
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
