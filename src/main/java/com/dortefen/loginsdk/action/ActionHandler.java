/*
 * Generic base for handlers that each consume one kind of parsed model.
 */
package com.dortefen.loginsdk.action;

import com.dortefen.loginsdk.model.BaseModel;

/**
 * 业务请求分发者
 */
public abstract class ActionHandler<T extends BaseModel> {

    public abstract void handle(T t) throws Exception;

}
