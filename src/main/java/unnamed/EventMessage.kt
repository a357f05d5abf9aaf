package unnamed

/** Posted when the single VIP was bought, so screens showing the user's state refresh. */
class EventMessage
