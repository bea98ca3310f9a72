/*
 * Hook that lets a caller adjust the per-request OkHttp client builder.
 */
package org.eldatra;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
