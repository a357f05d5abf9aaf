package com.umeng.pro

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

object BasicAuth {
    /**
     * Returns a Basic authorization header for the specified user and password.
     * Unless another [charset] is given, they are encoded as `ISO-8859-1`.
     */
    @JvmStatic
    @JvmOverloads
    fun basicAuth(username: String, password: String, charset: Charset = StandardCharsets.ISO_8859_1): String {
        // The parts are joined with a colon, so a username containing a colon cannot be split back
        // correctly. For example, "a" and "b" give "Basic YTpi".
        val usernameAndPassword = "$username:$password"
        // Use UTF_8 as the charset for names outside Latin-1.
        val bytes = with(ByteString) { usernameAndPassword.encode(charset) }
        return "Basic ${bytes.base64()}"
    }
}
