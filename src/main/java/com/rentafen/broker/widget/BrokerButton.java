/*
 * A Button subclass that adds no behaviour of its own; each of its four constructors passes its
 * arguments unchanged to the matching Button constructor.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BrokerButton extends Button {

  public BrokerButton(Context context) {
    super(context);
  }

  /**
   * Layout inflation calls this two-argument form when the button is declared in an XML layout.
   */
  public BrokerButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BrokerButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public BrokerButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
