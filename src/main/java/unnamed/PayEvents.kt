package unnamed

/** A course package was paid for (its detail screen marks it bought). */
class PayCourseSuccessEvent

/** The single VIP was paid for; [canClose] when the screen that asked may just close. */
class PayVipSuccessEvent(private val close: Boolean = false) {
    fun canClose(): Boolean = close
}
