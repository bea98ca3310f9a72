package app.component;

/**
 * Supplies the Component returned by ComponentHolder.getComponent().
 */
public interface Component {

    interface Provider {
        /**
         * The Component factory method.
         * @return an instance of Component
         */
        Component get();
    }
}
