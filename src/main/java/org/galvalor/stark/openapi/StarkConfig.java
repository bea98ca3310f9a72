/*
 * Carries the top-level settings that StarkSdk.init reads: the ad config, the adapter class names
 * to create, and the loader flag. Like StarkAdConfig, it reads through to its Builder instead of
 * copying values.
 */
package org.galvalor.stark.openapi;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.common.StarkControl;

public class StarkConfig {

    private Builder builder;

    private StarkConfig(Builder builder) {
        this.builder = builder;
    }

    public StarkAdConfig getAdConfig() {
        return builder.adConfig;
    }

    public List<String> getAdapterNames() {
        return builder.adapterNames;
    }

    public boolean isLoaderEnabled() {
        return builder.loaderEnabled;
    }

    public static final class Builder {

        private AdFilter loaderAdListener;
        private StarkAdConfig adConfig;

        private boolean loaderEnabled = false;
        /**
         * Starts as an empty list, so getAdapterNames does not return null even if setAdapterNames
         * is never called.
         */
        private List<String> adapterNames = new ArrayList<>();

        /**
         * Copies the given names into the builder's own list, replacing earlier ones; a null
         * argument throws NullPointerException from addAll.
         */
        public Builder setAdapterNames(List<String> adapterNames) {
            this.adapterNames.clear();
            this.adapterNames.addAll(adapterNames);
            return this;
        }

        /**
         * Takes global effect at once: StarkControl receives the filter when this setter runs,
         * before build() or SDK init.
         */
        public Builder setLoaderAdListener(AdFilter loaderAdListener) {
            this.loaderAdListener = loaderAdListener;
            StarkControl.setAllowLoaderAdListener(loaderAdListener);
            return this;
        }

        public Builder setAdConfig(StarkAdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public StarkConfig build() {
            return new StarkConfig(this);
        }
    }
}
