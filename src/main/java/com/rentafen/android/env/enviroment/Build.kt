/*
 * Collects build metadata and signing-certificate digests under the env keys "build" and
 * "build.sha". getBuildInfo copies values from the shared AppBuildInfo instance into a map, and
 * getSigningSha asks PackageManager for the package's certificates and digests each one.
 */
package com.rentafen.android.env.enviroment

import android.content.Context
import android.content.pm.PackageManager
import com.rentafen.android.env.annotation.Env
import com.rentafen.android.env.annotation.EnvGroup
import support.core.app.env.config.AppBuildInfo
import support.core.app.env.util.ByteFormatter
import java.security.MessageDigest

object Build {

    /**
     * 获取打包编译信息
     */
    @EnvGroup(key = "build")
    fun getBuildInfo(): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so the fields come out in the order written below.
        return LinkedHashMap<String, Any?>().apply {
            AppBuildInfo.instance.run {
                put("applicationId", applicationId())
                put("gitHash", gitHash())
                put("iciBuildId", iciBuildId())
                put("buildTime", buildTime())
                put("debug", isDebug())
                put("buildType", buildType())
                put("reinforceType", reinforceType())
            }
        }
    }

    /**
     * 签名证书的 SHA 摘要，多个以逗号分隔
     */
    @Env(key = "build.sha")
    fun getSigningSha(context: Context): String {
        // Falls back to the context's own package name when AppBuildInfo has no applicationId.
        val pkgName = AppBuildInfo.instance.applicationId() ?: context.packageName
        val pm = context.packageManager
        val ss = runCatching {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val signingInfo = pm.getPackageInfo(
                    pkgName, PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo
                // With several signers the current signer set is read; with one signer its
                // rotation history is read instead, giving one digest per past and present
                // certificate.
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo.signingCertificateHistory
                }
            } else {
                pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures
            }
        }.getOrDefault(emptyArray())
        // Each certificate gets a fresh "SHA" digest, so two certificates give two formatted
        // digests joined as "a,b".
        return ss.joinToString(",") {
            MessageDigest.getInstance("SHA").run {
                update(it.toByteArray())
                ByteFormatter.format(digest())
            }
        }
    }
}
