/*
 * Declares two factory operations: one builds a ResultHolder for a key and class, the other builds
 * a Deserializer for request parameters.
 */
package app.chat.factory;

import app.request.RequestParams;

import json.deser.Deserializer;

import app.result.ResultKey;
import app.result.ResultHolder;

public interface ModelFactory {
	/**
	 * 创建包装对象
	 */
	ResultHolder createHolderFor(ResultKey key, Class type);

	Deserializer createAdapterFor(RequestParams key, Class type);
}
