/*
 * Serializable wheel entry, held in lists by WheelListData, with nullable name and id.
 */
package com.rentafen.broker.widget.tabwheel.model

import java.io.Serializable

/**
 * @desc 滚轮基础数据
 **/

interface IWheelItemData : Serializable {
  /**
   * Both properties are nullable, so readers must handle missing values.
   */
  var name: String?
  var id: String?
}
