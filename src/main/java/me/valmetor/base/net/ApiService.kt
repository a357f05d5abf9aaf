/*
 * Declares the Retrofit contract for the app's backend. Each suspend function names an HTTP verb
 * and a path relative to the Retrofit base URL. Retrofit builds the request from the annotated
 * parameters and converts the response body into the declared return type. Most calls take one
 * whole parameter map: for @GET and @DELETE it is sent as URL query parameters, and for
 * @FormUrlEncoded methods using @FieldMap it is sent as a form body. These calls get back a
 * BaseResponse wrapping the payload. A few calls list single fields instead and give token a
 * default of TokenManager.getInstance().token, which Kotlin evaluates on every call that omits it,
 * so the token is read when the request is made. Several paths are shared by more than one method
 * and differ only in the type the body is parsed into, so the caller must pick the method whose
 * type matches the map it sends.
 */
package me.valmetor.base.net

import me.valmetor.base.net.bean.AllMoment
import me.valmetor.base.net.bean.AssistanceInfoBean
import me.valmetor.base.net.bean.AudioDataBean
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.net.bean.CardNotesColumnsBean
import me.valmetor.base.net.bean.ChatGroupBean
import me.valmetor.base.net.bean.CircleData
import me.valmetor.base.net.bean.CircleTypeBean
import me.valmetor.base.net.bean.CollectionBean
import me.valmetor.base.net.bean.CollectionTypeBean
import me.valmetor.base.net.bean.CommonBannerBean
import me.valmetor.base.net.bean.CommonTypeBean
import me.valmetor.base.net.bean.CourseMenuBean
import me.valmetor.base.net.bean.CoursePackageBean
import me.valmetor.base.net.bean.CoursePackageColumnsBean
import me.valmetor.base.net.bean.CourseScoreRecord
import me.valmetor.base.net.bean.CreateNERoomBean
import me.valmetor.base.net.bean.EvaluationIndexBean
import me.valmetor.base.net.bean.EvaluationQuestionBean
import me.valmetor.base.net.bean.EventTypeBean
import me.valmetor.base.net.bean.GroupDescUrlBean
import me.valmetor.base.net.bean.HomepageMenuBean
import me.valmetor.base.net.bean.HotCircleItem
import me.valmetor.base.net.bean.HotCircleItemBean
import me.valmetor.base.net.bean.HotTopic
import me.valmetor.base.net.bean.ImagesBean
import me.valmetor.base.net.bean.LikeStatus
import me.valmetor.base.net.bean.Medal
import me.valmetor.base.net.bean.MsgIconBean
import me.valmetor.base.net.bean.NERoomApplyBean
import me.valmetor.base.net.bean.NERoomBean
import me.valmetor.base.net.bean.NERoomPlaybackInfo
import me.valmetor.base.net.bean.NERoomTokenBean
import me.valmetor.base.net.bean.RefactorDataBean
import me.valmetor.base.net.bean.RefactorImageBean
import me.valmetor.base.net.bean.RefactorItem
import me.valmetor.base.net.bean.SearchFuncBean
import me.valmetor.base.net.bean.SearchPromptWordsBean
import me.valmetor.base.net.bean.SearchResultMenu
import me.valmetor.base.net.bean.SelectCircleListItem
import me.valmetor.base.net.bean.TollImageBean
import me.valmetor.base.net.bean.TopicCategoryBean
import me.valmetor.base.net.bean.User
import me.valmetor.base.net.bean.VideoArticalBean
import me.valmetor.base.net.bean.VideoArticalItem
import me.valmetor.base.net.bean.VipCourseBean
import me.valmetor.base.net.bean.VipServiceTitle
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.base.BaseResponse

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import unnamed.AliPayJoinResult
import unnamed.HotCircleMenu
import unnamed.TutuPayJoinResult
import unnamed.VipJoinCircleResult
import unnamed.WechatPayJoinResult

