/*
 * Status-only response for report uploads, checked through isStatusCodeOK.
 */
package at.talvenex.subapptrafficreporter.backend;

import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse;

public class TrafficReportGsonResponse  extends SoloMsgStatusResponse {
}
