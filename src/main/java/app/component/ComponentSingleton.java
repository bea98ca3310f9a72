/*
 * Lazily creates one shared ComponentSingleton, a Component with no members of its own;
 * getInstance is synchronized on the class, so concurrent first calls still create only one
 * instance.
 */
package app.component;

class ComponentSingleton implements Component {

    private static ComponentSingleton instance;

    public static synchronized ComponentSingleton getInstance() {
        if (instance == null) {
            synchronized (ComponentSingleton.class) {
                if (instance == null) {
                    instance = new ComponentSingleton();
                }
            }
        }
        return instance;
    }
}