interface ApiService {
  // 获取轮播图

  /**
   * VIP banner
   */
  @GET("Audio/getNewBannerList")
  suspend fun getVipBanners(@QueryMap map: Map<String, String>): BaseResponse<List<CommonBannerBean>>

  /**
   * VIP课程分类
   */
  @GET("Audio/getCategory")
  suspend fun getVipCourseCategories(@QueryMap map: Map<String, String>): BaseResponse<List<VipCourseBean>>

  /**
   * VIP 课程
   */
  @GET("Audio/getPackageListByCategory")
  suspend fun getVipCourses(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>

  /**
   * 首页更多
   */
  @GET("bailin/getHomepageMenu")
  suspend fun getHomepageMoreMenu(@QueryMap map: Map<String, String>): BaseResponse<List<HomepageMenuBean>>

  /**
   * VIP更多服务
   */
  @GET("Audio/getVipServiceType")
  suspend fun getVipServiceTitle(@QueryMap map: Map<String, String>): BaseResponse<List<VipServiceTitle>>

  /**
   * 获取净化器
   */
  @GET("Refactor/getRefactorListByType")
  suspend fun getRefactorListByType(@QueryMap map: Map<String, String>): BaseResponse<List<RefactorItem>>

  /**
   * 获取净化器
   */
  @GET("Refactor/getRefactorList")
  suspend fun getRefactorList(@QueryMap map: Map<String, String>): BaseResponse<List<RefactorDataBean>>

  /**
   * 插图文章更多
   */
  @GET("Refactor/getImageList")
  suspend fun getRefactorImgs(@QueryMap map: Map<String, String>): BaseResponse<RefactorImageBean>

  /**
   * 获取热点话题内容
   */
  @GET("topic/getListByType")
  suspend fun getTopicArticals(@QueryMap map: Map<String, String>): BaseResponse<List<VideoArticalItem>>

  /**
   * 获取搜索提示词汇
   */
  @GET("Search/getSearchTip")
  suspend fun getPromptWords(@QueryMap map: Map<String, String>): BaseResponse<List<SearchPromptWordsBean>>


  /**
   * 获取搜索结果分类
   */
  @GET("Search/getSearchMenu")
  suspend fun getSearchResultMenu(@QueryMap map: Map<String, String>): BaseResponse<List<SearchResultMenu>>

  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchFunc(@QueryMap map: Map<String, String>): BaseResponse<SearchFuncBean>

  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchArtical(@QueryMap map: Map<String, String>): BaseResponse<List<VideoArticalItem>>

  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchMoments(@QueryMap map: Map<String, String>): BaseResponse<List<AllMoment>>


  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchCircles(@QueryMap map: Map<String, String>): BaseResponse<List<CircleData>>


  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchCoursePackages(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>



  /**
   * 获取搜索结果
   */
  @GET("Search/getSearchResult")
  suspend fun getSearchHotTopics(@QueryMap map: Map<String, String>): BaseResponse<List<HotTopic>>



  /**
   * Four methods in a row share message/message. The map passed decides what kind of list the
   * request asks for, and this variant converts each element to NERoomBean. Sending a map meant
   * for another message kind still succeeds at the HTTP level, but the body is then bound to the
   * wrong type.
   */
  @GET("message/message")
  suspend fun getNERoomMsgs(@QueryMap map: Map<String, String>): BaseResponse<List<NERoomBean>>

  /**
   * Same path and parameters style as getNERoomMsgs, but each element of the list is converted to
   * ChatGroupBean. Only the return type and the map contents separate the two calls.
   */
  @GET("message/message")
  suspend fun getChatGroupMsgs(@QueryMap map: Map<String, String>): BaseResponse<List<ChatGroupBean>>

  /**
   * Same message/message request again, here parsing each element as HotCircleItem. Note this is
   * the single-item type, not HotCircleItemBean, which the TollCircle page calls return unwrapped.
   */
  @GET("message/message")
  suspend fun getHotCircleMsgs(@QueryMap map: Map<String, String>): BaseResponse<List<HotCircleItem>>

  /**
   * Last of the shared message/message calls; elements become CoursePackageBean, the same element
   * type the search, topic, VIP and course package list calls return.
   */
  @GET("message/message")
  suspend fun getCoursePackageMsgs(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>

  /**
   * Unlike the message/message calls, this returns a single MsgIconBean inside BaseResponse rather
   * than a list, so callers read one object from data.
   */
  @GET("message/getMessageTypeIcon")
  suspend fun getMsgIcon(@QueryMap map: Map<String, String>): BaseResponse<MsgIconBean>


  /**
   * 获取 专题课内容
   */
  @GET("topic/getListByType")
  suspend fun getTopicCoursePackages(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>

  /**
   * 获取话题分类
   */
  @GET("topic/getCategory")
  suspend fun getTopicCategories(@QueryMap map: Map<String, String>): BaseResponse<List<TopicCategoryBean>>

  /**
   * 按分类获取话题
   */
  @GET("topic/getTopicListByCategory")
  suspend fun getTopicByCategory(@QueryMap map: Map<String, String>): BaseResponse<List<HotTopic>>

  /**
   * 课程点赞
   */
  @GET("Audio/audioLike")
  suspend fun likeCourse(
    @QueryMap map: Map<String, String>
  ): BaseResponse<LikeStatus>

  /**
   * 一键登录
   */
  @FormUrlEncoded
  @POST("User/automaticLogon")
  suspend fun oneKeyLogin(
    @FieldMap map: Map<String, String>
  ): BaseResponse<User>

  /**
   * 加入付费圈子
   */
  @FormUrlEncoded
  @POST("TollCircle/VipJoinCircle")
  suspend fun singleVipJoinCircle(
    @Field("cid") cid: String,
    @Field("token") token: String = TokenManager.getInstance().token
  ): VipJoinCircleResult

  /**
   * 首页圈子列表
   */
  @FormUrlEncoded
  @POST("TuBuCircle/IndexCircleList")
  suspend fun getAllCircleList(
    @FieldMap map: Map<String, String>
  ): BaseResponse<List<CircleData>>

  /**
   * 热点推荐勾选圈子
   */
  @GET("TuBuCircle/SelectCircleList")
  suspend fun getSelectCircleList(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<SelectCircleListItem>>

  /**
   * 加入付费圈子
   */
  @FormUrlEncoded
  @POST("TollCircle/payJoinCircle")
  suspend fun wechatPayJoinCircle(
    @Field("cid") cid: String,
    @Field("pay_type") payType: String = "wx",
    @Field("token") token: String = TokenManager.getInstance().token
  ): WechatPayJoinResult


  /**
   * 加入付费圈子
   */
  @FormUrlEncoded
  @POST("TollCircle/payJoinCircle")
  suspend fun aliPayJoinCircle(
    @Field("cid") cid: String,
    @Field("pay_type") payType: String = "zfb",
    @Field("token") token: String = TokenManager.getInstance().token
  ): AliPayJoinResult


  /**
   * 加入付费圈子
   */
  @FormUrlEncoded
  @POST("TollCircle/goldPayJoinCircle")
  suspend fun tutuPayJoinCircle(
    @Field("cid") cid: String,
    @Field("token") token: String = TokenManager.getInstance().token
  ): TutuPayJoinResult

  /**
   * 检测版本信息
   */
  @GET("Version/checkVersion")
  suspend fun checkAppUpdate(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): String

  /**
   * 开播接口
   */
  @GET("NERoom/createNERoom")
  suspend fun createNERoom(@QueryMap map: Map<String, String>): BaseResponse<CreateNERoomBean>


  /**
   * 直播间信息
   */
  @GET("NERoom/getNERoomInfo")
  suspend fun getNERoomInfo(@QueryMap map: Map<String, String>): BaseResponse<NERoomBean>

  /**
   * 申请开播
   */
  @GET("NERoom/applyNERoom")
  suspend fun applyNERoom(@QueryMap map: Map<String, String>): BaseResponse<NERoomApplyBean>


  /**
   * 直播间列表
   */
  @GET("NERoom/getNERoomList")
  suspend fun getNERoomList(@QueryMap map: Map<String, String>): BaseResponse<List<NERoomBean>>


  /**
   * 直播间用户 token
   */
  @GET("Yunxin/getNERoomUserToken")
  suspend fun getNERoomUserToken(@QueryMap map: Map<String, String>): BaseResponse<NERoomTokenBean>


  /**
   * 直播回放信息
   */
  @GET("NERoom/getRTCRecordInfo")
  suspend fun getNERoomRecordInfo(@QueryMap map: Map<String, String>): BaseResponse<NERoomPlaybackInfo>

  /**
   * 课程列表
   */
  @GET("CoursePackage/getCourseList")
  suspend fun getCourseList(@QueryMap map: Map<String, String>): BaseResponse<List<AudioDataBean>>

  /** 新版付费圈子 */

  /**
   * 圈子分类
   */
  @GET("TuBuCircle/getCircleType")
  suspend fun getCircleTypes(@QueryMap map: Map<String, String>): BaseResponse<List<CircleTypeBean>>

  /**
   * 图片列表
   */
  @GET("Image/getImageList")
  suspend fun getImages(@QueryMap map: Map<String, String>): BaseResponse<ImagesBean>


  /** 课程 / 精品课程单 */

  /**
   * 课程单列表
   */
  @GET("CoursePackage/getPackageList")
  suspend fun getCoursePackages(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>


  /**
   * 报名的课程单列表
   */
  @GET("CoursePackage/getApplyPackageList")
  suspend fun getApplyCoursePackages(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>

  /**
   * 课程单排行榜
   */
  @GET("CoursePackage/getRankingList")
  suspend fun getCoursePackageRankingList(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>

  /**
   * 课程单分类
   */
  @GET("CoursePackage/getTypeList")
  suspend fun getCoursePackageTypes(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageColumnsBean>>

  /**
   * 课程单详情
   */
  @GET("CoursePackage/getPackageInfo")
  suspend fun getCoursePackageInfo(@QueryMap map: Map<String, String>): BaseResponse<AudioDataBean>

  /**
   * 课程单目录
   */
  @GET("CoursePackage/getPackageMenu")
  suspend fun getCoursePackageMenu(@QueryMap map: Map<String, String>): BaseResponse<List<CourseMenuBean>>


  /**
   * 课程积分
   */
  @GET("CoursePackage/getScoreRecord")
  suspend fun getCoursePackageScoreRecord(@QueryMap map: Map<String, String>): BaseResponse<CourseScoreRecord>


  /**
   * 积分记录
   */
  @GET("CoursePackage/addScoreRecord")
  suspend fun addCoursePackageScoreRecord(@QueryMap map: Map<String, String>): BaseResponse<Any>

  /** 珍藏 */

  /**
   * 珍藏类型
   */
  @GET("collection/getTypeList")
  suspend fun getCollectionTypes(@QueryMap map: Map<String, String>): BaseResponse<List<CollectionTypeBean>>

  /**
   * 珍藏的课程单
   */
  @GET("collection/getCollectionList")
  suspend fun getCollectedCoursePackages(@QueryMap map: Map<String, String>): BaseResponse<List<CoursePackageBean>>


  /**
   * 收藏列表
   */
  @GET("collection/getCollectionList")
  suspend fun getCollectedArticle(@QueryMap map: Map<String, String>): BaseResponse<List<VideoArticalItem>>


  /**
   * 精品课程 / 获取热门话题
   */
  @GET("topic/TopicInfo")
  suspend fun getTopicInfo(@QueryMap map: Map<String, String>): BaseResponse<HotTopic>

  /**
   * VIP课程 / 获取热门话题列表
   */
  @FormUrlEncoded
  @POST("Topic/TopicList")
  suspend fun getTopicList(@FieldMap map: Map<String, String>): BaseResponse<List<HotTopic>>


  /** 热门圈 */

  @GET("TollCircle/getTollImage")
  suspend fun getPayCircleImage(@QueryMap map: Map<String, String>): BaseResponse<TollImageBean>

  /**
   * Unlike the map-based calls, page is an Int that Retrofit turns into its string form, so page =
   * 2 is sent as page=2. token is read from TokenManager each time the caller omits it, so a token
   * that changes after login is picked up without rebuilding the service. The body is parsed
   * straight into HotCircleItemBean rather than BaseResponse, so success or error fields are
   * whatever that type itself declares.
   */
  @GET("TollCircle/MyPayCircle")
  suspend fun getMyJoinedHotCircleList(
    @Query("page") page: Int,
    @Query("token") token: String = TokenManager.getInstance().token
  ): HotCircleItemBean


  /**
   * Query parameters are appended in declaration order: menu_id, then page, then token. For
   * example, menuId = "3" and page = 1 yield TollCircle/MenuCircleList?menu_id=3&page=1&token=...
   * . As with getMyJoinedHotCircleList, the token default is evaluated per call and the result is
   * the unwrapped HotCircleItemBean.
   */
  @GET("TollCircle/MenuCircleList")
  suspend fun getHotCircleList(
    @Query("menu_id") menuId: String,
    @Query("page") page: Int,
    @Query("token") token: String = TokenManager.getInstance().token
  ): HotCircleItemBean

  /**
   * Takes no parameters, so no token or other query is attached and the request is the same for
   * every caller. The response is converted directly into HotCircleMenu without a BaseResponse
   * wrapper.
   */
  @GET("TollCircle/MenuList")
  suspend fun getHotCircleMenu(): HotCircleMenu


  /**
   * 退出直播
   */
  @GET("event/exitActivity")
  suspend fun exitEventList(
    @QueryMap map: Map<String, String>
  ): BaseResponse<Any>

  /**
   * 获取活动类型
   */
  @GET("event/getEventType")
  suspend fun getEventType(
    @QueryMap map: Map<String, String>
  ): BaseResponse<EventTypeBean>

  /**
   * 获取圈群信息
   */
  @GET("ChatGroup/getChatGroupList")
  suspend fun getChatGroups(
    @QueryMap map: Map<String, @JvmSuppressWildcards Any>
  ): BaseResponse<List<ChatGroupBean>>

  /**
   * 获取圈群成员列表
   */
  @GET("ChatGroup/getMemberList")
  suspend fun getChatGroupMembers(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<User>>

  /**
   * 获取圈群介绍
   */
  @GET("ChatGroup/getGroupDescription")
  suspend fun getGroupDescUrl(
    @QueryMap map: Map<String, String>
  ): BaseResponse<GroupDescUrlBean>


  /**
   * 获取笔记卡菜单
   */
  @GET("Videos/getNoteCardMenu")
  suspend fun getNoteCardMenu(
    @QueryMap map: Map<String, @JvmSuppressWildcards Any>
  ): BaseResponse<List<CardNotesColumnsBean>>


  /**
   * 获取帮助信息
   */
  @GET("help/getHelpInfo")
  suspend fun getHelpInfo(
    @QueryMap map: Map<String, String>
  ): BaseResponse<AssistanceInfoBean>

  /**
   * 获取笔记卡api
   */
  @GET("Videos/getNoteCardImage")
  suspend fun getCardNoteImgs(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<String>>


  /**
   * 上传手机相关的信息
   */
  @FormUrlEncoded
  @POST("user/userInfo")
  suspend fun uploadPhoneInfo(
    @FieldMap map: Map<String, String>
  ): BaseResponse<String>


  /**
   * 收藏
   */
  @FormUrlEncoded
  @POST("collection/collect")
  suspend fun doCollectAction(
    @FieldMap map: Map<String, String>
  ): BaseResponse<CollectionBean>

  /**
   * 美篇列表
   */
  @GET("travelNotes/TravelNotesList")
  suspend fun getTravelNotes(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<VideoArticalBean>>

  /**
   * 美篇类型
   */
  @GET("travelNotes/TravelNotesTypeList")
  suspend fun getTravelNotesTypes(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<CommonTypeBean>>

  /**
   * 发布美篇
   */
  @FormUrlEncoded
  @POST("travelNotes/InsertTravelNotes")
  suspend fun postTravelNotes(
    @FieldMap map: Map<String, String>
  ): BaseResponse<Any>

  /**
   * 获取评估首页
   */
  @GET("Evaluation/getEvaluationIndex")
  suspend fun getEvaluationIndex(
    @QueryMap map: Map<String, String>
  ): BaseResponse<EvaluationIndexBean>


  /**
   * 保存评估答案
   */
  @FormUrlEncoded
  @POST("Evaluation/saveOptionResult")
  suspend fun saveEvaluationAnswer(
    @FieldMap map: Map<String, String>
  ): BaseResponse<Any>

  /**
   * 获取评估问题
   */
  @GET("Evaluation/getEvaluationQuestion")
  suspend fun getEvaluationQuestion(
    @QueryMap map: Map<String, String>
  ): BaseResponse<EvaluationQuestionBean>


  /**
   * 获取上一道题目
   */
  @FormUrlEncoded
  @POST("Evaluation/resetPreviousQuestion")
  suspend fun getPreviousQuestion(
    @FieldMap map: Map<String, String>
  ): BaseResponse<EvaluationQuestionBean>

  /**
   * 重置评估
   */
  @FormUrlEncoded
  @POST("Evaluation/resetEvaluationQuestion")
  suspend fun resetEvaluation(
    @FieldMap map: Map<String, String>
  ): BaseResponse<Any>


  /**
   * 保存评估结果
   */
  @FormUrlEncoded
  @POST("Evaluation/saveEvaluationResult")
  suspend fun saveEvaluationResult(
    @FieldMap map: Map<String, String>
  ): BaseResponse<Any>

  /**
   * 评估结果列表
   */
  @GET("Evaluation/getEvaluationResultList")
  suspend fun getEvaluationResults(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<Medal>>


  /**
   * 删除评估
   */
  @GET("Evaluation/deleteEvaluationResult")
  suspend fun delEvaluationResult(
    @QueryMap map: Map<String, String>
  ): BaseResponse<Any>


  /**
   * 我的美篇
   */
  @GET("travelNotes/MyTravelNotesList")
  suspend fun getMyTravelNotes(
    @QueryMap map: Map<String, String>
  ): BaseResponse<List<VideoArticalBean>>


  /**
   * 删除我的美篇
   */
  @DELETE("travelNotes/DelTravelNotes")
  suspend fun delMyTravelNotes(
    @QueryMap map: Map<String, String>
  ): BaseResponse<Any>

  /**
   * 读信息
   */
  @GET("message/saveMsgStatus")
  suspend fun readMsg(
    @QueryMap map: Map<String, String>
  ): BaseResponse<String>

  /**
   * 检查内容的图片
   */
  @FormUrlEncoded
  @POST("Qiniu/imageCensor")
  suspend fun censorImage(
    @Field("imageInfoJson") imageInfoJson: String,
    @Field("token") token: String = TokenManager.getInstance().token
  ): BaseMessageBean


  /**
   * 检查内容的视频
   */
  @FormUrlEncoded
  @POST("Qiniu/videoCensor")
  suspend fun censorVideo(
    @Field("videoUrl") videoUrl: String,
    @Field("token") token: String = TokenManager.getInstance().token
  ): BaseMessageBean


}
