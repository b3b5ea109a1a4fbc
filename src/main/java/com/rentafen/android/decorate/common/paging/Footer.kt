/*
 * Declares the footer row types, of which NoMoreDataFooter is the only one.
 */
package com.rentafen.android.decorate.common.paging

sealed interface Footer {
    object NoMoreDataFooter : Footer
}
