/*
 * Central registry that hands out repository instances. The IM, room-events and Retrofit service
 * repositories are registered with a Factory in init and looked up by type. The HTTP-backed
 * repositories in the sole map are built around the caller's AuthorizationProvider. Changing
 * serverConfig sends the new server URL to the shared Retrofit service repository.
 */
package com.netease.yunxin.kit.roomkit.impl.repository

import com.netease.yunxin.kit.roomkit.impl.AuthorizationProvider
import com.netease.yunxin.kit.roomkit.impl.im.IMRepository
import com.netease.yunxin.kit.roomkit.impl.im.IMRepositoryImpl
import com.netease.yunxin.kit.roomkit.impl.utils.Factory

object RepositoryCenter {

    private val shared = Factory<BaseRepository>()

    /**
     * Each lookup calls the lambda, so two requests for the same type give two separate instances.
     */
    private val sole:
        Map<Class<out RetrofitRepository<*>>, (AuthorizationProvider) -> RetrofitRepository<*>> =
        mapOf(
            AuthRepository::class.java to { AuthRepositoryImpl(it) },
            RoomRepository::class.java to { RoomRepositoryImpl(it) },
            RtcRepository::class.java to { RtcRepositoryImpl(it) },
            LiveRepository::class.java to { LiveRepositoryImpl(it) },
            MessageRepository::class.java to { MessageRepositoryImpl(it) },
            SeatRepository::class.java to { SeatRepositoryImpl(it) },
            InitRepository::class.java to { InitRepositoryImpl(it) },
            NimRepository::class.java to { NimRepositoryImpl(it) }
        )

    var serverConfig: ServerConfig = ServerConfig.DEFAULT
        set(value) {
            // Assigning an equal config does nothing, so the Retrofit base URL is updated only on
            // a real change.
            if (field != value) {
                field = value
                ofRepo(RetrofitServiceRepository::class.java).updateServerUrl(value.serverUrl)
            }
        }

    init {
        shared.register(IMRepository::class.java) { IMRepositoryImpl() }
        // This depends on the shared IMRepository, which is looked up inside the lambda when the
        // repository is created, not when it is registered.
        shared.register(RoomEventsRepository::class.java) {
            RoomEventsRepositoryImpl(ofRepo(IMRepository::class.java))
        }
        shared.register<RetrofitServiceRepository>(RetrofitServiceRepository::class.java) {
            RetrofitServiceRepositoryImpl()
        }
    }

    fun <T : BaseRepository> ofRepo(type: Class<T>): T {
        return shared.getOrCreate(type) as T
    }

    fun <T : RetrofitRepository<*>> ofRepo(
        type: Class<T>,
        authorizationProvider: AuthorizationProvider
    ): T {
        // A type that is missing from sole makes !! throw NullPointerException.
        val o = sole[type]!!
        return o(authorizationProvider) as T
    }
}
