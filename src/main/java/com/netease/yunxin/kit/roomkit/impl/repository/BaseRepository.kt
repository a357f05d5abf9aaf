/*
 * Declares BaseRepository as an empty interface with no members.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

interface BaseRepository
