package at.talvenex.poi;

public interface POITooltipDelegate {

    /**
     * Type codes passed to getTooltipString; the two values must stay distinct.
     */
    int TOOL_TIP_SEARCH = 1;
    int TOOL_TIP_SEARCH_ROUTE = 2;

    /**
     * Erzeugt den Tooltip für das gewünschte View
     *
     * @param aToolTipType Tooltip-Type
     * @return POI Tooltip
     */
    String getTooltipString(int aToolTipType);
}
