/*
 * Builds the subject list for one grade in onCreateView. It queries the mon table synchronously on
 * the calling thread, fills MonEntry rows and hands them to SubjectListAdapter.
 */
package com.vn.solrirex

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.db.SgkDatabase
import app.ui.BaseFragment
import app.ui.SubjectListAdapter

import com.vn.solrirex.entry.MonEntry

/**
 * The subjects of the grade given as argument "lop_id", read from the grade database; a row opens
 * MonDetailActivity.
 */
class MonListFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = inflater.inflate(R.layout.fragment_mon_list, container, false) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this.activity)
        // The argument is stored as a Serializable Integer; missing arguments or a missing key
        // give grade 0.
        val lopId = this.arguments?.getSerializable("lop_id") as Int? ?: 0
        val list = ArrayList<MonEntry>()
        val db = SgkDatabase(this.requireContext())
        // A database that cannot be opened leaves the list empty, so the screen shows no rows
        // instead of failing.
        val database = db.database as SQLiteDatabase?
        if (database != null) {
            // The column order fixes the indexes 0 to 2 read below; the grade id is bound as an
            // argument rather than concatenated.
            val cursor = database.rawQuery("select mon_id, name, name_kdau from mon where lop_id = ?", arrayOf(lopId.toString()))
            while (cursor.moveToNext()) {
                val entry = MonEntry()
                entry.mon_id = cursor.getInt(0)
                entry.name = cursor.getString(1)
                entry.name_kdau = cursor.getString(2)
                list.add(entry)
            }
            cursor.close()
        }
        db.closeDatabase()
        recyclerView.adapter = SubjectListAdapter(this, this.requireActivity(), list)
        return recyclerView
    }
}
