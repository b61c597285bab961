package com.emc.clariion.collectors;

/**
 * intf that all the data collectors implement
 */
public interface ICapDataCollector {
    /**
     * start the process of collecting data
     * 
     * @param ip
     *            ip address of data source
     * @return true if operations completed successfully
     */
    boolean collectData(String ip);

    /**
     * terminate the process of data collection
     */
    void abort();

}
