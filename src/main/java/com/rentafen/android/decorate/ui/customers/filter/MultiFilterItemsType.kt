/*
 * A concrete subclass of BaseFilterType that adds no members.
 */
package com.rentafen.android.decorate.ui.customers.filter

import com.rentafen.broker.widget.filterbar.model.BaseFilterType

class MultiFilterItemsType : BaseFilterType()
