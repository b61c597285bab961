/*
 * Holds the array-wide power-saving settings as four strings and converts them in both directions.
 * getPowerSavingFeatureField parses a PowerSaving element into a new object and hands it to the
 * Cap through setPowerSavingFeature. generateXML writes the same element back out through a
 * CapXmlGenerator. The tag-name constants are shared by parsing and writing, so renaming one
 * changes both together.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.IOException;

public class CapPowerSavingFeature {

    /**
     * Tag of the enclosing element; generateXML also passes it as both the local and qualified
     * name.
     */
    public static final String POWER_SAVING_FEATURE = "PowerSaving";
    public static final String POWER_SAVING_GLOBAL_ENABLED = "Enabled";

    public static final String POWER_SAVING_DEFAULT_IDLE_TIME = "DefaultIdleTime";
    public static final String POWER_SAVING_MIN_LATENCY_TOLERANCE = "MinimumLatencyTolerance";
    public static final String POWER_SAVING_STATS_LOGGING = "StatLoggerEnabled";

    /**
     * Values are kept as the raw element text and never parsed; "Unknown" remains when the element
     * was absent.
     */
    private String _enabled = "Unknown";
    private String _defaultIdleTime = "Unknown";
    private String _minimumLatencyTolerance = "Unknown";
    private String _statsLoggingEnabled = "Unknown";

    public void setEnabled(String enabled) {
        _enabled = enabled;
    }

    public String getEnabled() {
        return _enabled;
    }

    public void setDefaultIdleTime(String defaultIdleTime) {
        _defaultIdleTime = defaultIdleTime;
    }

    public String getDefaultIdleTime() {
        return _defaultIdleTime;
    }

    public void setMinimumLatencyTolerance(String minimumLatencyTolerance) {
        _minimumLatencyTolerance = minimumLatencyTolerance;
    }

    public String getMinimumLatencyTolerance() {
        return _minimumLatencyTolerance;
    }

    public void setStatsLoggingEnabled(String statsLoggingEnabled) {
        _statsLoggingEnabled = statsLoggingEnabled;
    }

    public String getStatsLoggingEnabled() {
        return _statsLoggingEnabled;
    }

    public static XmlField getPowerSavingFeatureField(){
        XmlField me = new XmlField(POWER_SAVING_FEATURE) {

            @Override
            public Object allocate(Object parentObject) {
                // A new object for each PowerSaving element, which its subfields then fill.
                CapPowerSavingFeature pushData = new CapPowerSavingFeature();
                return pushData;
            }

            // The parent object must be a Cap, and the filled object is handed to it only here, at
            // the element's end.
            @Override
            public void endElement(Object parentObject, Object xmlObject) {
                ((Cap) parentObject).setPowerSavingFeature((CapPowerSavingFeature) xmlObject);
            }

            @Override
            public void store(Object parentObject, String value) {

            }
        };
        me.addSubField(new XmlField(POWER_SAVING_GLOBAL_ENABLED) {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                ((CapPowerSavingFeature) parentObject).setEnabled(value);
            }
        });
        me.addSubField(new XmlField(POWER_SAVING_DEFAULT_IDLE_TIME) {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                ((CapPowerSavingFeature) parentObject).setDefaultIdleTime(value);
            }
        });
        me.addSubField(new XmlField(POWER_SAVING_MIN_LATENCY_TOLERANCE) {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                ((CapPowerSavingFeature) parentObject).setMinimumLatencyTolerance(value);
            }
        });
        me.addSubField(new XmlField(POWER_SAVING_STATS_LOGGING) {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                ((CapPowerSavingFeature) parentObject).setStatsLoggingEnabled(value);
            }
        });

        return me;
    }

    /**
     * Writes the start tag and a newline, then the four children in the order Enabled,
     * StatLoggerEnabled, DefaultIdleTime, MinimumLatencyTolerance, which differs from the parsing
     * subfield order. Values, including "Unknown", are written exactly as stored. An IOException
     * from the generator propagates and can leave the element unclosed.
     */
    public static void generateXML(CapXmlGenerator xmlGenerator, CapPowerSavingFeature pushData) throws IOException {
        xmlGenerator.startElement(null, POWER_SAVING_FEATURE, POWER_SAVING_FEATURE, null);
        xmlGenerator.nl();
        xmlGenerator.generateXml(POWER_SAVING_GLOBAL_ENABLED,
                pushData.getEnabled());
        xmlGenerator.generateXml(POWER_SAVING_STATS_LOGGING,
                pushData.getStatsLoggingEnabled());
        xmlGenerator.generateXml(POWER_SAVING_DEFAULT_IDLE_TIME,
                pushData.getDefaultIdleTime());
        xmlGenerator.generateXml(POWER_SAVING_MIN_LATENCY_TOLERANCE,
                pushData.getMinimumLatencyTolerance());

        // No newline follows the end tag.
        xmlGenerator.endElement(null, POWER_SAVING_FEATURE, POWER_SAVING_FEATURE);
    }
}
