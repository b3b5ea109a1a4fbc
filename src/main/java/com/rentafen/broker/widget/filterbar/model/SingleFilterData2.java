package com.rentafen.broker.widget.filterbar.model;

/**
 * Data of a single-choice tab whose labels may carry a coloured suffix (SingleSpanFilterView).
 */
public class SingleFilterData2 extends SingleFilterData {
}
