/*
 * Checks createValidJwtToken by hand. It splits the bearer value into header, payload and
 * signature, and decodes the first two as base64url JSON. It then recomputes HMAC-SHA256 over
 * "header.payload" with the same secret and compares the result with the third part.
 */
package com.valbeto.screambox.utils

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bearer value that RetrofitClient.AuthInterceptor sends: an HS256 JWT signed with the secret. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JwtTokenTest {
    private fun decode(part: String) = String(Base64.getUrlDecoder().decode(part), Charsets.UTF_8)

    @Test
    fun bearerTokenHasHeaderPayloadAndHmacSignature() {
        // Epoch seconds taken on both sides of the call bound the moment the token was made.
        val before = System.currentTimeMillis() / 1000
        val value = createValidJwtToken("the-key", "s3cret")
        val after = System.currentTimeMillis() / 1000

        assertTrue(value.startsWith("Bearer "))
        val parts = value.removePrefix("Bearer ").split(".")
        assertEquals(3, parts.size)
        // Each part uses only the base64url alphabet, with no padding characters.
        parts.forEach { assertTrue(it, it.matches(Regex("[A-Za-z0-9_-]+"))) }

        val header = JSONObject(decode(parts[0]))
        assertEquals("HS256", header.getString("alg"))
        assertEquals("JWT", header.getString("typ"))

        val payload = JSONObject(decode(parts[1]))
        assertEquals("the-key", payload.getString("key"))
        val nbf = payload.getLong("nbf")
        val exp = payload.getLong("exp")
        // nbf lies five seconds before creation, and exp three hours (10800 s) after it.
        assertTrue(nbf in (before - 5)..(after - 5))
        assertTrue(exp in (before + 3 * 60 * 60)..(after + 3 * 60 * 60))

        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec("s3cret".toByteArray(), "HmacSHA256"))
        val expected = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(mac.doFinal("${parts[0]}.${parts[1]}".toByteArray()))
        assertEquals(expected, parts[2])
    }
}
