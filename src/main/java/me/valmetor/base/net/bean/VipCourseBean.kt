package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName

/**
 * @des 课程实体
 */
data class VipCourseBean(
    val category_id: String,//课程分类
    val category_name: String,//课程分类名称
    @SerializedName("course_package")
    val coursePackages: List<CoursePackageBean> //套餐列表
)
