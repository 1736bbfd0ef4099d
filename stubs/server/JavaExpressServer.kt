/*
 * Stand-in for the app's REST server (which can't be had): a small working replacement for the
 * calls of connection/JavaExpressInterface, on the JDK's HTTP server with Gson. It reads its data
 * from seed.json beside it, keeps it in memory and changes it on every write. Uploaded photos are
 * kept in a temporary folder; they and the seed photos (files/) are served back under /files/.
 * Replies have the shape of models/ColRespone, under the JSON keys of the app's models.
 * On its own: mvn -q test-compile exec:java [-Dexec.args=PORT]   (127.0.0.1, port 8000 by default)
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.util.UUID

/**
 * Answers every request from one in-memory JsonObject loaded from the seed file; writes change
 * that object and nothing is written back, so each new server starts again from the seed.
 */
class JavaExpressServer(seed: File, port: Int) {
    private val db: JsonObject = seed.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    private val seedFiles = File(seed.parentFile, "files")
    /**
     * Each server gets its own new temporary folder for uploaded photos, so upload names from one
     * run are not found in the next.
     */
    private val uploads = Files.createTempDirectory("java-express-uploads").toFile()
    /**
     * Tokens issued by login; employee routes accept only a Bearer token from this set, and no
     * code here removes one.
     */
    private val tokens = HashSet<String>()
    private var uploadCount = 0
    /**
     * A port of 0 lets the system pick a free port, which port() then reads back.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        // Every request runs under this server's lock, so db, tokens and uploadCount are changed
        // by one request at a time.
        http.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        http.start()
    }

    fun port(): Int = http.address.port

    fun stop() = http.stop(0)

    private class Part(val filename: String?, val content: ByteArray)

    // ---- routing ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val route = path.removePrefix("/api/")
            val post = ex.requestMethod == "POST"
            // Order matters: /files/ is served before the /api/ check, login answers only a POST,
            // and the two history lookups need no token.
            when {
                path.startsWith("/files/") -> sendFile(ex, path.removePrefix("/files/"))
                !path.startsWith("/api/") -> send(ex, 404, message(true, "Not found"))
                post && route == "login-user" -> send(ex, 200, login(pairs(String(ex.requestBody.readBytes()))))
                route.startsWith("checkbox-history/") -> send(ex, 200, checkBox(ex, route.substringAfter('/')))
                route.startsWith("checkpoint-history/") -> send(ex, 200, checkPoint(route.substringAfter('/')))
                route.startsWith("employee/") -> {
                    val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
                    // A missing header, another scheme or a token that login never issued all get
                    // a 401 that carries only a message.
                    if (!auth.startsWith("Bearer ") || auth.removePrefix("Bearer ") !in tokens) {
                        send(ex, 401, JsonObject().apply { addProperty("message", "Unauthenticated.") })
                    } else {
                        // A POST always yields a map, which is empty when the body is not
                        // multipart, and employee uses that map to tell a write from a read.
                        val parts = if (post) multipart(ex) else null
                        send(ex, 200, employee(ex, route.removePrefix("employee/"), parts))
                    }
                }
                else -> send(ex, 404, message(true, "Not found"))
            }
        } catch (e: RuntimeException) {
            // Any RuntimeException, such as asInt on a value that is not a number, becomes a 500
            // whose message is the exception's toString().
            send(ex, 500, message(true, e.toString()))
        }
    }

    private fun employee(ex: HttpExchange, route: String, parts: Map<String, Part>?): JsonObject {
        val query = pairs(ex.requestURI.rawQuery.orEmpty())
        // A page that is absent or not a number means page 1, and the search term is lowercased to
        // suit matches().
        val page = query["page"]?.toIntOrNull() ?: 1
        val search = query["search"].orEmpty().lowercase()
        // Writes are keyed with "POST " in front, so a GET to a store route falls through to Not
        // found.
        return when (if (parts == null) route else "POST $route") {
            "box-rental-index" -> page("BoxRental", page, table("boxRentals").filter {
                // A rental matches on its own item number or customer name, or on its member's
                // name or KTP.
                matches(search, it, "NoItem", "NameCustomer") || memberMatches(search, it)
            }) { boxRental(ex, it) }
            "loker-rental-index" -> page("LokerRental", page, table("lokerRentals").filter {
                matches(search, it, "NameCustomer") || matches(search, find("lokers", it, "IdLoker"), "NoLoker") ||
                    memberMatches(search, it)
            }) { lokerRental(ex, it) }
            "loker" -> page("Loker", page, table("lokers").filter { matches(search, it, "NoLoker") }) { loker(it) }
            "member" -> page("Member", page, table("members").filter { matches(search, it, "Name", "KTP") }) {
                member(ex, it)
            }
            "warehouse-index" -> message(false, "Data gudang").apply { add("WareHouse", db.getAsJsonArray("warehouses")) }
            "POST box-rental-store" -> storeBoxRental(false, parts!!)
            "POST box-rental-update" -> storeBoxRental(true, parts!!)
            "POST loker-rental-store" -> storeLokerRental(false, parts!!)
            "POST loker-rental-update" -> storeLokerRental(true, parts!!)
            "POST member-store" -> storeMember(false, parts!!)
            "POST member-update" -> storeMember(true, parts!!)
            else -> message(true, "Not found")
        }
    }

    // ---- guest calls ----

    private fun login(form: Map<String, String>): JsonObject {
        // The username and password come from the form-encoded body and must both equal a user's
        // stored values exactly.
        val user = table("users").firstOrNull {
            str(it, "UserName") == form["username"] && str(it, "Password") == form["password"]
        } ?: return message(true, "Username atau password salah")
        // Each successful login adds a new random token, and earlier tokens stay valid.
        val token = UUID.randomUUID().toString()
        tokens.add(token)
        val users = JsonObject()
        users.addProperty("Id", user["Id"].asInt)
        users.addProperty("UserName", str(user, "UserName"))
        users.addProperty("Name", str(user, "Name"))
        users.addProperty("ApiToken", token)
        return message(false, "Login berhasil").apply { add("Users", users) }
    }

    private fun checkBox(ex: HttpExchange, code: String): JsonObject {
        // Box codes match without regard to case, and an unknown code gives an error reply rather
        // than a 404.
        val box = table("boxes").firstOrNull { str(it, "BoxCode").equals(code, ignoreCase = true) }
            ?: return message(true, "Box $code tidak ditemukan")
        val item = JsonObject()
        for (key in listOf("BoxCode", "Batch", "ConsigneName", "ConsigneAddress", "ConsignePhone")) {
            item.addProperty(key, str(box, key))
        }
        val history = JsonArray()
        for (row in box.getAsJsonArray("History")) {
            // History rows are copied before BoxCode and Batch are added, so the stored box keeps
            // its rows unchanged.
            history.add(row.asJsonObject.deepCopy().apply {
                addProperty("BoxCode", str(box, "BoxCode"))
                addProperty("Batch", str(box, "Batch"))
            })
        }
        val images = JsonArray()
        for (name in box.getAsJsonArray("Images")) {
            images.add(JsonObject().apply {
                addProperty("FilePath", fileUrl(ex, name.asString))
                addProperty("IsLocal", 0)
            })
        }
        return message(false, "Data box").apply {
            add("BoxHistoryItem", item)
            add("BoxHistory", history)
            add("BoxHistoryImage", images)
        }
    }

    private fun checkPoint(ktp: String): JsonObject {
        // The KTP must match exactly, unlike the box code.
        val member = table("members").firstOrNull { str(it, "KTP") == ktp }
            ?: return message(true, "Member dengan KTP $ktp tidak ditemukan")
        val rows = table("points").filter { it["IdMember"].asInt == member["Id"].asInt }
        val point = JsonObject()
        point.addProperty("Id", member["Id"].asInt)
        point.addProperty("Code", str(member, "KTP"))
        point.addProperty("Name", str(member, "Name"))
        point.addProperty("Phone", str(member, "Phone"))
        point.addProperty("Address", str(member, "Address"))
        // The total is the sum of all the member's point rows, sent as a string; a member with no
        // rows gets "0".
        point.addProperty("Point", rows.sumOf { it["Point"].asInt }.toString())
        return message(false, "Data poin").apply {
            add("MemberPoint", point)
            add("MemberPointHistory", JsonArray().apply { rows.forEach { add(it) } })
        }
    }

    // ---- writes ----

    private fun storeBoxRental(update: Boolean, parts: Map<String, Part>): JsonObject {
        // Checks run in a fixed order: required parts, then the record being edited, then the
        // member, then the warehouse; the first failure becomes the reply.
        missing(parts, update, "NoItem", "IdMember", "IdWareHouse", "DateItemIn", "DateItemExpired")
            ?.let { return message(true, it) }
        // For an edit this is the stored record itself, so the copies below change db in place; a
        // new record is stored only by add at the end.
        val rental = (if (update) byId("boxRentals", parts, "Id") else JsonObject())
            ?: return message(true, "Data sewa box tidak ditemukan")
        byId("members", parts, "IdMember") ?: return message(true, "Member tidak ditemukan")
        byId("warehouses", parts, "IdWareHouse") ?: return message(true, "Gudang tidak ditemukan")
        // copy writes every named part, so an optional part that is left out, such as
        // PhoneCustomer, is stored as an empty string.
        copy(parts, rental, "NoItem", "DateItemIn", "DateItemExpired", "NameCustomer", "PhoneCustomer")
        rental.addProperty("IdMember", number(parts, "IdMember"))
        rental.addProperty("IdWareHouse", number(parts, "IdWareHouse"))
        // The photo is replaced only when a new Attachment part arrives.
        parts["Attachment"]?.let { rental.addProperty("File", save(it)) }
        if (!update) add("boxRentals", rental, parts)
        return message(false, if (update) "Data sewa box diubah" else "Data sewa box disimpan")
    }

    private fun storeLokerRental(update: Boolean, parts: Map<String, Part>): JsonObject {
        // Amount is required only for a new rental, and an edit never changes it.
        val required = listOf("IdLoker", "IdMember", "DateItemIn") + if (update) listOf() else listOf("Amount")
        missing(parts, update, *required.toTypedArray())?.let { return message(true, it) }
        val rental = (if (update) byId("lokerRentals", parts, "Id") else JsonObject())
            ?: return message(true, "Data sewa loker tidak ditemukan")
        byId("members", parts, "IdMember") ?: return message(true, "Member tidak ditemukan")
        val loker = byId("lokers", parts, "IdLoker") ?: return message(true, "Loker tidak ditemukan")
        // rentalOf finds the locker's open rental, and the request is refused only when that
        // rental is not the one being saved. The comparison is by identity, which works because
        // table() and byId give the stored objects. Example: editing the rental that already holds
        // a locker and keeping that locker passes, while a new rental for it is refused.
        val tenant = rentalOf(loker["Id"].asInt)
        if (tenant != null && tenant !== rental) return message(true, "Loker ${str(loker, "NoLoker")} sudah disewa")
        copy(parts, rental, "DateItemIn", "NameCustomer", "PhoneCustomer")
        rental.addProperty("IdLoker", number(parts, "IdLoker"))
        rental.addProperty("IdMember", number(parts, "IdMember"))
        if (!update) rental.addProperty("Amount", text(parts, "Amount").toDoubleOrNull() ?: 0.0)
        parts["Attachment"]?.let { rental.addProperty("File", save(it)) }
        if (!update) add("lokerRentals", rental, parts)
        return message(false, if (update) "Data sewa loker diubah" else "Data sewa loker disimpan")
    }

    private fun storeMember(update: Boolean, parts: Map<String, Part>): JsonObject {
        missing(parts, update, "Name", "KTP")?.let { return message(true, it) }
        val member = (if (update) byId("members", parts, "Id") else JsonObject())
            ?: return message(true, "Member tidak ditemukan")
        val ktp = text(parts, "KTP")
        // No other member may hold the KTP; the member being edited is skipped by identity, so
        // keeping one's own KTP passes.
        if (table("members").any { it !== member && str(it, "KTP") == ktp }) return message(true, "KTP $ktp sudah terdaftar")
        // an edit without a new photo keeps the old one, which it names in AttachmentOld
        if (update && "Attachment" !in parts && text(parts, "AttachmentOld") != str(member, "File")) {
            // Reached when AttachmentOld differs from the member's current File, which is empty
            // for a member without a photo.
            return message(true, "Foto lama tidak dikenal: ${text(parts, "AttachmentOld")}")
        }
        copy(parts, member, "Name", "KTP")
        // A new member gets an empty Phone, since only Name and KTP are copied from the request.
        if (!member.has("Phone")) member.addProperty("Phone", "")
        parts["Attachment"]?.let { member.addProperty("File", save(it)) }
        if (!update) add("members", member, parts)
        return message(false, if (update) "Data member diubah" else "Data member disimpan")
    }

    /** The first required part that is empty, as a message; a new record needs a photo, an edit its Id. */
    private fun missing(parts: Map<String, Part>, update: Boolean, vararg names: String): String? =
        (names.toList() + (if (update) "Id" else "Attachment"))
            .firstOrNull { parts[it]?.content?.isNotEmpty() != true }?.let { "$it tidak boleh kosong" }

