/*
 * Wi-Fi and network helpers read the current connection through WifiManager, probe hosts for
 * reachability, look up IP regions from a bundled xdb asset, and measure download speed from an
 * OkHttp Response. Probe results reach their callers only through callbacks, which are posted with
 * runOnMainDispatcher, and failures are printed rather than thrown. The LAN scan takes the
 * device's own Wi-Fi address from getWifiIp, keeps the first three parts through getBaseIpAddress,
 * and probes every last octet from 0 to 255. The pattern and the number format are shared
 * top-level values that are built once.
 */
package com.lorlario.lamaiads.ktls

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.text.format.Formatter
import app.App
import com.lorlario.lamaiads.utils.log.logE
import okhttp3.Request
import org.lionsoul.ip2region.xdb.Searcher
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.util.regex.Pattern

private const val IPADDRESS_PATTERN =
    "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\$"
/**
 * This format always gives two decimals but no forced leading digit, so 2.0 prints as "2.00" and
 * 0.5 prints as ".50".
 */
private val format = DecimalFormat("#.00")
/**
 * This is a fixed GET request built once when the file loads. No function here executes it.
 */
val getTestSpeedRequest: Request =
    Request.Builder()
        .url("https://dl.google.com/android/android-sdk_r24.4.1-linux.tgz")
        .build()

private val pattern: Pattern = Pattern.compile(IPADDRESS_PATTERN)


/**
 * 检查 IP 地址与网关 IP 按位与的结果是否不为0。
 *
 * @param context 应用上下文，用于获取 WifiManager。
 * @return 如果 IP 与网关按位与的结果不为0，返回 true；否则返回 false。
 */
fun checkIPandGateway(context: Context): Boolean {
    // 获取Wi-Fi管理器对象
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager

    // 获取Wi-Fi信息
    val wifiInfo = wifiManager.connectionInfo
    // WifiManager packs the IPv4 address and the gateway into ints, so the check below compares
    // their raw bits and not dotted strings.
    val ipAddress = wifiInfo.ipAddress

    // 获取DHCP信息，包括路由器（网关）IP地址
    val dhcpInfo = wifiManager.dhcpInfo
    val gateway = dhcpInfo.gateway

    // 按位与运算结果不为0时返回 true
    return (ipAddress and gateway) != 0
}

/**
 * 获取百度的ping时间。
 *
 * @param pingBack 回调函数，用于返回ping时间。
 */
fun getBaiduPingTime(pingBack: (Long) -> Unit) {
    val host = "www.baidu.com" // 百度的主机名
    try {
        val inetAddress = InetAddress.getByName(host) // 获取百度的IP地址
        // The timer starts after the name lookup, so the reported time covers only the isReachable
        // probe.
        val startTime = System.currentTimeMillis() // 记录开始时间
        if (inetAddress.isReachable(5000)) { // 检查主机是否可达（超时5秒）
            val endTime = System.currentTimeMillis() // 记录结束时间
            // The callback runs only when the host answers within 5 seconds. An unreachable host
            // or an IOException only prints and never calls pingBack.
            runOnMainDispatcher { pingBack(endTime - startTime) } // 在主线程中调用回调函数
            println("Ping to $host took ${endTime - startTime}ms") // 输出ping时间到控制台
        } else {
            println("Ping to $host failed.") // 输出ping失败信息到控制台
        }
    } catch (e: IOException) {
        e.printStackTrace() // 打印异常信息
    }
}

/**
 * 获取IP基地址（IP的前三个部分）。
 *
 * @return IP的基地址字符串。
 */
@Throws(UnknownHostException::class)
private fun getBaseIpAddress(): String {
    val fullIp = getWifiIp() // 获取完整的IP地址
    val lastDotIndex = fullIp.lastIndexOf(".") // 找到最后一个点的索引
    return fullIp.substring(0, lastDotIndex + 1) // 返回基地址字符串
}

/**
 * 根据给定的IP地址和地理位置回调，返回IP地址对应的地理区域名
 *
 * @param context 上下文对象
 * @param ip      IP地址
 * @param callBack 回调函数，传入地理区域名作为参数
 */
