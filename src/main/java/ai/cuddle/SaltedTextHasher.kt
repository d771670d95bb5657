package ai.cuddle

import java.security.MessageDigest

/** Text helpers: a salted SHA-256 digest (channel names of synced documents) and plain joining. */
object SaltedTextHasher {
    /** Lowercase hex SHA-256 of the UTF-8 bytes of [text] + [salt]. */
    @JvmStatic
    fun hash(text: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest((text + salt).toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }

    @JvmStatic
    fun join(first: String?, second: String?): String = "$first$second"
}
