package me.valmetor.base.tools.app

object RegexUtil {
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** A mainland China mobile number: 11 digits starting 13–19. */
    fun isMobile(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
