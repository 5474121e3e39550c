package at.talvenex.core.networking.apiclients.gisrestapi.request;

/**
 * Has no serialised fields, so it is written as an empty object {} under "talvenex.partner".
 */
public class OEGRAPartnerSelector extends OEGRAAbstractSelector {

    public OEGRAPartnerSelector() {
        super("talvenex.partner");
    }
}
