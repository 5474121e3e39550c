package at.talvenex.subappconnectedcar.backend.trip

/**
 * Type accepted by register. Delete, export, fetch trip and fetch trips callbacks do not extend
 * it.
 */
public interface TripEngineCallback {
    //Purely as a marker interface.
}
