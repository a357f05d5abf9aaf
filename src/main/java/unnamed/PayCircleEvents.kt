package unnamed

/** Posted when a paid circle has been paid for: the lists of paid circles load again. */
class PayCircleSuccessEvent

/** Posted by PaidCircleFragment when the user has no paid circle: MyPaidCircleActivity shows its guide. */
class PaidCircleEmptyEvent
