package com.rentafen.android.decorate.ui.player

/**
 * Told when a record player view starts playing on a click.
 */
interface PlayClickListener {
    fun onPlayClickListener()
}
