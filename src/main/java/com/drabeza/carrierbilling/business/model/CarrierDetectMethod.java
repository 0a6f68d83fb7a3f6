/*
 * Carrier detection choices, set on each Carrier via carrier_detect_method.
 */
package com.drabeza.carrierbilling.business.model;

public enum CarrierDetectMethod {
    MSISDN_PROXY,
    KIWI;
}
