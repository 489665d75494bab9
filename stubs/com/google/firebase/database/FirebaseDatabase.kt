// Stand-in for the unserved Firebase Realtime Database SDK (com.google.firebase:firebase-database): only the members this app calls.
// An in-memory tree per database URL; value listeners fire (on the main thread) whenever a write touches their path.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor(internal val url: String) {

    private val root = LinkedHashMap<String, Any?>()
    private val listeners = CopyOnWriteArrayList<Pair<Query, ValueEventListener>>()
    internal val mainHandler = Handler(Looper.getMainLooper())
    private var lastPushTime = 0L
    private var pushCounter = 0

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): Any? = synchronized(root) {
        var node: Any? = root
        for (key in path) node = (node as? Map<*, *>)?.get(key) ?: return null
        deepCopy(node)
    }

    internal fun write(path: List<String>, value: Any?) {
        synchronized(root) {
            val plain = toPlain(value)
            if (path.isEmpty()) {
                root.clear()
                (plain as? Map<*, *>)?.forEach { (k, v) -> root[k.toString()] = v }
            } else {
                var node: MutableMap<String, Any?> = root
                for (key in path.dropLast(1)) {
                    @Suppress("UNCHECKED_CAST")
                    node = node[key] as? MutableMap<String, Any?>
                        ?: LinkedHashMap<String, Any?>().also { node[key] = it }
                }
                // Removing a value or writing an empty map leaves empty maps in this tree. The
                // real database never keeps a node without children, so such locations read as
                // null there.
                if (plain == null) node.remove(path.last()) else node[path.last()] = plain
            }
        }
        // Every write notifies the listeners on the written path, its ancestors and its
        // descendants, even when the data is unchanged. The real SDK raises value events only when
        // the data at the location changes.
        for ((query, listener) in listeners) {
            val p = query.ref.path
            val related = p.size <= path.size && path.subList(0, p.size) == p ||
                path.size < p.size && p.subList(0, path.size) == path
            if (related) deliver(query, listener, persistent = true)
        }
    }

    internal fun addListener(query: Query, listener: ValueEventListener, keep: Boolean) {
        if (keep) listeners.add(query to listener)
        deliver(query, listener, persistent = keep)
    }

    internal fun removeListener(listener: ValueEventListener) {
        // This removes the listener from every query it was added to, while the SDK's
        // removeEventListener detaches it only from the query it is called on.
        listeners.removeAll { it.second === listener }
    }

    /** Posts the current data to the listener; a listener removed meanwhile gets nothing. */
    private fun deliver(query: Query, listener: ValueEventListener, persistent: Boolean) {
        val snapshot = DataSnapshot(query.ref.key, read(query.ref.path), query.orderByChildKey)
        mainHandler.post {
            if (!persistent || listeners.any { it.second === listener }) listener.onDataChange(snapshot)
        }
    }

    /** Chronologically ordered unique keys, like the server's push ids. */
    internal fun nextPushKey(): String = synchronized(this) {
        // Keys here are a dash, 13 millisecond digits and a 4-digit counter per millisecond,
        // unlike the SDK's 20-character push ids, which end in random characters.
        val now = System.currentTimeMillis()
        if (now == lastPushTime) pushCounter++ else { lastPushTime = now; pushCounter = 0 }
        "-%013d%04d".format(now, pushCounter)
    }

    /** Turns a value into the tree's plain form: maps, lists, strings, numbers, booleans. */
    private fun toPlain(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Number -> if (value is Double || value is Float) value.toDouble() else value.toLong()
        is Map<*, *> ->
            if (value == ServerValue.TIMESTAMP) System.currentTimeMillis()
            else LinkedHashMap<String, Any?>().also { m ->
                value.forEach { (k, v) -> toPlain(v)?.let { m[k.toString()] = it } }
            }
        is Collection<*> -> LinkedHashMap<String, Any?>().also { m ->
            value.forEachIndexed { i, v -> toPlain(v)?.let { m[i.toString()] = it } }
        }
        is Enum<*> -> value.name
        else -> LinkedHashMap<String, Any?>().also { m ->
            var cls: Class<*>? = value.javaClass
            while (cls != null && cls != Any::class.java) {
                // Every field that is not static or transient is written, private ones included;
                // the SDK's mapper reads public getters and public fields instead.
                for (field in cls.declaredFields) {
                    if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) ||
                        field.isSynthetic || field.isAnnotationPresent(Exclude::class.java)) continue
                    field.isAccessible = true
                    toPlain(field.get(value))?.let { m[field.name] = it }
                }
                cls = cls.superclass
            }
        }
    }

    private fun deepCopy(node: Any?): Any? =
        if (node is Map<*, *>) LinkedHashMap<String, Any?>().also { m -> node.forEach { (k, v) -> m[k.toString()] = deepCopy(v) } }
        else node

    companion object {
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = synchronized(instances) {
            instances.getOrPut(url) { FirebaseDatabase(url) }
        }
    }
}

