/*
 * Lists one lesson's content pages, or the saved favourites or recent pages. onCreate reads the
 * intent extras, wires the header, creates handler on the main thread and then starts a worker
 * that calls loadContents. loadContents reads either FavoriteDatabase or SgkDatabase and hands the
 * list to handler as message 0 for display.
 */
package com.vn.solrirex

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ads.AppUtils

import app.db.FavoriteDatabase
import app.db.SgkDatabase
import app.gif.UiMessageHandler
import app.ui.ContentListClickListener

import app.util.OwnerRunnable
import com.vn.solrirex.entry.ContentEntry

/**
 * The contents of the lesson "bai_id" (titled "bai_name"), or the favourites (bai_id -1) or recent
 * pages (-2). The list is read on a worker thread and shown by UiMessageHandler's content branch.
 */
class ContentListActivity : Activity() {
    /**
     * 0 when the intent has no bai_id; -1 and -2 switch loadContents to FavoriteDatabase.
     */
    @JvmField var baiId = 0
    @JvmField var baiName: String? = null
    @JvmField var items: ArrayList<ContentEntry>? = null
    lateinit var contentLayout: ViewGroup
    lateinit var headerText: TextView
    lateinit var scrollView: View
    lateinit var iconView: View
    lateinit var progressBar: View
    lateinit var handler: Handler

    /** Reads the list on the calling thread and posts it to handler; OwnerRunnable 22 runs it on a worker. */
    fun loadContents() {
        // Declared with a star type because FavoriteDatabase's result is taken as it comes, while
        // the lesson branch builds ContentEntry objects.
        val list: ArrayList<*>
        if (this.baiId == -1 || this.baiId == -2) {
            val db = FavoriteDatabase(this)
            list = db.queryEntries(if (this.baiId == -1) "fav_tbl" else "recent_tbl")
            db.close()
        } else {
            val contents = ArrayList<ContentEntry>()
            val db = SgkDatabase(this)
            // A database that failed to open gives an empty list, which is still sent.
            val database = db.database as SQLiteDatabase?
            if (database != null) {
                // The bound id_ref argument keeps the lesson id out of the SQL text; the column
                // order here fixes the indexes 0 to 5 read below.
                val cursor = database.rawQuery(
                    "select id, name, data, image, des, name_kdau from content where id_ref = ?",
                    arrayOf(this.baiId.toString())
                )
                while (cursor.moveToNext()) {
                    val entry = ContentEntry()
                    entry.id = cursor.getInt(0)
                    entry.name = cursor.getString(1)
                    entry.data = cursor.getString(2)
                    entry.image = cursor.getString(3)
                    entry.des = cursor.getString(4)
                    entry.name_kdau = cursor.getString(5)
                    contents.add(entry)
                }
                cursor.close()
            }
            db.closeDatabase()
            list = contents
        }
        // Sent as message 0 with the list as obj; the handler runs it on the main thread, where
        // views may be touched.
        this.handler.sendMessage(this.handler.obtainMessage(0, list))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_content_list)
        AppUtils.applyStatusBarTheme(this)
        this.baiId = this.intent.getIntExtra("bai_id", 0)
        this.baiName = this.intent.getStringExtra("bai_name")

        val titleView = this.findViewById<View>(2131297020) as TextView
        // A missing bai_name extra gives null, which leaves the title empty.
        titleView.text = when (this.baiId) {
            -1 -> this.getString(R.string.favorites)
            -2 -> this.getString(R.string.recent)
            else -> this.baiName
        }
        val backView = this.findViewById<View>(2131296598)
        backView.visibility = View.VISIBLE
        backView.setOnClickListener(ContentListClickListener(this, 0))
        this.findViewById<View>(2131296389).visibility = View.GONE
        // Only the favourites and recent lists can be cleared.
        if (this.baiId == -1 || this.baiId == -2) {
            val deleteView = this.findViewById<View>(R.id.content_list_delete)
            deleteView.visibility = View.VISIBLE
            deleteView.setOnClickListener(ContentListClickListener(this, 2))
        }

        this.contentLayout = this.findViewById(R.id.content_layout)
        this.headerText = this.findViewById<View>(R.id.content_list_message) as TextView
        this.scrollView = this.findViewById(R.id.content_scroll)
        this.iconView = this.findViewById(R.id.content_list_icon)
        this.progressBar = this.findViewById(R.id.content_progress)

        // Any type above 16 is UiMessageHandler's content branch.
        this.handler = Handler(UiMessageHandler(this, 17))
        Thread(OwnerRunnable(this, 22)).start()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
