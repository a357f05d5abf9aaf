package com.netease.yunxin.kit.copyrightedmedia.impl

import android.content.Context
import android.util.LruCache
import com.netease.yunxin.kit.common.network.ContextRegistry
import com.netease.yunxin.kit.common.network.Request
import com.netease.yunxin.kit.common.utils.EncryptUtils
import com.netease.yunxin.kit.common.utils.FileUtils
import com.netease.yunxin.kit.common.utils.removeWhen
import com.netease.yunxin.kit.copyrightedmedia.api.LyricCallback
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedHotDimension
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedHotType
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia
import com.netease.yunxin.kit.copyrightedmedia.api.NECopyrightedMedia.Callback
import com.netease.yunxin.kit.copyrightedmedia.api.NEErrorCode
import com.netease.yunxin.kit.copyrightedmedia.api.NESongPreloadCallback
import com.netease.yunxin.kit.copyrightedmedia.api.SongResType
import com.netease.yunxin.kit.copyrightedmedia.api.SongScene
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedHotSong
import com.netease.yunxin.kit.copyrightedmedia.api.model.NECopyrightedSong
import com.netease.yunxin.kit.copyrightedmedia.api.model.NELyricType
import com.netease.yunxin.kit.copyrightedmedia.download.HttpDownloadInfo
import com.netease.yunxin.kit.copyrightedmedia.download.HttpDownloadListener
import com.netease.yunxin.kit.copyrightedmedia.download.HttpDownloadManager
import com.netease.yunxin.kit.copyrightedmedia.impl.model.LocalSongResType
import com.netease.yunxin.kit.copyrightedmedia.impl.model.NECopyrightedSongUrl
import com.netease.yunxin.kit.copyrightedmedia.impl.model.SongDownloadInfo
import com.netease.yunxin.kit.copyrightedmedia.network.NECopyrightedServiceCreator
import com.netease.yunxin.kit.copyrightedmedia.repository.CopyrightedMediaRepository
import com.netease.yunxin.kit.copyrightedmedia.utils.IOUtils
import com.netease.yunxin.kit.copyrightedmedia.utils.SongLog
import com.netease.yunxin.kit.copyrightedmedia.utils.SongUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class NECopyrightedMediaImpl : NECopyrightedMedia {
  internal val tag = "NECopyrightedMediaImpl"
  private val underline = "_"
  internal val dot = "."
  internal val songRepository = CopyrightedMediaRepository()
  /**
   * SupervisorJob keeps one failed request from cancelling the others; launched blocks run on the
   * main dispatcher and start without a dispatch when the caller is already on it.
   */
  private var songScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  /**
   * Told of token expiry whenever the service creator emits an HTTP error event after initialize.
   */
  internal var eventHandler: NECopyrightedEventHandler? = null

  // 缓存量，可调整
  private var songCacheLimit = 50

  /**
   * Chooses which URL entries requestSongUrls reads: accompany/origin for KTV, song for listening.
   */
  var scene: SongScene = SongScene.TYPE_KTV

  // 本地缓存的歌曲列表 最大songCacheLimit条
  private var songCallCache: LruCache<String, String> =
      object : LruCache<String, String>(songCacheLimit) {
        // LruCache calls this for evictions, including those caused by resize, so a dropped key
        // such as "abc_1" deletes every file whose name starts with "abc_1_".
        override fun entryRemoved(
            evicted: Boolean,
            key: String?,
            oldValue: String?,
            newValue: String?
        ) {
          super.entryRemoved(evicted, key, oldValue, newValue)
          key?.let {
            // 如果被淘汰, 也需要清掉已经下载的歌曲
            removeOldestSongFiles(key + underline)
          }
        }
      }

  // 待下载任务队列
  internal val pendingTaskList = LinkedBlockingQueue<PreloadSongTask>()
  // 正常下载中任务列表
  private val downloadingTasks = HashMap<String, PreloadSongTask>()

  /**
   * Set only by the token check in initialize: true on success, false on failure.
   */
  internal val _hasInitialized = AtomicBoolean(false)
  /**
   * Keys of songs whose files have all downloaded; isSongPreloaded reads only this list, not the
   * disk.
   */
  internal val downloadedSongCache = CopyOnWriteArrayList<String>()
  /**
   * True while a task is running, so submitPreloadTask queues new IDLE tasks instead of starting
   * them.
   */
  internal var isTaskDownloading = false

  override val hasInitialized: Boolean
    get() = _hasInitialized.get()

  override fun initialize(
      context: Context,
      appKey: String,
      token: String,
      account: String,
      ext: Map<String, Any>?,
      callback: Callback<Unit>?
  ) {
    // Logging and the shared context must be set before the service creator and song directory are
    // used below.
    SongLog.init(context, 0)
    ContextRegistry.context = context

    // An optional server address may come through ext; a non-String value is ignored by the safe
    // cast.
    val serverUrl = ext?.get("serverUrl") as? String
    val config = CopyrightedMediaServerConfig.selectServer(appKey, serverUrl)
    CopyrightedMediaRepository.serverConfig = config
    NECopyrightedServiceCreator.init(ContextRegistry.context, config.serverUrl)
    NECopyrightedServiceCreator.token = token
    NECopyrightedServiceCreator.user = account
    // 初始化时清理本地缓存
    clearSongCache()
    // The token check decides the callback result; only after it returns does the collector start.
    songScope.launch {
      Request.request(
          { checkTokenRequest() },
          {
            _hasInitialized.set(true)
            callback?.success(Unit)
          },
          { code, msg ->
            _hasInitialized.set(false)
            callback?.error(code, msg)
          })
      // Every emitted HTTP error event is reported as token expiry. Each initialize call launches
      // another collector.
      NECopyrightedServiceCreator.httpErrorEvents.collect { eventHandler?.onTokenExpired() }
    }
  }

  @Synchronized
  override fun preloadSong(songId: String, channel: Int, callback: NESongPreloadCallback) {
    submitPreloadTask(songId, channel, callback)
  }

  override fun preloadSongLyric(songId: String, channel: Int, callback: LyricCallback) {
    // For lyrics, genSongURI searches the disk and returns an empty string when no lyric file
    // exists.
    val uri = genSongURI(songId, channel, LocalSongResType.TYPE_LYRIC)
    // 已经下载过这首歌的歌词
    if (!uri.isNullOrEmpty()) {
      val lyric = loadLocalLyric(uri)
      // The lyric name is the file extension, e.g. "/songs/abc_1_x.lrc" gives "lrc".
      val lyricName = uri.substring(uri.lastIndexOf(dot) + 1)
      callback.success(lyric, lyricName, channel)
    } else {
      songScope.launch {
        Request.request(
            { preloadResourceRequest(songId, channel) },
            PreloadSongLyricSuccessCallback(this@NECopyrightedMediaImpl, songId, channel, callback),
            PreloadSongLyricErrorCallback(this@NECopyrightedMediaImpl, callback))
      }
    }
  }

  /**
   * Downloads the lyric into the lyric slot with lyricType as its extension; md5 is null, so an
   * existing file of that name is reused without a check.
   */
  internal fun downloadSongLyric(
      lyricUrl: String,
      songId: String,
      channel: Int,
      lyricType: String,
      callback: LyricCallback
  ) {
    downloadSongFile(
        lyricUrl,
        LocalSongResType.TYPE_LYRIC,
        songId,
        channel,
        lyricType,
        null,
        object : NESongPreloadCallback {
          override fun onPreloadStart(songId: String, channel: Int) {}

          override fun onPreloadProgress(songId: String, channel: Int, progress: Float) {}

          override fun onPreloadComplete(songId: String, channel: Int, code: Int, msg: String?) {
            SongLog.e(tag, "onPreloadComplete:$songId, $msg")
            if (code == NEErrorCode.OK) {
              // The lyric is located again by search, because its extension is only fixed at
              // download time.
              val uri = genSongURI(songId, channel, LocalSongResType.TYPE_LYRIC)
              val lyric = loadLocalLyric(uri)
              val lyricName = uri.substring(uri.lastIndexOf(dot) + 1)
              callback.success(lyric, lyricName, channel)
            } else {
              callback.error(code, msg)
            }
          }
        })
  }

  /**
   * For origin, accompaniment and lyric this returns an existing file path or an empty string;
   * other types get a built path whose existence is not checked.
   */
  @Synchronized
  override fun getSongURI(songId: String, channel: Int, songResType: SongResType): String {
    return genSongURI(songId, channel, songResType.value)
  }

  override fun searchSong(
      keyword: String,
      channel: Int?,
      pageNum: Int?,
      pageSize: Int?,
      callback: Callback<List<NECopyrightedSong>>
  ) {
    songScope.launch {
      Request.request(
          { searchSong(keyword, pageNum, pageSize, channel) },
          { callback.success(it) },
          { code, msg -> callback.error(code, msg) })
    }
  }

  override fun getSongList(
      tags: List<String>?,
      channel: Int?,
      pageNum: Int?,
      pageSize: Int?,
      callback: Callback<List<NECopyrightedSong>>
  ) {
    songScope.launch {
      Request.request(
          { SongListRequest(this@NECopyrightedMediaImpl, pageNum, pageSize, channel)() },
          { callback.success(it) },
          { code, msg -> callback.error(code, msg) })
    }
  }

  @Synchronized
  override fun isSongPreloaded(songId: String, channel: Int): Boolean {
    return downloadedSongCache.contains(getSongCacheKey(songId, channel))
  }

  @Synchronized
  override fun cancelPreloadSong(songId: String, channel: Int) {
    // Active downloads are cancelled by songId alone, and queued tasks are dropped for every
    // channel of that song.
    HttpDownloadManager.getInstance().cancelBySongId(songId)
    val iterator = pendingTaskList.iterator()
    while (iterator.hasNext()) {
      val task = iterator.next()
      if (task.songId == songId) {
        pendingTaskList.remove(task)
      }
    }
  }

  @Synchronized
  override fun clearSongCache() {
    val targetPath = SongUtils.getSongDir(ContextRegistry.context).absolutePath
    FileUtils.delete(File(targetPath))
    downloadedSongCache.clear()
    // 清除下载结果缓存
    val songCache = downloadingTasks.entries.iterator()
    while (songCache.hasNext()) {
      val value = songCache.next().value
      if (value.downloadState == DownloadState.FINISH) {
        value.downloadState = DownloadState.IDLE
      }
    }
  }

  @Synchronized
  override fun getPitch(songId: String, channel: Int): String? {
    // MIDI falls through to genSongPath in genSongURI, so the path is built rather than found by
    // search.
    return IOUtils.loadAsString(genSongURI(songId, channel, LocalSongResType.TYPE_MIDI))
  }

  @Synchronized
  override fun getLyric(songId: String, channel: Int): String? {
    return loadLocalLyric(genSongURI(songId, channel, LocalSongResType.TYPE_LYRIC))
  }

  /**
   * Picks the reader from the path's extension: "/songs/abc_1_x.kas" is read with
   * loadAsStringByCharset, any other extension with loadAsString.
   */
  private fun loadLocalLyric(songUri: String): String? {
    val extension = songUri.substring(songUri.lastIndexOf(dot) + 1)
    // 如果是kas歌词, 需要转换格式
    return if (extension == NELyricType.NELyricTypeKas.type) {
      IOUtils.loadAsStringByCharset(songUri)
    } else {
      IOUtils.loadAsString(songUri)
    }
  }

  @Synchronized
  fun genSongURI(songId: String, channel: Int, resType: Int): String {
    return when (resType) {
      LocalSongResType.TYPE_ORIGIN -> {
        // 本地是否有缓存记录
        searchMusicFile(songId, channel, resType)
      }

      LocalSongResType.TYPE_ACCOMP -> {
        // 本地是否有缓存记录
        searchMusicFile(songId, channel, resType)
      }

      LocalSongResType.TYPE_LYRIC -> {
        // 本地是否有缓存记录
        searchMusicFile(songId, channel, resType)
      }

      else -> {
        genSongPath(songId, channel, resType)
      }
    }
  }

  @Synchronized
  private fun removeOldestSongFiles(oldestSongCallKey: String) {
    // 清除文件
    SongUtils.deleteSongFiles(ContextRegistry.context, oldestSongCallKey)
    // 同时记得清除已经下载的key，不然底层标记还认为存在
    downloadedSongCache.removeWhen { oldestSongCallKey.startsWith(it) }
    // 清除下载结果缓存
    downloadingTasks[oldestSongCallKey.removeSuffix(underline)]?.downloadState = DownloadState.IDLE
  }

  @Synchronized
  private fun setSongCacheMaxCount(songCacheLimit: Int) {
    this.songCacheLimit =
        if (songCacheLimit > 50) {
          50
        } else {
          songCacheLimit
        }
    this.songCallCache.resize(this.songCacheLimit)
  }

  @Synchronized
  private fun submitPreloadTask(songId: String, channel: Int, callback: NESongPreloadCallback) {
    val downloadTask =
        downloadingTasks[getSongCacheKey(songId, channel)]
            ?: PreloadSongTask(songId, channel, null, null).also {
              // 新的预下载任务
              downloadingTasks[getSongCacheKey(songId, channel)] = it
            }
    val downloadCallback =
        object : NESongPreloadCallback {
          override fun onPreloadStart(songId: String, channel: Int) {
            callback.onPreloadStart(songId, channel)
          }

          override fun onPreloadProgress(songId: String, channel: Int, progress: Float) {
            callback.onPreloadProgress(songId, channel, progress)
          }

          override fun onPreloadComplete(songId: String, channel: Int, code: Int, msg: String?) {
            // Only the first completion of a wrapper still registered moves on: it removes itself,
            // and once no listeners remain it starts the next queued task or clears
            // isTaskDownloading.
            synchronized(this@NECopyrightedMediaImpl) {
              if (downloadTask.listeners.contains(this)) {
                downloadTask.removeListener(this)
                // 当前任务已结束, 继续下一个待下载任务
                if (downloadTask.listeners.isEmpty()) {
                  val nextTask = pendingTaskList.poll()
                  if (nextTask != null) {
                    executeTask(nextTask)
                  } else {
                    isTaskDownloading = false
                  }
                }
              }
            }
            // The caller is told outside the lock, after the queue has moved on.
            callback.onPreloadComplete(songId, channel, code, msg)
          }
        }

    // 开始预下载
    downloadCallback.onPreloadStart(songId, channel)
    // 已经下载过这首歌的所有文件
    if (isSongPreloaded(songId, channel)) {
      // The wrapper is not a listener yet, so this completion goes straight to the caller without
      // touching the queue.
      downloadTask.downloadState = DownloadState.FINISH
      downloadCallback.onPreloadComplete(songId, channel, NEErrorCode.OK, "")
      return
    }

    // Only IDLE tasks are started or queued; a task already DOWNLOADING just gains the listener
    // added below.
    if (downloadTask.downloadState == DownloadState.IDLE) {
      // 需要下载的歌入队
      if (isTaskDownloading) {
        // A song requested again while waiting is queued only once.
        if (!pendingTaskList.contains(downloadTask)) {
          pendingTaskList.put(downloadTask)
        }
      } else {
        isTaskDownloading = true
        // 资源下载
        executeTask(downloadTask)
      }
    }
    // 添加预下载回调监听
    downloadTask.addListener(downloadCallback)
  }

  /**
   * Errors reset the task to IDLE so it can be retried, and listeners get ERR_NET_FAIL whatever
   * the server's code was.
   */
  internal fun requestSongUrls(task: PreloadSongTask) {
    requestSongUrlByScene(
        task.songId,
        task.channel,
        object : Callback<Map<String, NECopyrightedSongUrl>> {
          override fun error(code: Int, msg: String) {
            synchronized(this@NECopyrightedMediaImpl) {
              task.downloadState = DownloadState.IDLE
              task.listeners.forEach {
                it.onPreloadComplete(
                    task.songId, task.channel, NEErrorCode.ERR_NET_FAIL, "Request song url by scene fail!")
              }
            }
          }

          override fun success(songUrlRet: Map<String, NECopyrightedSongUrl>?) {
            val downloadInfoList = mutableListOf<SongDownloadInfo>()
            var songId: String? = null
            // In KTV the accompaniment's songId is preferred and the original's is the fallback;
            // any other scene leaves songId null.
            if (scene == SongScene.TYPE_KTV) {
              // accomp first,  origin second music
              songId = songUrlRet?.get("accompany")?.songId ?: songUrlRet?.get("origin")?.songId
            } else if (scene == SongScene.TYPE_LISTENING_TO_MUSIC) {
              songId = songUrlRet?.get("song")?.songId
            }

            // With no resolvable songId no download starts, and every listener gets ERR_COMMON.
            if (songId == null) {
              synchronized(this@NECopyrightedMediaImpl) {
                task.downloadState = DownloadState.IDLE
                task.listeners.forEach {
                  it.onPreloadComplete(
                      task.songId,
                      task.channel,
                      NEErrorCode.ERR_COMMON,
                      "Neither accompany or origin song has songId!")
                }
              }
              return
            }

            // Files are named with the resolved songId, while the downloaded-key list later uses
            // task.songId. songUrl must be non-null for each entry present.
            songUrlRet?.get("accompany")?.let {
              downloadInfoList.add(
                  SongDownloadInfo(
                      songId,
                      task.channel,
                      LocalSongResType.TYPE_ACCOMP,
                      it.songUrl!!,
                      it.br.toString(),
                      it.type,
                      it.md5))
            }

            songUrlRet?.get("origin")?.let {
              downloadInfoList.add(
                  SongDownloadInfo(
                      songId,
                      task.channel,
                      LocalSongResType.TYPE_ORIGIN,
                      it.songUrl!!,
                      it.br.toString(),
                      it.type,
                      it.md5))
            }

            // The listening-scene "song" entry is stored as TYPE_ORIGIN, so origin lookups find
            // it.
            songUrlRet?.get("song")?.let {
              downloadInfoList.add(
                  SongDownloadInfo(
                      songId,
                      task.channel,
                      LocalSongResType.TYPE_ORIGIN,
                      it.songUrl!!,
                      it.br.toString(),
                      it.type,
                      it.md5))
            }

            // lyricType must be set whenever lyricUrl is, since it becomes the file extension.
            task.lyricUrl?.let {
              downloadInfoList.add(
                  SongDownloadInfo(songId, task.channel, LocalSongResType.TYPE_LYRIC, it, "", task.lyricType!!, null))
            }
            downloadSongFiles(downloadInfoList, task)
          }
        })
  }

  private fun requestSongUrlByScene(
      songId: String,
      channel: Int,
      callback: Callback<Map<String, NECopyrightedSongUrl>>
  ) {
    songScope.launch {
      Request.request(
          { songUrlBySceneRequest(songId, channel) },
          { callback.success(it) },
          { code, msg -> callback.error(code, msg) })
    }
  }

  /**
   * Starts all file downloads at once; a shared counter of successes marks the task FINISH when it
   * reaches the list size.
   */
  private fun downloadSongFiles(downloadInfoList: List<SongDownloadInfo>, task: PreloadSongTask) {
    val songId = downloadInfoList.first().songId
    val channel = downloadInfoList.first().channel
    if (downloadInfoList.isEmpty()) {
      synchronized(this) {
        task.downloadState = DownloadState.IDLE
        task.listeners.forEach {
          it.onPreloadComplete(songId, channel, NEErrorCode.ERR_COMMON, "not songs to download")
        }
      }
      return
    }
    val finished = AtomicInteger(0)
    downloadInfoList.forEach { songDownloadInfo ->
      val innerCallback =
          object : NESongPreloadCallback {
            override fun onPreloadStart(songId: String, channel: Int) {}

            // Progress is forwarded for each file as it comes, not combined across files.
            override fun onPreloadProgress(songId: String, channel: Int, progress: Float) {
              task.listeners.forEach {
                it.onPreloadProgress(task.songId, task.channel, progress)
              }
            }

            override fun onPreloadComplete(songId: String, channel: Int, code: Int, msg: String?) {
              // Any failed file resets the task and notifies listeners at once; later failures
              // notify again, but the wrappers' contains check makes only the first one count.
              if (code != NEErrorCode.OK) {
                synchronized(this@NECopyrightedMediaImpl) {
                  task.downloadState = DownloadState.IDLE
                  task.listeners.forEach {
                    it.onPreloadComplete(task.songId, task.channel, code, msg)
                  }
                }
                return
              }
              // 最终全部下载完成
              if (finished.incrementAndGet() == downloadInfoList.size) {
                synchronized(this@NECopyrightedMediaImpl) {
                  // 下载完成, 保存任务
                  downloadedSongCache.add(getSongCacheKey(task.songId, task.channel))
                  task.downloadState = DownloadState.FINISH
                  task.listeners.forEach {
                    it.onPreloadComplete(task.songId, task.channel, NEErrorCode.OK, "")
                  }
                }
              }
            }
          }
      downloadSongFile(
          songDownloadInfo.songUrl,
          songDownloadInfo.songResType,
          songDownloadInfo.songId,
          songDownloadInfo.channel,
          songDownloadInfo.type,
          songDownloadInfo.md5,
          innerCallback)
    }
  }

  /**
   * Runs under the lock when called from submitPreloadTask or a finished task's callback.
   */
  internal fun executeTask(task: PreloadSongTask) {
    // 已经下载过这首歌的所有文件
    if (isSongPreloaded(task.songId, task.channel)) {
      task.downloadState = DownloadState.FINISH
      val listeners = task.listeners
      // Walks backwards because each wrapper removes itself from listeners inside
      // onPreloadComplete; descending indices stay valid as the list shrinks.
      for (i in listeners.size - 1 downTo 0) {
        listeners[i].onPreloadComplete(task.songId, task.channel, NEErrorCode.OK, "")
      }
      return
    }
    // Marked DOWNLOADING before the request so that later submits only attach listeners.
    task.downloadState = DownloadState.DOWNLOADING
    songScope.launch {
      Request.request(
          { SongResourceRequest(this@NECopyrightedMediaImpl, task)() },
          SongResourceResultHandler(this@NECopyrightedMediaImpl, task),
          SongResourceFailHandler(this@NECopyrightedMediaImpl, task))
    }
  }

  private fun downloadSongFile(
      songUrl: String,
      songResType: Int,
      songId: String,
      channel: Int,
      type: String,
      md5: String?,
      callback: NESongPreloadCallback
  ) {
    val songDownloadCallback = SongFileDownloadListener(callback, songId, channel, md5)
    // The path is genSongPath plus "." and the server type, e.g. ".../abc_1_x" with type "mp3"
    // gives ".../abc_1_x.mp3".
    val songPath = "${genSongPath(songId, channel, songResType)}$dot$type"
    // An existing file is reused when no md5 was given or its md5 matches; otherwise it is
    // downloaded again.
    if (IOUtils.isFileExist(songPath) &&
        (md5.isNullOrEmpty() || md5 == EncryptUtils.md5(File(songPath)))) {
      callback.onPreloadStart(songId, channel)
      callback.onPreloadComplete(songId, channel, NEErrorCode.OK, "")
    } else {
      val httpDownloadInfo =
          HttpDownloadInfo(
              songUrl,
              songPath,
              songDownloadCallback,
          )
      // Tagging the download with songId is what lets cancelPreloadSong cancel it.
      httpDownloadInfo.songId = songId
      HttpDownloadManager.getInstance().download(httpDownloadInfo)
    }
  }

  /**
   * Registers the song key in the LRU when absent; the lookup also marks it as recently used. For
   * "abc", channel 1 and type x the file name is "abc_1_x".
   */
  internal fun genSongPath(songId: String, channel: Int, resType: Int): String {
    if (songCallCache[getSongCacheKey(songId, channel)] == null) {
      songCallCache.put(getSongCacheKey(songId, channel), getSongCacheKey(songId, channel) + underline)
    }
    return SongUtils.genSongFile(
            ContextRegistry.context, getSongCacheKey(songId, channel) + underline + resType)
        .absolutePath
  }

  /**
   * E.g. songId "abc", channel 1 gives "abc_1".
   */
  internal fun getSongCacheKey(songId: String, channel: Int) = songId + underline + channel

  /**
   * Same LRU registration as genSongPath, then a search by name prefix; an empty string means no
   * file was found.
   */
  private fun searchMusicFile(songId: String, channel: Int, resType: Int): String {
    if (songCallCache[getSongCacheKey(songId, channel)] == null) {
      songCallCache.put(getSongCacheKey(songId, channel), getSongCacheKey(songId, channel) + underline)
    }
    val musicFile =
        SongUtils.searchSongFile(
            ContextRegistry.context, getSongCacheKey(songId, channel) + underline + resType)
    return musicFile?.absolutePath ?: ""
  }

  /**
   * Only replaces the token used by later requests; it does not re-run the token check or change
   * hasInitialized.
   */
  override fun renewToken(token: String) {
    SongLog.i(tag, "renewToken")
    NECopyrightedServiceCreator.token = token
  }

  /**
   * Affects only URL resolution in preloads started after this call.
   */
  override fun setSongScene(songScene: SongScene) {
    scene = songScene
  }

  override fun setEventHandler(eventHandler: NECopyrightedEventHandler) {
    this.eventHandler = eventHandler
  }

  override fun getHotSongList(
      hotType: NECopyrightedHotType,
      hotDimension: NECopyrightedHotDimension,
      channel: Int?,
      pageNum: Int?,
      pageSize: Int?,
      callback: Callback<List<NECopyrightedHotSong>>
  ) {
    songScope.launch {
      Request.request(
          { HotSongListRequest(this@NECopyrightedMediaImpl, hotType, hotDimension, channel, pageNum, pageSize)() },
          { callback.success(it) },
          { code, msg -> callback.error(code, msg) })
    }
  }
}
