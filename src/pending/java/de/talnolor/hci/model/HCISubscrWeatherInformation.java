package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * Two-field data holder. Either field may be null, since nothing here sets defaults or checks
 * input.
 */
public class HCISubscrWeatherInformation {
    @Expose
    public String text;
    @Expose
    public HCIWeatherType type;

    /**
     *
     * @return 
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * 
     * @param text
     *     The text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     *
     * @return 
     *     The type
     */
    public HCIWeatherType getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIWeatherType type) {
        this.type = type;
    }

}
