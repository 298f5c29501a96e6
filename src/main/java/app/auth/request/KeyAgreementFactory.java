/*
 * Returns a javax.crypto KeyAgreement for the named algorithm, taken from the given provider or,
 * when provider is null, from the default provider lookup.
 */
package app.auth.request;

import java.security.GeneralSecurityException;
import java.security.Provider;

import javax.crypto.KeyAgreement;

public final class KeyAgreementFactory implements EngineSource {
    @Override
    public final Object getKeyAgreement(String keyAgreementAlgorithm, Provider provider) throws GeneralSecurityException {
        return provider != null
                ? KeyAgreement.getInstance(keyAgreementAlgorithm, provider)
                : KeyAgreement.getInstance(keyAgreementAlgorithm);
    }
}
