/*
 * Lazily builds one instance per registered class and keeps it: register stores a Fetcher under
 * the class key, getOrCreate calls that fetcher only when no instance is cached and stores the
 * result, and unregister drops both entries.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

internal class Factory<T : Any> {

    private val registry: MutableMap<Class<out T>, Fetcher<out T>> = mutableMapOf()
    /**
     * Holds at most one instance per class; getOrCreate fills it and unregister empties it.
     */
    private val cache: MutableMap<Class<out T>, T> = mutableMapOf()

    fun forEachInstance(action: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (cache.values as Collection<T>).forEach {
            action(it)
        }
    }

    /**
     * Get instance form cache,if not contains, create it then put to cache
     */
    fun <S : T> getOrCreate(clazz: Class<out T>): S {
        if (!cache.containsKey(clazz)) {
            if (registry.containsKey(clazz)) {
                cache[clazz] = registry[clazz]!!.fetch()
            } else {
                // Thrown when the class was never registered or has been unregistered and nothing
                // is cached for it.
                throw IllegalArgumentException("No match factory for type: $clazz")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return cache[clazz] as S
    }

    /**
     * Register [creator], used to create the instance when it is not in cache
     */
    fun <S : T> register(clazz: Class<S>, creator: () -> S) {
        registry[clazz] = object : Fetcher<S> {
            override fun fetch(): S {
                return creator.invoke()
            }
        }
    }

    fun <S : T> unregister(clazz: Class<S>): S? {
        registry.remove(clazz)
        @Suppress("UNCHECKED_CAST")
        return cache.remove(clazz) as? S
    }

    fun <S : T> register(clazz: Class<S>, fetcher: Fetcher<S>) {
        registry[clazz] = fetcher
    }
}
