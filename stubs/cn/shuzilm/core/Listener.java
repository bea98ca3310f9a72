package cn.shuzilm.core;

/**
 * Stand-in for Shumeng's (Digital Union device id SDK) cn.shuzilm.core.Listener: receives the device id of an event.
 */
public interface Listener {
	void handler(String id);
}
