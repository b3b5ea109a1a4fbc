/*
 * Computes MD5, SHA-1, SHA-256 and SHA-512 digests with Okio and returns them as lowercase hex,
 * with an optional separator between bytes. File variants stream the file through a HashingSource
 * into a blackhole sink, so the digest builds up as bytes pass through. String and array variants
 * hash an in-memory ByteString.
 */
package com.dortefen.house.unify.utils.ktx

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import okio.ByteString
import okio.HashingSource
import okio.Okio
import kotlin.jvm.JvmOverloads

/**
 *
 * @description : 摘要算法相关
 */
@Throws(IOException::class)
private fun HashingSource.hash(separator: CharSequence): String {
    // The digest only covers bytes actually read, so draining to the end must come before hash();
    // use closes the file source even if reading throws.
    Okio.buffer(this).use { it.readAll(Okio.blackhole()) }
    // Example: with separator ":", digest bytes 0x0A 0xFF begin "0a:ff".
    return hash().toByteArray().toHexString(separator)
}

@JvmOverloads
fun File.md5(separator: CharSequence = ""): String {
    return HashingSource.md5(Okio.source(this)).hash(separator)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
@JvmOverloads
fun File.sha1(separator: CharSequence = ""): String {
    return HashingSource.sha1(Okio.source(this)).hash(separator)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
@JvmOverloads
fun File.sha256(separator: CharSequence = ""): String {
    return HashingSource.sha256(Okio.source(this)).hash(separator)
}

@JvmOverloads
fun String.sha512(separator: CharSequence = ""): String {
    // encodeUtf8 fixes the encoding, so the digest does not depend on the platform default
    // charset.
    return ByteString.encodeUtf8(this).sha512().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.md5(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).md5().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.sha1(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).sha1().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.sha256(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).sha256().toByteArray().toHexString(separator)
}

@JvmOverloads
fun ByteArray.md5(separator: CharSequence = ""): String {
    // Spreading passes a copy of the array, so later changes to the caller's array do not alter
    // this hash.
    return ByteString.of(*this).md5().toByteArray().toHexString(separator)
}

@JvmOverloads
fun ByteArray.sha1(separator: CharSequence = ""): String {
    return ByteString.of(*this).sha1().toByteArray().toHexString(separator)
}

@JvmOverloads
fun ByteArray.sha256(separator: CharSequence = ""): String {
    return ByteString.of(*this).sha256().toByteArray().toHexString(separator)
}