    private fun add(table: String, record: JsonObject, parts: Map<String, Part>) {
        // The new Id is one more than the highest Id in the table, or 1 for an empty table.
        record.addProperty("Id", (table(table).maxOfOrNull { it["Id"].asInt } ?: 0) + 1)
        record.addProperty("UserEntry", text(parts, "UserEntry"))
        db.getAsJsonArray(table).add(record)
    }

    private fun save(part: Part): String {
        // Only the last segment of the client's file name is kept; with the counter at 3 and
        // ktp.jpg, the stored name is upload-3-ktp.jpg.
        val name = "upload-${++uploadCount}-${File(part.filename.orEmpty()).name}"
        File(uploads, name).writeBytes(part.content)
        return name
    }

    // ---- records as the app reads them ----

    private fun boxRental(ex: HttpExchange, r: JsonObject): JsonObject = r.deepCopy().apply {
        // The raw File name is left out here and sent below as a full URL under Attachment.
        remove("File")
        // These keys are always present, as "" when the record lacks them.
        for (key in listOf("NameCustomer", "PhoneCustomer", "DateItemOut", "StatusDateOut", "Price")) {
            addProperty(key, str(r, key))
        }
        addProperty("Member", str(find("members", r, "IdMember"), "Name"))
        addProperty("WareHouseName", str(find("warehouses", r, "IdWareHouse"), "Name"))
        addProperty("Attachment", fileUrl(ex, str(r, "File")))
        addProperty("Actived", 1)
    }

