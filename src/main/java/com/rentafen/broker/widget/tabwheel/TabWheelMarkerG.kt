/*
 * Declares an empty class that has no members, state or behaviour.
 */
package com.rentafen.broker.widget.tabwheel

class TabWheelMarkerG
