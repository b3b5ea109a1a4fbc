/*
 * Optional capability: LOGGER.clearLog calls clear only on loggers that implement it.
 */
package com.dortefen.loginsdk.log;

public interface Clearable {

    void clear();
}
