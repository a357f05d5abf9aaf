package unnamed

/** The menus' icon loader is the app's Glide loader (load(context, url, imageView)). */
typealias IconLoader = com.umeng.pro.GlideImageLoader
