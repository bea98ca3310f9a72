package com.stats.agent;

import com.flurry.android.FlurryAgent;

/**
 * Stand-in for com.stats.agent.StatsAgent, which is the Flurry agent (com.flurry.android.FlurryAgent) under a renamed
 * package: the same agent, so StatsAgent.Builder/logEvent and FlurryAgent.logEvent reach one session and event log.
 */
public class StatsAgent extends FlurryAgent {
}
