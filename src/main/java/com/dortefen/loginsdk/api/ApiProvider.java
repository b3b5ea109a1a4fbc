/*
 * Hands out one shared PassportApiImpl, created on the first getApi call through a nested holder
 * class.
 */
package com.dortefen.loginsdk.api;

public class ApiProvider {
    public static PassportApi getApi() {
        return ApiHolder.instance;
    }

    private static class ApiHolder {
        static PassportApi instance = new PassportApiImpl();
    }
}
