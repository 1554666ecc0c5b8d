/*
 * Symmetric encryption helpers: encrypt turns text into a self-contained Base64 string, and
 * decrypt reverses it with the same key text. Each call builds its own Cipher and random source,
 * so the object holds no mutable state between calls.
 */
package crypto

import java.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Body encryption shared with the backend: AES-256-GCM, key = SHA-256 of the key text, text form =
 * Base64 of a 12-byte IV followed by the ciphertext and tag. decrypt throws on anything
 * that is not such a text (bad Base64, wrong key, altered bytes), so callers can fall back to plain JSON.
 */
object CryptoUtils {
    private const val KEY = "telmelix.myplayer.api.v1"
    private const val IV_SIZE = 12

    fun key(): String = KEY

    fun encrypt(plain: String): String? = encrypt(KEY, plain)

    fun encrypt(key: String, plain: String): String {
        // A fresh random IV on every call, so encrypting the same text twice gives different
        // output.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), GCMParameterSpec(128, iv))
        // doFinal appends the 16-byte tag; e.g. 2 bytes of text give 12 + 2 + 16 = 30 bytes, which
        // is 40 Base64 characters.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }

    fun decrypt(key: String, cipherText: String): String {
        val bytes = Base64.getDecoder().decode(cipherText.trim())
        // Any input longer than the IV passes this check; input too short to hold the tag still
        // fails in doFinal.
        require(bytes.size > IV_SIZE) { "not a cipher text" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    /**
     * The digest is always 32 bytes, so any key text yields a 256-bit AES key.
     */
    private fun secretKey(key: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")
}
