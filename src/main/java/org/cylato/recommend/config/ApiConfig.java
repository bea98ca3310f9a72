/*
 * Base address and recommendation path; RecommendRequest fills the [gameid] token.
 */
package org.cylato.recommend.config;

public class ApiConfig {
    public static String baseUrl = "https://game-center.example";
    public static String recommendPath = "/v1/[gameid]/recommendation/list";
}
