/*
 * Shows a subject's lessons, with a search panel on the same screen. onCreate wires the header,
 * places SearchFragment in fragment_container, creates handler on the main thread and starts a
 * worker that loads the lessons from SgkDatabase and posts them as message 0. onBackPressed hides
 * the search panel when it is visible, before leaving the screen.
 */
package com.vn.solrirex

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.AppUtils

import app.db.SgkDatabase
import app.ui.BaiAdapter
import app.ui.MonDetailClickListener
import app.ui.MonDetailMessageHandler
import app.ui.SearchFragment

import com.vn.solrirex.entry.BaiEntry

/**
 * The lesson tree of the subject given as "mon_id", titled "mon_name". The tree is read on a
 * worker thread and shown by MonDetailMessageHandler; the header search button opens a
 * SearchFragment over the list.
 */
class MonDetailActivity : FragmentActivity() {
    @JvmField var items: ArrayList<BaiEntry>? = null
    @JvmField var baiAdapter: BaiAdapter? = null
    @JvmField var searchFragment: SearchFragment? = null
    lateinit var recyclerView: RecyclerView
    lateinit var messageView: TextView
    lateinit var progressBar: View
    lateinit var fragmentContainer: View
    lateinit var listLayout: View
    lateinit var titleText: TextView
    lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_mon_detail)
        AppUtils.applyStatusBarTheme(this)
        // A missing extra gives subject 0.
        val monId = this.intent.getIntExtra("mon_id", 0)

        this.titleText = this.findViewById<View>(2131297020) as TextView
        // A missing mon_name leaves the title empty.
        this.titleText.text = this.intent.getStringExtra("mon_name")
        val backView = this.findViewById<View>(2131296598)
        backView.visibility = View.VISIBLE
        backView.setOnClickListener(MonDetailClickListener(this, 0))
        this.findViewById<View>(2131296389).setOnClickListener(MonDetailClickListener(this, 1))

        this.listLayout = this.findViewById(R.id.list_layout)
        this.recyclerView = this.findViewById<View>(R.id.bai_list) as RecyclerView
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        this.messageView = this.findViewById<View>(R.id.bai_message) as TextView
        this.progressBar = this.findViewById(R.id.bai_progress)
        this.fragmentContainer = this.findViewById(R.id.fragment_container)
        val fragment = SearchFragment()
        this.searchFragment = fragment
        // commitAllowingStateLoss lets the transaction go through even after state has been saved;
        // the container's visibility, toggled elsewhere, decides whether the panel shows.
        this.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()

        // The handler is made on the main thread, so the worker's list is shown there.
        this.handler = Handler(MonDetailMessageHandler(this))
        // The worker captures the activity and reads the database off the main thread; it starts
        // only after handler is set, which it needs at the end.
        Thread {
            val db = SgkDatabase(this)
            val list = db.loadEntries(monId)
            db.closeDatabase()
            // The list travels as obj of message 0 to MonDetailMessageHandler.
            this.handler.sendMessage(this.handler.obtainMessage(0, list))
        }.start()
    }

    override fun onBackPressed() {
        // An open search panel is closed first, as on the main screen.
        if (this.fragmentContainer.visibility == View.VISIBLE) {
            this.fragmentContainer.visibility = View.GONE
            this.listLayout.visibility = View.VISIBLE
            this.titleText.visibility = View.VISIBLE
            // Returning here keeps the activity open; the next back press, with the panel gone,
            // finishes it.
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
