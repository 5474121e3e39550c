/*
 * Holds the live status dependency component in a static field: buildWith creates it from the
 * given assistance module plus a fresh deep-linking module, and getComponent returns it
 * afterwards.
 */
package at.talvenex.livestatusfeature;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.livestatusfeature.deeplinking.InstantDeepLinkingModule;

public class LiveStatusSubApp {

    protected LiveStatusSubApp() {}

    private static LiveStatusComponent sComponent;

    /**
     * Builds the live status component and keeps it for {@link #getComponent()}.
     */
    public static LiveStatusComponent buildWith(AssistanceModule module) {

        sComponent = DaggerLiveStatusComponent
                .builder()
                .assistanceModule(module)
                .instantDeepLinkingModule(new InstantDeepLinkingModule())
                .build();

        return sComponent;
    }

    /**
     * Returns null until buildWith has run; each later build replaces the held component.
     */
    public static LiveStatusComponent getComponent() {
        return sComponent;
    }
}
