package com.dortefen.loginsdk.external;

import java.util.Map;

/**
 * Headers that a host adds to each passport call.
 */
public interface IDynamicHeaderCallback {

    Map<String, String> getHeaders();
}
