package unnamed

/** Posted when a payment went through, so screens showing the paid item reload it. */
class PayRefreshEvent