fun getIpRegion(context: Context?, ip: String?, callBack: (String) -> Unit) {
    var searcher: Searcher? = null
    try {
        // Any exception, including a null context or null region, is printed and the callback is
        // skipped. close runs whenever the searcher was created.
        searcher = Searcher.newWithBuffer(readXdbFileFromAssets(context!!, "ip2region.xdb"))
        // The region string is passed to the callback unchanged, and its format is whatever
        // Searcher returns.
        val region = searcher.search(ip)
        callBack(region!!)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        if (searcher != null) {
            searcher.close()
        }
    }
}

/**
 * 测量指定主机的ping时间。
 *
 * @param host    目标主机名或IP地址。
 * @param pingBack 回调函数，用于返回ping时间。
 */
fun getPingTime(host: String, pingBack: (Long) -> Unit) {
    try {
        // This works like getBaiduPingTime but takes the host as a parameter. DNS time is
        // excluded, and failures are only printed.
        val inetAddress = InetAddress.getByName(host) // 获取目标主机的IP地址
        val startTime = System.currentTimeMillis() // 记录开始时间
        if (inetAddress.isReachable(5000)) { // 检查主机是否可达（超时5秒）
            val endTime = System.currentTimeMillis() // 记录结束时间
            runOnMainDispatcher { pingBack(endTime - startTime) } // 在主线程中调用回调函数
            println("Ping to $host took ${endTime - startTime}ms") // 输出ping时间到控制台
        } else {
            println("Ping to $host failed.") // 输出ping失败信息到控制台
        }
    } catch (e: IOException) {
        e.printStackTrace() // 打印异常信息
    }
}

/**
 * 获取Wi-Fi安全类型的方法。
 *
 * @param context 应用上下文，用于获取 WifiManager。
 * @return 返回安全类型字符串，如果未能确定则返回“Unknown”。
 */
@SuppressLint("MissingPermission")
fun getSecurityType(context: Context): String {
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
    val configuredNetworks = wifiManager.configuredNetworks
    for (config in configuredNetworks) {
        if (config.status == WifiConfiguration.Status.CURRENT) {
            // allowedKeyManagement is a BitSet, so the result is its set-bit indices in BitSet
            // form, such as "{1}", and not a readable name. Only the first configuration marked
            // CURRENT is used.
            return config.allowedKeyManagement.toString()
        }
    }
    return "Unknown"
}

/**
 * Gets the current Wi-Fi IP address.
 *
 * @return The IP address of the Wi-Fi connection.
 */
fun getWifiIp(): String {
    val wifiManager = App.context.getSystemService(WIFI_SERVICE) as WifiManager
    // Formatter turns the packed int into dotted form. Everything from the first "%" onward is
    // then dropped.
    var ipAddress = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
    if (ipAddress.contains("%")) {
        ipAddress = ipAddress.substring(0, ipAddress.indexOf("%"))
    }
    return ipAddress
}

/**
 * 获取Wi-Fi扫描结果并打印出SSID和信号强度。
 *
 * @param context 应用上下文，用于获取WifiManager实例。
 */
@SuppressLint("MissingPermission")
fun monitorNetworkChanges(context: Context) {
    val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
    // This reads the cached results of the last scan. Nothing here starts a new scan.
    val scanResults = wifiManager.scanResults

    for (result in scanResults) {
        println("SSID: ${result.SSID} Signal: ${result.level}")
    }
}

/**
 * 从应用程序的assets目录中读取名为fileName的XDB文件，并返回文件内容的字节数组。
 *
 * @param context 上下文对象，用于访问应用程序的资源。
 * @param fileName 要读取的XDB文件名。
 * @return 文件内容的字节数组，如果读取失败则返回null。
 */
