package at.talvenex.livestatusfeature;

import java.util.HashMap;
import java.util.Map;

/**
 * The instant app's registry of its Dagger components, filled once by the application and read by
 * the activity. Each component is found under the name of every interface its class implements
 * (for example LiveStatusComponent.class.getName()).
 */
public final class AssistanceDependencyManager {
    private static final Map<String, Object> sComponents = new HashMap<>();

    private AssistanceDependencyManager() {
    }

    public static synchronized void buildDependencyTree(Object... components) {
        sComponents.clear();
        for (Object component : components) {
            if (component == null) {
                continue;
            }
            sComponents.put(component.getClass().getName(), component);
            for (Class<?> type : component.getClass().getInterfaces()) {
                sComponents.put(type.getName(), component);
            }
        }
    }

    /**
     * Null until buildDependencyTree has registered a component under that name.
     */
    public static synchronized Object getComponent(String name) {
        return sComponents.get(name);
    }
}
