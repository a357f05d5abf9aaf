package com.netease.yunxin.kit.roomkit.api.model

/**
 * 自定义背景信息。
 */
class NERoomVirtualBackgroundSource(
    /**
     * 虚拟背景类型，详见 `BackgroundSourceType`。
     */
    var backgroundSourceType: Int,
    /**
     * 背景颜色的 Hex 值，格式为 0x00RRGGBB。
     * 将 backgroundSourceType 设为 `BACKGROUND_COLOR` 时需要设置此颜色。
     */
    var color: Int,
    /**
     * 本地图片的 Local Path或者网络图片的URL信息。
     * 将 backgroundSourceType 设为 `BACKGROUND_IMG` 时需要设置此图片。
     */
    var source: String,
    /**
     * 背景模糊程度，详见 `BlurDegree`。
     */
    var blurDegree: Int
) {
    /**
     * Color is printed with Integer.toHexString, so it has no zero padding: 0x0000FF prints as
     * "0xff". The blur entry is labelled blur_degree, not blurDegree.
     */
    override fun toString(): String {
        return "NERoomVirtualBackgroundSource{" +
            "backgroundSourceType=" + backgroundSourceType +
            ", color=0x" + Integer.toHexString(color) +
            ", source='" + source + '\'' +
            ", blur_degree=" + blurDegree +
            '}'
    }

    /**
     * Plain Int constants for backgroundSourceType. Nothing here stops other values from being
     * set.
     */
    object BackgroundSourceType {

        /**
         * 设置背景颜色值为自定义的颜色。
         */
        const val BACKGROUND_COLOR = 1

        /**
         * 设置背景为自定义的图片。
         */
        const val BACKGROUND_IMG = 2

        /**
         * 背景模糊。
         */
        const val BACKGROUND_BLUR = 3
    }

    /**
     * Values 1 to 3 for blurDegree, from low to high blur.
     */
    object BlurDegree {
        /**
         * 低度模糊
         */
        const val BLUR_DEGREE_LOW = 1

        /**
         * 中等模糊
         */
        const val BLUR_DEGREE_MEDIUM = 2

        /**
         * 高度模糊
         */
        const val BLUR_DEGREE_HIGH = 3
    }
}
