/*
 * Audio settings for a role, with the profile and scenario held as strings.
 */
package com.netease.yunxin.kit.roomkit.api

data class NERoleAudioParams(val profile: String, val scenario: String)
