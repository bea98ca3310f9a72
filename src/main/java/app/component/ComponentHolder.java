/*
 * Hands out a Component through a provider chosen at build time: Builder stores the
 * Component.Provider, build() wraps the builder in a ComponentHolder, and getComponent() asks that
 * provider again on each call. DefaultProvider always answers with the one shared
 * ComponentSingleton.
 */
package app.component;

public class ComponentHolder {

    private Builder builder;

    private ComponentHolder(Builder builder) {
        // Only a null builder is rejected; a Builder made with a null provider is accepted here,
        // and getComponent then throws NullPointerException.
        if (builder == null) {
            throw new IllegalArgumentException("builder is null");
        }
        this.builder = builder;
    }

    public Component getComponent() {
        return builder.provider.get();
    }

    public static final class DefaultProvider implements Component.Provider {

        @Override
        public Component get() {
            return getSingleton();
        }

        public ComponentSingleton getSingleton() {
            return ComponentSingleton.getInstance();
        }
    }

    public static class Builder {

        private Component.Provider provider;

        public Builder(Component.Provider provider) {
            this.provider = provider;
        }

        public ComponentHolder build() {
            return new ComponentHolder(this);
        }
    }
}
