/*
 * Shows the activity_help layout and nothing else; it keeps no state and sets no listeners of its
 * own.
 */
package com.vn.solrirex

import android.app.Activity
import android.os.Bundle

/**
 * The help text, opened from the settings screen.
 */
class HelpActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_help)
    }
}
