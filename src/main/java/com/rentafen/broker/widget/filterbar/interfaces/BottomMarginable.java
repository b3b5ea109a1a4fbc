/*
 * Lets a filter bar report a custom bottom margin, with on/off constants.
 */
package com.rentafen.broker.widget.filterbar.interfaces;

public interface BottomMarginable {
    int MARGIN_ON = 1;
    int MARGIN_OFF = 0;

    /**
     * 自定义 FilterBay 距离底部的距离
     */
    int getBottomMargin();
}
