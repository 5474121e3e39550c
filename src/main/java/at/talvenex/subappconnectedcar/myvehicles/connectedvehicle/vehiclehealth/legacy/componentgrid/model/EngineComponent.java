/*
 * Gives the engine entry a single engine drawable for all four states, so the icon never changes
 * with state, and the state shows only through the anchor badge and colour built by
 * ComponentItemModel.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import at.talvenex.subappconnectedcar.R;

public class EngineComponent extends ComponentItemModel {

    public EngineComponent(String type, String state, Integer level) {
        super(type, state, level);
    }

    @Override
    public int getOkBaseIcon() {
        return R.drawable.cc_carhealth_componenticon_engine;
    }

    @Override
    public int getWarningBaseIcon() {
        return R.drawable.cc_carhealth_componenticon_engine;
    }

    @Override
    public int getErrorBaseIcon() {
        return R.drawable.cc_carhealth_componenticon_engine;
    }

    @Override
    public int getUnknownBaseIcon() {
        return R.drawable.cc_carhealth_componenticon_engine;
    }
}
