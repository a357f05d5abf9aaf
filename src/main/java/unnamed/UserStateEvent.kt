package unnamed

/** Posted when the signed-in user's VIP state changed (the VIP term was renewed). */
class UserStateEvent
