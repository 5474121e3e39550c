/*
 * Holds a parsed response as a list of report causes, each with an id, title, placeholder and a
 * nested workflow, using public snake_case fields shaped like JSON keys.
 */
package at.talvenex.subapptrafficreporter.backend;

import java.util.List;

@SuppressWarnings("PMD.ALL")
class GsonReporterCausesResponse {
    public static class WorkFlow {
        public  String type;

        public  int count;

        public  long interval;

        public  String position_info_text;

        public  String status_info_text;
    }

    public static class ReportCause {
        public  int id;

        public String title;

        public String info_placeholder;

        public WorkFlow workflow;
    }

    public List <ReportCause> report_causes;
}
