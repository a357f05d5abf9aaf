/*
 * Lists four recording modes for singing: whole, segmented, chorus and sing.
 */
package com.netease.yunxin.kit.copyrightedmedia.impl.model

enum class NERecordSingType {
  NERecordSingTypeAll,//全程录制
  NERecordSingTypePart,//分段录制
  NERecordSingTypeChorus,//合唱录制
  NERecordSingTypeSing
}
