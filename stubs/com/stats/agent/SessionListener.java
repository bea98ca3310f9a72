package com.stats.agent;

import com.flurry.android.FlurryAgentListener;

/**
 * Stand-in for com.stats.agent.SessionListener, Flurry's FlurryAgentListener under the renamed package.
 */
public interface SessionListener extends FlurryAgentListener {
}