    private fun lokerRental(ex: HttpExchange, r: JsonObject): JsonObject {
        val loker = find("lokers", r, "IdLoker")!!
        // A locker rental starts from the box rental view, then takes its warehouse from the
        // locker instead of from the rental.
        return boxRental(ex, r).apply {
            addProperty("NoLoker", str(loker, "NoLoker"))
            addProperty("IdWareHouse", loker["IdWareHouse"].asInt)
            addProperty("WareHouseName", str(find("warehouses", loker, "IdWareHouse"), "Name"))
            addProperty("DateItemExpired", "")
            // The last payment date is reported as the entry date, and the expiry date as empty.
            addProperty("DateLastPay", str(r, "DateItemIn"))
        }
    }

    private fun loker(r: JsonObject): JsonObject {
        val rented = rentalOf(r["Id"].asInt) != null
        return JsonObject().apply {
            addProperty("Id", r["Id"].asInt)
            addProperty("NoLoker", str(r, "NoLoker"))
            // Status 0 with "Disewa" for a locker held by an open rental, and 1 with "Kosong" when
            // it is free.
            addProperty("Status", if (rented) 0 else 1)
            addProperty("StatusName", if (rented) "Disewa" else "Kosong")
            addProperty("WareHouseName", str(find("warehouses", r, "IdWareHouse"), "Name"))
        }
    }

