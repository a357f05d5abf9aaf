package com.umeng.pro

object SegmentPool {
  /** The maximum size of the pool. */
  const val MAX_SIZE = 64 * 1024L // 64 KiB.

  /** Singly-linked list of segments. */
  var next: Segment? = null

  /** Total bytes in this pool. */
  var byteCount = 0L

  fun take(): Segment {
    synchronized(this) {
      val result = next
      if (result != null) {
        next = result.next
        result.next = null
        // Every pooled segment counts as 8192 bytes, so MAX_SIZE allows at most 8 segments.
        byteCount -= 8192
        return result
      }
    }
    // Built outside the lock. An empty pool never blocks or fails; it just allocates.
    return Segment() // Pool is empty.
  }

  fun recycle(segment: Segment) {
    require(segment.next == null && segment.prev == null) //要回收的片段不能再链接其他节点
    // Shared segments are never pooled, because other segments may still read their bytes.
    if (segment.shared) return // This segment cannot be recycled.
    synchronized(this)  {
      //每个片段的大小是8 * 1024 = 8k ， ，将多余的片段回收在单链表里，如果多了，回收个毛线啊，直接gc
      //最多回收64 * 1024 = 64k的
      if (byteCount + 8192 > MAX_SIZE) return // Pool is full.
      byteCount += 8192
        //将recycle的节点放在链表的头部（以前用过的，还有可能是热点的片段，先复用这些）
        segment.next = next
      // pos is reset first so that limit becomes 0 and the segment comes back empty.
      segment.pos = 0
      segment.limit = segment.pos
      next = segment
    }
  }
}
