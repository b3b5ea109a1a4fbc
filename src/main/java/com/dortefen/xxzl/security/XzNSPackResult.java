package com.dortefen.xxzl.security;

/**
 * What the native network-security library answers for a packed or unpacked request.
 */
public class XzNSPackResult {
}
