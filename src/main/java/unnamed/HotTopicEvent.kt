package unnamed

/** Posted sticky before the hot-topic list opens from the more-function menu. */
class HotTopicEvent
