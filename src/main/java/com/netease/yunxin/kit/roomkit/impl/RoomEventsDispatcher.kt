package com.netease.yunxin.kit.roomkit.impl