    private fun member(ex: HttpExchange, r: JsonObject): JsonObject = JsonObject().apply {
        addProperty("Id", r["Id"].asInt)
        for (key in listOf("Name", "KTP", "Phone")) addProperty(key, str(r, key))
        addProperty("Attachment", fileUrl(ex, str(r, "File")))
        // The raw file name, which the app must send back when it edits a member without taking a
        // new photo.
        addProperty("AttachmentOld", str(r, "File"))
    }

    /** The locker rental that holds this locker now (no DateItemOut), or null when it is free. */
    private fun rentalOf(idLoker: Int): JsonObject? =
        table("lokerRentals").firstOrNull { it["IdLoker"].asInt == idLoker && str(it, "DateItemOut").isEmpty() }

    private fun memberMatches(search: String, rental: JsonObject) =
        matches(search, find("members", rental, "IdMember"), "Name", "KTP")

    /**
     * An empty search matches every record; a null record gives empty strings, so it matches only
     * an empty search.
     */
    private fun matches(search: String, record: JsonObject?, vararg keys: String) =
        search.isEmpty() || keys.any { str(record, it).lowercase().contains(search) }

    /** A page of 10, newest first, in the paginator's shape. */
    private fun page(section: String, page: Int, records: List<JsonObject>, view: (JsonObject) -> JsonObject): JsonObject {
        val body = JsonObject()
        body.addProperty("current_page", page)
        body.add("data", JsonArray().apply {
            // Example with 12 records on page 2: sort by Id descending, drop 10 and keep the last
            // 2; last_page is (12 + 9) / 10 = 2, and 0 records still give last_page 1.
            records.sortedByDescending { it["Id"].asInt }.drop((page - 1) * PER_PAGE).take(PER_PAGE).forEach { add(view(it)) }
        })
        body.addProperty("last_page", maxOf(1, (records.size + PER_PAGE - 1) / PER_PAGE))
        body.addProperty("per_page", PER_PAGE)
        body.addProperty("total", records.size)
        return message(false, "Data $section").apply { add(section, body) }
    }

    // ---- data ----

    private fun table(name: String): List<JsonObject> = db.getAsJsonArray(name).map { it.asJsonObject }

