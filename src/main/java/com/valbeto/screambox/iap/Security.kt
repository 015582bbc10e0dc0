/*
 * Verifies a signature over the signed text with an RSA public key; the key and the signature
 * arrive as Base64 strings. Checks run in this order: empty arguments, then reading the key, then
 * decoding the signature, then the verification itself. Only a missing SHA1withRSA implementation
 * escapes as a RuntimeException; every other failure after the key has been read gives false.
 */
package com.valbeto.screambox.iap

import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Play purchase check: the purchase's original JSON must carry a valid SHA1withRSA signature
 * (Base64) under the app's Base64 X.509 RSA public key.
 */
class Security {
    /**
     * True only when all three are given and the signature verifies; a key that can't be read
     * throws IOException.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false
        }
        val publicKey: PublicKey = try {
            // The decoded key bytes are read as an X.509 SubjectPublicKeyInfo structure.
            KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding: $e")
        }
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            // Bad Base64 in the signature counts as a failed check, not as an error.
            return false
        }
        return try {
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            // toByteArray uses UTF-8, so the signature is checked against the UTF-8 bytes of the
            // signed text.
            verifier.update(signedData.toByteArray())
            verifier.verify(signatureBytes)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            false
        } catch (e: SignatureException) {
            false
        }
    }
}