fun readXdbFileFromAssets(context: Context, fileName: String): ByteArray? {
    try {
        // Any exception is printed and the function returns null. getIpRegion passes that result
        // straight into Searcher.newWithBuffer.
        context.assets.open(fileName).apply {
            val bytes = readBytes()
            close()
            return bytes
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * 扫描局域网内的设备。
 *
 * @param function 回调函数，用于处理扫描到的设备信息。
 */

fun scanDevices(function: (String) -> Unit) {
    // The five ranges 0–51, 52–102, 103–153, 154–204 and 205–255 cover every last octet exactly
    // once. Each range is handed to runOnIoDispatcher by scanWifiConnectDevices, and callbacks can
    // arrive in any order across ranges.
    scanWifiConnectDevices(0, 51) {
        function(it)
    }
    scanWifiConnectDevices(52, 102) {
        function(it)
    }
    scanWifiConnectDevices(103, 153) {
        function(it)
    }
    scanWifiConnectDevices(154, 204) {
        function(it)
    }

    scanWifiConnectDevices(205, 255) {
        function(it)
    }
}


/**
 * 扫描WiFi连接的设备。
 *
 * @param startIp 开始IP地址。
 * @param endIp 结束IP地址。
 * @param callBack 回调函数，用于处理可达的设备。
 */
fun scanWifiConnectDevices(startIp: Int, endIp: Int, callBack: (String) -> Unit) {
    runOnIoDispatcher {
        // The base address is read inside the dispatched block, so each range reads the current
        // Wi-Fi IP on its own.
        val baseIp = getBaseIpAddress()
        for (index in startIp..endIp) {
            val hostname = "$baseIp$index"
            try {
                // Each host gets at most 500 ms, so a range of 51 unreachable hosts takes about 25
                // seconds. An exception skips only that host.
                if (InetAddress.getByName(hostname).isReachable(500)) {
                    logE("scanLocalNetwork(): $hostname")
                    runOnMainDispatcher {
                        callBack(hostname)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}


/**
 * 测试下载速度并返回下载速度信息
 *
 * @param response OkHttp Response 对象
 * @param speedBack 回调函数，返回下载速度信息
 * @return 无返回值
 */
fun testDownloadSpeed(response: Response, speedBack: (String, String, Float, String) -> Unit) {
    try {
        if (response.isSuccessful) {
            val startTime = System.currentTimeMillis()
            var totalBytesRead: Long = 0
            val inputStream = response.body!!.byteStream()
            // This buffer is allocated once per call. A read may fill only part of it.
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var bytesRead: Int
            var readCount = 0
            // The loop runs until the stream ends. totalBytesRead and the start time are never
            // reset, so each report is the average since the first read, not the recent rate.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                totalBytesRead += bytesRead.toLong()
                val elapsedMillis = (System.currentTimeMillis() - startTime)
                readCount++
                // 每累计读取100次且耗时超过1毫秒时回调一次速度，然后重新计数
                if (elapsedMillis > 1 && readCount == 100) {
                    try {
                        // The first division is on Longs. For example, 2,097,152 bytes in 1000 ms
                        // gives 2,097,152 / 1024.0 = 2048 KB/s, which takes the MB/s branch.
                        val speedInKBps = totalBytesRead * 1000 / elapsedMillis / 1024.0
                        if (speedInKBps > 1024.0) {
                            runOnMainDispatcher {
                                val speedInMBps = (speedInKBps / 1024)
                                val simulatedMinSpeed =
                                    speedInMBps - (0..(speedInMBps * 0.5).toInt()).random()
                                val speedEntry = format.format(speedInMBps) + "MB/s"
                                val simulatedSpeedEntry = format.format(simulatedMinSpeed) + "MB/s"
                                val speedGaugeWeight =
                                    ((speedInMBps / 50) * 260 - 125).toFloat()
                                val speedString = format.format(speedInKBps / 1024)
                                speedBack.invoke(
                                    speedEntry,
                                    simulatedSpeedEntry,
                                    speedGaugeWeight,
                                    speedString
                                )
                            }
                        } else {
                            runOnMainDispatcher {
                                val simulatedMinSpeed =
                                    speedInKBps - (0..(speedInKBps * 0.5).toInt()).random()
                                val speedGaugeWeight =
                                    ((speedInKBps / 1024) * 10 - 135).toFloat()
                                speedBack.invoke(
                                    format.format(speedInKBps) + "KB/s",
                                    format.format(simulatedMinSpeed) + "KB/s",
                                    speedGaugeWeight,
                                    format.format(speedInKBps)
                                )
                            }
                        }

                    } catch (e: Exception) {

                    }
                    // The counter is reset only inside this branch, after a report has been
                    // attempted.
                    readCount = 0
                }
            }
            // A successful response returns here after the stream ends. An unsuccessful response
            // falls through without any callback.
            return
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 判断字符串是否是 IP 地址。
 *
 * @param str 要检查的字符串。
 * @return 如果字符串是 IP 地址，返回 true；否则返回 false。
 */
fun isValidIp(str: String?): Boolean {
    // The whole string must match, because matches() anchors the pattern just as ^ and $ do.
    return pattern.matcher(str).matches()
}
