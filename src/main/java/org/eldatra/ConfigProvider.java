/*
 * Interface with no methods; RequestHeaders keeps one instance of it.
 */
package org.eldatra;

public interface ConfigProvider {
}
