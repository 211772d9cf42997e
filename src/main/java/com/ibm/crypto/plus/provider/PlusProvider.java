/*
 * Builds the provider registered as Plus. Its constructor first opens a non-FIPS ICC context and
 * turns an ICCException into a ProviderException, so no service is put when the native layer
 * fails. It then keeps a ProviderContext and registers three services, AES and HmacSHA256 key
 * generators and AES parameters, each built through a stored constructor reference that receives
 * this provider.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCContext;
import com.ibm.crypto.plus.provider.icc.ICCException;

import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.function.Function;

public final class PlusProvider extends IBMJCEPlusProvider {

    private static final long serialVersionUID = 1L;

    private final ICCContext iccContext;

    private final ProviderContext providerContext;

    public PlusProvider() {
        super("Plus", 1.0, "Plus provider: AES and HmacSHA256 key generators, AES parameters");
        try {
            iccContext = ICCContext.createContext(false);
        } catch (ICCException e) {
            throw newProviderException(e.getMessage(), e);
        }
        providerContext = new ProviderContext(this);
        // Services are keyed by type and algorithm. The class is only used for its name; the
        // method reference does the actual construction.
        putService(new PlusService(this, "KeyGenerator", "AES", AESKeyGenerator.class, AESKeyGenerator::new));
        putService(new PlusService(this, "AlgorithmParameters", "AES", AESParameters.class, AESParameters::new));
        putService(new PlusService(this, "KeyGenerator", "HmacSHA256", HmacSHA256KeyGenerator.class,
                HmacSHA256KeyGenerator::new));
    }

    ICCContext getIccContext() {
        return iccContext;
    }

    ProviderContext getProviderContext() {
        return providerContext;
    }

    void reportFailure(Exception e, Throwable t) {
        System.err.println(e);
        System.err.println(t);
    }

    ProviderException newProviderException(String message, Throwable e) {
        return new ProviderException(message, e);
    }

    SecureRandom wrapRandom(SecureRandom random) {
        // A null random falls back to a new default SecureRandom.
        return random != null ? random : new SecureRandom();
    }

    private static final class PlusService extends Provider.Service {

        private final Function<IBMJCEPlusProvider, Object> constructor;

        PlusService(IBMJCEPlusProvider provider, String type, String algorithm, Class<?> spiClass,
                Function<IBMJCEPlusProvider, Object> constructor) {
            super(provider, type, algorithm, spiClass.getName(), null, null);
            this.constructor = constructor;
        }

        @Override
        public Object newInstance(Object constructorParameter) {
            // The constructor parameter is ignored, and each call builds a fresh engine bound to
            // this provider.
            return constructor.apply((IBMJCEPlusProvider) getProvider());
        }
    }
}