open class Query internal constructor(
    private val target: DatabaseReference?,
    internal val orderByChildKey: String?
) {
    internal val ref: DatabaseReference get() = target ?: this as DatabaseReference

    fun orderByChild(path: String): Query = Query(ref, path)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        ref.database.addListener(this, listener, keep = true)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        ref.database.addListener(this, listener, keep = false)
    }

    fun removeEventListener(listener: ValueEventListener) {
        ref.database.removeListener(listener)
    }
}

class DatabaseReference internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>
) : Query(null, null) {

    override fun toString(): String = database.url + "/" + path.joinToString("/")

    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun push(): DatabaseReference = child(database.nextPushKey())

    fun setValue(value: Any?, listener: CompletionListener?) {
        database.write(path, value)
        listener?.let { database.mainHandler.post { it.onComplete(null, this) } }
    }

    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }
}

/** An immutable copy of the data at one location, with children sorted as the query asked. */
class DataSnapshot internal constructor(
    val key: String?,
    private val data: Any?,
    private val orderByChildKey: String?
) {
    val value: Any? get() = data

    val children: Iterable<DataSnapshot>
        get() {
            val map = data as? Map<*, *> ?: return emptyList()
            val list = map.entries.map { DataSnapshot(it.key.toString(), it.value, null) }
            // Keys sort as plain strings here, so "10" comes before "2". The real database puts
            // keys that parse as 32-bit integers first, in numeric order.
            val orderKey = orderByChildKey ?: return list.sortedBy { it.key }
            return list.sortedWith { a, b ->
                compareValues(a.child(orderKey).value, b.child(orderKey).value).takeIf { it != 0 }
                    ?: a.key.orEmpty().compareTo(b.key.orEmpty())
            }
        }

    /** Null first, then booleans, numbers and strings, as the server orders child values. */
    private fun compareValues(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when (v) { null -> 0; is Boolean -> 1; is Number -> 2; is String -> 3; else -> 4 }
        if (rank(a) != rank(b)) return rank(a) - rank(b)
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is String -> a.compareTo(b as String)
            else -> 0
        }
    }

    fun child(path: String): DataSnapshot {
        var node: Any? = data
        for (k in path.split('/').filter { it.isNotEmpty() }) node = (node as? Map<*, *>)?.get(k)
        return DataSnapshot(path.substringAfterLast('/'), node, null)
    }

    fun hasChild(path: String): Boolean = child(path).value != null

    /** Maps this location's data onto a new instance of [valueType] through its fields. */
    fun <T> getValue(valueType: Class<T>): T? {
        val value = data ?: return null
        if (valueType.isInstance(value)) return valueType.cast(value)
        val map = value as? Map<*, *> ?: throw DatabaseException("Can't convert $value to ${valueType.name}")
        val obj = try {
            valueType.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        } catch (e: ReflectiveOperationException) {
            throw DatabaseException("${valueType.name} needs a no-argument constructor")
        }
        var cls: Class<*>? = valueType
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                // Matching fields are set directly, private ones included, whereas the SDK maps
                // through public setters and public fields.
                if (Modifier.isStatic(field.modifiers) || !map.containsKey(field.name)) continue
                field.isAccessible = true
                field.set(obj, convert(map[field.name], field.type))
            }
            cls = cls.superclass
        }
        return obj
    }

    private fun convert(v: Any?, type: Class<*>): Any? = when {
        v == null -> null
        type == String::class.java -> v.toString()
        type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> (v as Number).toInt()
        type == Long::class.javaObjectType || type == Long::class.javaPrimitiveType -> (v as Number).toLong()
        type == Double::class.javaObjectType || type == Double::class.javaPrimitiveType -> (v as Number).toDouble()
        type == Float::class.javaObjectType || type == Float::class.javaPrimitiveType -> (v as Number).toFloat()
        type == Boolean::class.javaObjectType || type == Boolean::class.javaPrimitiveType -> v as Boolean
        else -> v
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)

/**
 * In this stub the value is taken from the device clock at write time; the real SDK has the server
 * fill in its own time.
 */
object ServerValue {
    /** Replaced by the write time in milliseconds when it is written. */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