    /**
     * Null when the record is null, lacks idKey or names an Id that is not in the table.
     */
    private fun find(table: String, record: JsonObject?, idKey: String): JsonObject? =
        record?.get(idKey)?.asInt?.let { id -> table(table).firstOrNull { it["Id"].asInt == id } }

    /**
     * A part that is missing or not a number counts as Id 0.
     */
    private fun byId(table: String, parts: Map<String, Part>, idKey: String): JsonObject? =
        table(table).firstOrNull { it["Id"].asInt == number(parts, idKey) }

    /**
     * A missing record, a missing key and JSON null all give an empty string, and a number comes
     * back as its text.
     */
    private fun str(record: JsonObject?, key: String): String =
        record?.get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    /**
     * Part bytes are decoded with the platform's default charset and trimmed, and a missing part
     * gives an empty string.
     */
    private fun text(parts: Map<String, Part>, name: String) = parts[name]?.content?.let { String(it).trim() }.orEmpty()

    private fun number(parts: Map<String, Part>, name: String) = text(parts, name).toIntOrNull() ?: 0

    private fun copy(parts: Map<String, Part>, record: JsonObject, vararg names: String) =
        names.forEach { record.addProperty(it, text(parts, it)) }

    // ---- HTTP ----

    private fun multipart(ex: HttpExchange): Map<String, Part> {
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        // Without a boundary the body is left unread and the map is empty, so a store route then
        // answers that its first required part may not be empty.
        if (!type.contains("boundary=")) return emptyMap()
        val body = ex.requestBody.readBytes()
        val boundary = ("--" + type.substringAfter("boundary=")).toByteArray(Charsets.ISO_8859_1)
        val parts = HashMap<String, Part>()
        var at = indexOf(body, boundary, 0)
        // The loop ends at the closing boundary, whose next byte is '-', or when the boundary and
        // its line break no longer fit in the body.
        while (at >= 0 && at + boundary.size + 2 <= body.size && body[at + boundary.size] != '-'.code.toByte()) {
            val headersStart = at + boundary.size + 2
            val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), headersStart)
            val next = indexOf(body, boundary, headersEnd)
            if (headersEnd < 0 || next < 0) break
            val headers = String(body, headersStart, headersEnd - headersStart)
            // The ';' or space in front keeps this from matching inside filename=.
            val name = Regex("[; ]name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            // Content starts after the 4 bytes of the blank line and ends 2 bytes before the next
            // boundary, which drops the line break in front of it; a repeated field name keeps its
            // last part.
            if (name != null) parts[name] = Part(filename, body.copyOfRange(headersEnd + 4, next - 2))
            at = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        // A -1 from an earlier failed search passes through as -1.
        if (from < 0) return -1
        for (i in from..data.size - pattern.size) {
            if (pattern.indices.all { data[i + it] == pattern[it] }) return i
        }
        return -1
    }

    /**
     * Keys and values are URL-decoded; a pair without '=' gets an empty value, and a repeated key
     * keeps its last value.
     */
    private fun pairs(encoded: String): Map<String, String> = encoded.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun message(error: Boolean, message: String) = JsonObject().apply {
        addProperty("error", error)
        addProperty("message", message)
    }

    private fun fileUrl(ex: HttpExchange, name: String) =
        if (name.isEmpty()) "" else "http://${ex.requestHeaders.getFirst("Host")}/files/$name"

    private fun sendFile(ex: HttpExchange, name: String) {
        // Only the last path segment of the request is used, and uploads are searched before the
        // seed files.
        val file = listOf(uploads, seedFiles).map { File(it, File(name).name) }.firstOrNull { it.isFile }
            ?: return send(ex, 404, message(true, "Not found"))
        ex.responseHeaders.add("Content-Type", if (name.endsWith(".png")) "image/png" else "image/jpeg")
        write(ex, 200, file.readBytes())
    }

    private fun send(ex: HttpExchange, status: Int, body: JsonObject) {
        ex.responseHeaders.add("Content-Type", "application/json")
        write(ex, status, body.toString().toByteArray())
    }

    private fun write(ex: HttpExchange, status: Int, body: ByteArray) {
        // The exact body length is sent before the bytes, and closing the stream completes the
        // reply.
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    companion object {
        private const val PER_PAGE = 10

        @JvmStatic
        fun main(args: Array<String>) {
            // The seed path is relative to the working directory, and the first argument, if
            // given, sets the port.
            val server = JavaExpressServer(File("stubs/server/seed.json"), args.firstOrNull()?.toInt() ?: 8000)
            println("Java Express stub server on http://127.0.0.1:${server.port()}/api/")
        }
    }
}
