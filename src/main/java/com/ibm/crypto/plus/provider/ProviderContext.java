/*
 * Holds the provider it was created for.
 */
package com.ibm.crypto.plus.provider;

final class ProviderContext {

    private final IBMJCEPlusProvider provider;

    ProviderContext(IBMJCEPlusProvider provider) {
        this.provider = provider;
    }
}
