/*
 * Three subscription result values, OK, NOK and ALREADY, carrying no data.
 */
package com.drabeza.carrierbilling.business.callback;

public enum SubscriptionState {
    OK, NOK, ALREADY
}
