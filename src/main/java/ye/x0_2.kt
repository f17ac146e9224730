package ye

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.function.Consumer

/** Migrates the local store [a]. */
class x0_2(val a: SQLitePersistence)

/** Creates the overlay table and its indexes on [a]. */
class g1_2(val a: SQLiteDatabase)

/** Firestore's local store on [db]. */
class SQLitePersistence(val db: SQLiteDatabase) {
    val f = RemoteDocuments(db)

    init {
        db.execSQL("CREATE TABLE IF NOT EXISTS data_migrations (migration_name TEXT PRIMARY KEY)")
        db.execSQL("CREATE TABLE IF NOT EXISTS mutation_queues (uid TEXT PRIMARY KEY)")
        db.execSQL("CREATE TABLE IF NOT EXISTS document_mutations (uid TEXT, path TEXT, batch_id INTEGER, mutation BLOB, PRIMARY KEY (uid, path, batch_id))")
    }

    fun Q(sql: String) = Query(db, sql)

    fun P(sql: String, vararg args: Any?) = db.execSQL(sql, args)

    fun q(user: ue.e_2) = OverlayCache(db, user.a)

    fun o(user: ue.e_2) = f

    fun r(user: ue.e_2, overlays: OverlayCache): c0_2 = w0_2(db, user.a)

    /** Hands each row of [sql] to a consumer. */
    class Query(private val db: SQLiteDatabase, private val sql: String) {
        fun d(consumer: Consumer<Cursor>) = db.rawQuery(sql, null).use { while (it.moveToNext()) consumer.accept(it) }
    }
}

/** Documents as last read from the backend, by path. */
class RemoteDocuments(private val db: SQLiteDatabase) {
    fun f(keys: Iterable<*>) = keys.associate { key ->
        key as String to db.rawQuery("SELECT contents FROM remote_documents WHERE path = ?", arrayOf(key)).use { if (it.moveToFirst()) it.getBlob(0) else null }
    }
}

/** One user's overlays: the latest pending mutation of each document. */
class OverlayCache(private val db: SQLiteDatabase, private val uid: String) {
    fun save(key: String, batchId: Int, mutation: ByteArray) {
        val collection = key.substringBeforeLast('/')
        db.execSQL(
            "INSERT OR REPLACE INTO document_overlays VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf(uid, collection, key.substringAfterLast('/'), collection.substringAfterLast('/'), batchId, mutation),
        )
    }
}

/** A user's queue of mutation batches. */
interface c0_2 {
    fun k(): List<af.g_2>
}

/** The mutation batches of user [uid], stored in SQLite, oldest first. */
class w0_2(private val db: SQLiteDatabase, private val uid: String) : c0_2 {
    override fun k(): List<af.g_2> {
        val batches = LinkedHashMap<Int, HashMap<String, ByteArray>>()
        db.rawQuery("SELECT batch_id, path, mutation FROM document_mutations WHERE uid = ? ORDER BY batch_id", arrayOf(uid)).use {
            while (it.moveToNext()) batches.getOrPut(it.getInt(0)) { HashMap() }[it.getString(1)] = it.getBlob(2)
        }
        return batches.mapTo(ArrayList()) { af.g_2(it.key, it.value) }
    }
}

/** One user's documents [a] with the pending batches of [b]; [g] rebuilds their overlays in [d]. */
class h_2(val a: RemoteDocuments, val b: c0_2, val c: RemoteDocuments, val d: OverlayCache) {
    fun g(documents: Map<String, ByteArray?>) {
        for (batch in b.k()) for (key in batch.b()) if (key in documents) d.save(key, batch.a, batch.c.getValue(key))
    }
}

/** Row consumer: notes in [a] whether the row names the BUILD_OVERLAYS migration. */
class r_2(private val a: Array<Boolean>, private val b: Int) : Consumer<Cursor> {
    override fun accept(row: Cursor) {
        if (row.getString(0) == "BUILD_OVERLAYS") a[0] = true
    }
}

/** Row consumer: adds the row's uid to [a]. */
class s_2(private val a: HashSet<String>, private val b: Int) : Consumer<Cursor> {
    override fun accept(row: Cursor) {
        a += row.getString(0)
    }
}

/** Starts [c]. */
class o_2(val c: Thread)
