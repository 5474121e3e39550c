/*
 * Empty marker interface: it declares no methods or constants.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle;

public interface ActionBarNoElevation {
}
