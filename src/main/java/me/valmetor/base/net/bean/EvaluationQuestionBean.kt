/*
 * Maps one question record from JSON, including its options, and implements Serializable so the
 * whole object can go through Java serialization.
 */
package me.valmetor.base.net.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EvaluationQuestionBean(

    @SerializedName("first_record")
    val isFirstQuestion: Int,
    @SerializedName("answer")
    val answer: String,
    @SerializedName("background_image")
    val backgroundImage: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("item")
    val item: String,
    @SerializedName("option")
    val options: List<Option>,
    @SerializedName("description")
    val description: String,
    @SerializedName("score")
    val score: Int,
    @SerializedName("username")
    val username: String,
    @SerializedName("avatar")
    val avatar: String
):Serializable
