package com.dortefen.loginsdk.external;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers a host adds to the passport calls.
 */
public interface IReqExtendParamsService {

    void addHeaderParam(String key, String value);

    void addHeaderParams(Map<String, String> params);

    HashMap<String, String> getHeaderParams();

    void removeHeader(String key);
}
