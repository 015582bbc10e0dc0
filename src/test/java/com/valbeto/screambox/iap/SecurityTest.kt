/*
 * Checks Security.verifyPurchase against an RSA key pair made for each test instance. The public
 * key is Base64 encoded, and a purchase JSON is signed with the private key. A matching signature
 * passes, while a changed body or an empty signature fails.
 */
package com.valbeto.screambox.iap

import android.util.Base64
import java.security.KeyPairGenerator
import java.security.Signature
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The purchase check that BillingClientConfig runs on each purchase's original JSON and signature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecurityTest {
    /**
     * JUnit builds a new instance for each test, so each test signs with a freshly generated
     * 2048-bit key.
     */
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val publicKey = Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP)
    private val purchaseJson = """{"orderId":"GPA.1","productId":"plan_a","purchaseToken":"tok"}"""

    private fun sign(data: String): String {
        // SHA1withRSA over the string's bytes, Base64 encoded without line wraps, is the form
        // these tests hand to verifyPurchase.
        val signer = Signature.getInstance("SHA1withRSA")
        signer.initSign(keyPair.private)
        signer.update(data.toByteArray())
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP)
    }

    @Test
    fun purchaseSignedWithTheMatchingKeyPasses() {
        assertTrue(Security().verifyPurchase(publicKey, purchaseJson, sign(purchaseJson)))
    }

    @Test
    fun alteredPurchaseOrMissingSignatureFails() {
        val signature = sign(purchaseJson)
        // The signature still belongs to the original text, so swapping the product id must make
        // the check fail.
        assertFalse(Security().verifyPurchase(publicKey, purchaseJson.replace("plan_a", "plan_b"), signature))
        assertFalse(Security().verifyPurchase(publicKey, purchaseJson, ""))
    }
}
