package com.umeng.pro

/**
 * Opens the exchange for the request and passes it on down the chain.
 */
object ExchangeInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): HttpResponse {
        // Throws ClassCastException if given any other chain type.
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val exchange = realChain.exchange()
        // The flag is true for every method except exactly "GET".
        return realChain.proceed(request, exchange, exchange.open(chain, request.method() != "GET"))
    }

}
