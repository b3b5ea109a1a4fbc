/*
 * Shows the environment key/value map from AppEvn as a list. The activity reads the show-all extra
 * into the adapter and attaches itself to AppEvn. It then observes AppEvn's LiveData. Each
 * non-null map is logged as a summary, turned into key/value pairs and handed to the adapter. Null
 * emissions are ignored.
 */
package com.rentafen.android.env.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.android.env.AppEvn
import com.rentafen.android.env.R
import com.dortefen.wblog.WLog

class EnvActivity : AppCompatActivity() {

    private val adapter = EnvRecyclerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WLog.i(TAG, "onCreate")
        setContentView(R.layout.env_activity)

        // Defaults to false when the extra is absent. Each row bind reads this flag.
        adapter.showAll = intent.getBooleanExtra(EXTRA_SHOW_ALL, false)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        AppEvn.instance.also { appEvn ->
            appEvn.attach(this)
            // The activity is the lifecycle owner, so updates are only delivered while it is
            // active, and the observer is removed when it is destroyed.
            appEvn.envLiveData().observe(this, object : Observer<Map<String, Any>?> {
                override fun onChanged(map: Map<String, Any>?) {
                    if (map != null) {
                        Log.e(TAG, appEvn.envSummary())
                        adapter.updateData(map.toList())
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        }

    }

    companion object {
        private const val TAG = "EnvActivity"
        const val EXTRA_SHOW_ALL = "show-all"
    }
}
